/*
 * Simulates firing one gun, chosen by the name passed in the "type" extra, either by touching its
 * image or by shaking the device. setupViews draws the gun and reads its magazine size and burst
 * time once, while onResume rebuilds the sounds, the repeating shot task and the shake handler
 * each time the screen returns, and onPause tears them down again. Touch-down and shake share the
 * same trigger rules on mBullets. Only a held touch with a non-negative burst time keeps firing,
 * through mShootTask reposting itself on mHandler until finger-up or pause. Reload refills
 * mBullets to mMaxBullets.
 */
package com.gv.codboguns.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.gv.codboguns.CustomAds;
import com.gv.codboguns.GunInfo;
import com.gv.codboguns.GunsApplication;
import com.gv.codboguns.R;
import com.gv.codboguns.ShakeEventListener;
import com.gv.codboguns.SoundManager;

/**
 * The View that lets users use their device 'shake' to simulate shooting...
 * 
 */
@EActivity(R.layout.gun_layout)
public class GunViewActivity extends Activity implements View.OnTouchListener {

	/**
	 * Gun name used as the lookup key for GunsApplication.getGun; GunsListActivity fills it with
	 * the chosen gun's name.
	 */
	@Extra("type")
	String key;
	@ViewById(R.id.gunImage)
	ImageView gunImage;
	@ViewById(R.id.reload)
	TextView reload;
	@ViewById
	TextView bullets;
	@ViewById
	TextView txtGunName;
	private ShakeEventListener mSensorListener;
	private SensorManager mSensorManager;
	/**
	 * Rounds left; it never drops below zero, because every decrement happens only when it is
	 * above zero and the three-round burst is clamped with Math.max.
	 */
	int mBullets;
	private int mMaxBullets;
	int mBurstTime;

	private SoundManager mSoundManager;
	private GunInfo gunInfo;

	private Vibrator mVibrator;

	private Handler mHandler = new Handler();

	/**
	 * Posted on mHandler, so it runs on the UI thread; a new instance is created in each onResume,
	 * and onPause removes the one built by the latest resume.
	 */
	private Runnable mShootTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Looked up here and again in onResume; setupViews reads the gun found here for its name,
		// image, magazine size and burst time.
		gunInfo = GunsApplication.instance(GunViewActivity.this).getGun(key);

	}

	@AfterViews
	public void setupViews() {
		mSensorListener = new ShakeEventListener();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Registered here and again in every onResume, each time with the same listener instance.
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		LinearLayout ll = (LinearLayout) findViewById(R.id.adLayout);
		CustomAds awView = new CustomAds(this, getString(R.string.adwhirl_id));
		ll.removeAllViews();
		awView.setAdWhirlInterface(awView);
		awView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// convert the 50dp to px for use in setMaxHeight
		final float scale = getResources().getDisplayMetrics().density;
		// Rounds half-up: at density 1.5 this is 50 * 1.5 + 0.5 = 75.5, cast down to 75 px.
		int p = (int) (50 * scale + 0.5f);
		awView.setMaxHeight(p);
		ll.addView(awView);
		ll.invalidate();

		Typeface font = Typeface.createFromAsset(getAssets(), "impact.ttf");
		// ... set the custom font to the TextView
		reload.setTypeface(font);
		bullets.setTypeface(font);
		txtGunName.setTypeface(font);
		txtGunName.setText(gunInfo.getName().toUpperCase());

		int resImg = getResources().getIdentifier(gunInfo.getImage(), "drawable", this.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, so the layout's default image
		// stays and only a debug line is logged.
		if (resImg > 0) {
			gunImage.setImageResource(resImg);
		} else {
			Log.d("Guns", "resource = " + resImg);
		}
		gunImage.setOnTouchListener(this);

		mBullets = gunInfo.getBullets();
		// The starting count also serves as the magazine size that reload restores.
		mMaxBullets = mBullets;
		bullets.setText("Bullets:" + String.valueOf(mBullets) + "/" + String.valueOf(mMaxBullets));
		// A burst time of -1 means one trigger spends three rounds (or those left) and does not
		// auto-repeat. Any other value is the delay in ms between automatic shots.
		mBurstTime = gunInfo.getBurstTime();
	}

	/**
	 * Bound to the reload view by its name. It plays sound id 2, the reload sound registered in
	 * onResume, and refills the magazine without stopping any automatic fire in progress.
	 */
	@Click
	public void reloadClicked() {
		mSoundManager.playSound(2);
		mBullets = mMaxBullets;
		bullets.setText("Bullets:" + String.valueOf(mBullets) + "/" + String.valueOf(mMaxBullets));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The SoundManager is released here and rebuilt in onResume, so sound ids 1 to 3 are
		// registered again on every resume. Automatic fire stops with it, as no finger-up may
		// arrive once the screen is left.
		mHandler.removeCallbacks(mShootTask);
		mSoundManager.release();
		mSensorManager.unregisterListener(mSensorListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers the listener that onPause unregistered.
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

		gunInfo = GunsApplication.instance(GunViewActivity.this).getGun(key);

		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());

		// If the gun names no existing raw resource, the fire sound falls back to the famas sound;
		// the reload sound below falls back the same way.
		if (getResources().getIdentifier(gunInfo.getFire(), "raw", this.getPackageName()) > 0) {
			mSoundManager.addSound(1, getResources().getIdentifier(gunInfo.getFire(), "raw", this.getPackageName()));
		} else {
			mSoundManager.addSound(1, R.raw.famas);
		}

		if (getResources().getIdentifier(gunInfo.getReload(), "raw", GunViewActivity.this.getPackageName()) > 0) {
			mSoundManager.addSound(2, getResources().getIdentifier(gunInfo.getReload(), "raw", GunViewActivity.this.getPackageName()));
		} else {
			mSoundManager.addSound(2, R.raw.famas_reload);
		}
		// Id 3 is the empty click played when the trigger is pulled with no rounds left.
		mSoundManager.addSound(3, R.raw.gun_empty);
		mShootTask = new Runnable() {
			@Override
			public void run() {
				// With no rounds left the task fires nothing but still reposts itself, so it keeps
				// ticking silently until finger-up or pause removes it. Example: a burst time of
				// 100 gives about ten shots a second from a held touch.
				if (mBullets > 0) {
					mSoundManager.playSound(1);
					mVibrator.vibrate(50);
					mBullets--;
					bullets.setText("Bullets:" + String.valueOf(mBullets) + "/" + String.valueOf(mMaxBullets));
				}

				mHandler.postDelayed(mShootTask, mBurstTime);
			}
		};

		mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
			public void onShake() {
				// Same trigger rules as touch-down. With 5 rounds and a burst time of -1, one
				// shake leaves 2, the next leaves 0, and a third plays the empty click.
				if (mBullets <= 0) {
					mSoundManager.playSound(3);
					mHandler.removeCallbacks(mShootTask);
				} else {
					mSoundManager.playSound(1);
					mVibrator.vibrate(50);
					if (mBurstTime != -1) {
						mBullets--;
					} else {
						mBullets = Math.max(mBullets - 3, 0);
					}
					bullets.setText("Bullets:" + String.valueOf(mBullets) + "/" + String.valueOf(mMaxBullets));
				}
				// handle shake events
				if (mBurstTime > -1) {
					mHandler.postDelayed(mShootTask, mBurstTime);
				}
				// removeCallbacks drops every pending post of mShootTask, including the one just
				// made above. A shake therefore fires one trigger pull and also stops automatic
				// fire started by a held touch.
				mHandler.removeCallbacks(mShootTask);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// When empty, play the click and cancel any pending repeat instead of firing.
			if (mBullets <= 0) {
				mSoundManager.playSound(3);
				mHandler.removeCallbacks(mShootTask);
			} else {
				mSoundManager.playSound(1);
				mVibrator.vibrate(50);
				if (mBurstTime != -1) {
					mBullets--;
				} else {
					mBullets = Math.max(mBullets - 3, 0);
				}
				bullets.setText("Bullets:" + String.valueOf(mBullets) + "/" + String.valueOf(mMaxBullets));
			}
			// keep firing while the gun is held down
			if (mBurstTime > -1) {
				// The first repeat comes one burst interval after this shot; mShootTask then keeps
				// itself going.
				mHandler.postDelayed(mShootTask, mBurstTime);
			}
			break;
		case MotionEvent.ACTION_UP:
			mHandler.removeCallbacks(mShootTask);
			break;
		}
		// Consuming the down event is what lets the matching up event reach this listener, which
		// stops the automatic fire.
		return true;
	}
}

/*
 * Shows the guns of one category, named by the "type" extra, as rows with each gun's image and
 * name under an ad banner. Picking a row starts GunViewActivity_ and passes that gun's name as its
 * "type" extra. Each time the screen resumes, it may also offer a rating dialog until the user has
 * chosen to rate.
 */
package com.gv.codboguns.activities;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.SystemService;
import com.gv.codboguns.CustomAds;
import com.gv.codboguns.GunInfo;
import com.gv.codboguns.GunsApplication;
import com.gv.codboguns.R;

import java.util.List;
import java.util.Random;

/**
 * Lists all the guns under a given type
 * 
 */
@EActivity(R.layout.main_guns)
public class GunsListActivity extends ListActivity {
	/**
	 * The same list the adapter is built on; getView and onListItemClick both index it by row
	 * position.
	 */
	private List<GunInfo> guns;
	@Extra("type")
	String key;
	@SystemService
	LayoutInflater inflater;

	/**
	 * Setup the ad view and the list of guns for the category selected by the
	 * user...
	 */
	@AfterViews
	void setupAndAttachAdapter() {
		// Set up the ad view
		LinearLayout ll = (LinearLayout) findViewById(R.id.adLayout);
		CustomAds awView = new CustomAds(this, getString(R.string.adwhirl_id));
		ll.removeAllViews();
		awView.setAdWhirlInterface(awView);
		// Unlike the gun screen, the banner here spans the full width.
		awView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// convert the 50dp to px for use in setMaxHeight
		final float scale = getResources().getDisplayMetrics().density;
		int p = (int) (50 * scale + 0.5f);
		awView.setMaxHeight(p);
		ll.addView(awView);
		ll.invalidate();

		guns = GunsApplication.instance(GunsListActivity.this).getCategoryGuns(key);

		ArrayAdapter<GunInfo> adapter = new ArrayAdapter<GunInfo>(this, R.layout.gun_row_view, guns) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null) {
					// A new row is inflated only when the list has none to recycle; recycled rows
					// get their font, image and name set again below.
					row = getLayoutInflater().inflate(R.layout.gun_row_view, null);
				}
				GunInfo gi = guns.get(position);

				ImageView gunImage = (ImageView) row.findViewById(R.id.img);
				TextView text = (TextView) row.findViewById(R.id.name);

				Typeface font = Typeface.createFromAsset(getAssets(), "impact.ttf");
				// ... set the custom font to the TextView
				text.setTypeface(font);

				// Set the corresponding Image into the image view
				int resImg = getResources().getIdentifier(gi.getImage(), "drawable", GunsListActivity.this.getPackageName());
				// A name with no matching drawable leaves the image view untouched and only logs
				// the 0 returned by getIdentifier.
				if (resImg > 0) {
					gunImage.setImageResource(resImg);
				} else {
					Log.d("Guns", "resource = " + resImg);
				}
				text.setText(gi.getName());
				return (row);
			}
		};

		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent mainIntent = new Intent();
		// The name is the key GunViewActivity passes to getGun.
		mainIntent.putExtra("type", guns.get(position).getName());
		mainIntent.setClass(GunsListActivity.this, GunViewActivity_.class);
		startActivity(mainIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final SharedPreferences settings = getSharedPreferences("APP_PREFS", MODE_PRIVATE);
		Random r = new Random();
		// nextInt(10) yields 0 to 9, so the dialog shows on about one resume in ten, and never
		// once Rated is stored.
		int roll = r.nextInt(10);
		final boolean rated = settings.getBoolean("Rated", false);
		if ((roll == 8) && (!rated)) {
			final View layout = inflater.inflate(R.layout.rate_layout, null);
			final Dialog rateDialog = new Dialog(this);
			rateDialog.setContentView(layout);
			rateDialog.setCancelable(true);
			rateDialog.setTitle("Rate me!!");
			Button btnRate = (Button) layout.findViewById(R.id.btnRate);
			Button btnClose = (Button) layout.findViewById(R.id.btnClose);
			btnRate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens this app's own store page through the market: scheme.
					intent.setData(Uri.parse("market://details?id=" + getPackageName()));
					startActivity(intent);
					rateDialog.dismiss();
					// Only this button records Rated. Closing or cancelling the dialog leaves it
					// false, so the dialog can be offered again on a later resume.
					settings.edit().putBoolean("Rated", true).commit();
				}
			});
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rateDialog.dismiss();
				}
			});
			rateDialog.show();
		}
	}
}

/*
 * Turns accelerometer events into shake callbacks. Each event is compared with the reading before
 * it, and a change larger than MIN_FORCE counts as a jolt. Jolts that come no more than
 * MAX_PAUSE_NS apart are counted, and the MIN_JOLTS-th one calls the registered listener once and
 * starts the count again. The first event only stores a reading.
 */
package com.gv.codboguns;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Tells a shake from accelerometer readings: a shake is MIN_JOLTS jolts (a change of acceleration
 * of more than MIN_FORCE between two readings), each within MAX_PAUSE_NS of the one before.
 */
public class ShakeEventListener implements SensorEventListener {

	private static final float MIN_FORCE = 10f;
	private static final int MIN_JOLTS = 3;
	private static final long MAX_PAUSE_NS = 500000000L;

	private OnShakeListener mShakeListener;
	private float[] mLast;
	private long mLastJolt;
	private int mJolts;

	public interface OnShakeListener {
		void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		float[] now = { se.values[0], se.values[1], se.values[2] };
		if (mLast != null) {
			float dx = now[0] - mLast[0], dy = now[1] - mLast[1], dz = now[2] - mLast[2];
			// Example: x going from 15 to -15 with y and z unchanged is a change of 30, which is a
			// jolt; x going from 1 to -1 is a change of 2, which is not.
			if (Math.sqrt(dx * dx + dy * dy + dz * dz) > MIN_FORCE) {
				if (se.timestamp - mLastJolt > MAX_PAUSE_NS) {
					mJolts = 0;
				}
				mJolts++;
				mLastJolt = se.timestamp;
				if (mJolts >= MIN_JOLTS && mShakeListener != null) {
					mJolts = 0;
					mShakeListener.onShake();
				}
			}
		}
		mLast = now;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

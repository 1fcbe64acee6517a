/*
 * Drives gun views that were opened through AppStart and reads their state from views and from
 * Robolectric shadows. Bullets come from the text view, and sounds come from the SoundPool inside
 * the activity's private mSoundManager. Vibration comes from the vibrator shadow, and shakes are
 * accelerometer events sent through the shadow sensor manager. The main looper only moves when
 * wait() advances it, so timed firing can be counted exactly.
 */
package com.gv.codboguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gv.codboguns.activities.GunViewActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Jobs 6 to 9 on the gun view as the app opens it: touch, shake, reload and sounds. */
@RunWith(RobolectricTestRunner.class)
public class GunViewTest {

	/**
	 * Positions in the category list that pick() clicks on the launcher screen.
	 */
	private static final int ASSAULT_RIFLES = 0, HANDGUNS = 5, LAUNCHERS = 6;
	private ShadowSensorManager sensors;
	private Sensor accelerometer;
	private Activity gun;

	@Before
	public void addAccelerometer() {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(manager);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
	}

	private String bullets() {
		return ((TextView) gun.findViewById(R.id.bullets)).getText().toString();
	}

	private void touch(int action) {
		gun.findViewById(R.id.gunImage).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
	}

	private static void wait(int ms) {
		// idleFor moves the looper clock forward by ms and runs every task that falls due in that
		// span, so wait(100) lets exactly one 100 ms firing step run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private boolean played(int rawId) throws ReflectiveOperationException {
		// Two private fields in a row: the activity's sound manager, then that manager's
		// SoundPool.
		Object sounds = field(GunViewActivity.class, "mSoundManager", gun);
		return shadowOf((SoundPool) field(SoundManager.class, "mSoundPool", sounds)).wasResourcePlayed(rawId);
	}

	private static Object field(Class<?> type, String name, Object owner) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void touchFiresAndKeepsFiringWhileHeldUntilLiftedOrLeft() throws Exception {
		ActivityController<? extends Activity> screen = AppStart.openGun(ASSAULT_RIFLES, 0);
		gun = screen.get(); // ak47: every 100 ms, 30 rounds
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(played(R.raw.ak47));
		assertEquals(50, shadowOf((Vibrator) gun.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("Bullets:29/30", bullets());
		// Holding the touch spends one more round per 100 ms step: 29 after the touch, then 28,
		// then 27.
		wait(100);
		assertEquals("Bullets:28/30", bullets());
		wait(100);
		assertEquals("Bullets:27/30", bullets());
		touch(MotionEvent.ACTION_UP);
		// A full second after the lift, the count is still 27, so lifting the finger stopped the
		// repeat.
		wait(1000);
		assertEquals("Bullets:27/30", bullets());

		touch(MotionEvent.ACTION_DOWN);
		screen.pause(); // left with the finger still down
		wait(1000);
		// Only the round from the new touch is spent (27 to 26), so pausing ended the repeat
		// before its first 100 ms step.
		assertEquals("Bullets:26/30", bullets());
	}

	@Test
	public void threeRoundBurstSpendsThreeAndDoesNotRepeat() throws Exception {
		gun = AppStart.openGun(ASSAULT_RIFLES, 4).get(); // famas: burst -1
		touch(MotionEvent.ACTION_DOWN);
		wait(1000);
		// 30 minus 27: a touch held for a second spends exactly three rounds.
		assertEquals("Bullets:27/30", bullets());
	}

	@Test
	public void emptyGunPlaysEmptySoundAndReloadRefills() throws Exception {
		gun = AppStart.openGun(LAUNCHERS, 1).get(); // m72_law: one round
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertEquals("Bullets:0/1", bullets());
		// The touch that spent the last round plays no empty sound; only the next touch on the
		// empty gun plays it, and that touch spends nothing.
		assertFalse(played(R.raw.gun_empty));
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(played(R.raw.gun_empty));
		assertEquals("Bullets:0/1", bullets());

		gun.findViewById(R.id.reload).performClick();
		assertTrue(played(R.raw.m72_law_reload));
		assertEquals("Bullets:1/1", bullets());
	}

	@Test
	public void gunWithoutReloadSoundUsesFamasReload() throws Exception {
		gun = AppStart.openGun(HANDGUNS, 1).get(); // cz75 has no cz75_reload
		gun.findViewById(R.id.reload).performClick();
		assertTrue(played(R.raw.famas_reload));
	}

	/**
	 * Converts ms to nanoseconds for the event timestamp. Only x varies, while z holds 9.8 as
	 * gravity.
	 */
	private void accelerate(long ms, float x) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { x, 0, 9.8f }).setTimestamp(ms * 1000000L).build());
	}

	@Test
	public void shakeFiresButGentleMovementDoesNot() throws Exception {
		gun = AppStart.openGun(ASSAULT_RIFLES, 0).get();
		for (int i = 0; i < 10; i++) {
			// x alternates between 1 and -1, so each reading differs from the one before by only
			// 2.
			accelerate(i * 100, i % 2 == 0 ? 1 : -1);
		}
		assertEquals("Bullets:30/30", bullets());

		for (int i = 0; i < 4; i++) {
			// Starting at 2000 ms leaves a long gap after the gentle run. Against that run's last
			// reading of -1, these four readings differ by 16 and then by 30 three times.
			accelerate(2000 + i * 100, i % 2 == 0 ? 15 : -15);
		}
		assertTrue(played(R.raw.ak47));
		assertEquals(50, shadowOf((Vibrator) gun.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// Four large changes still spend only one round.
		assertEquals("Bullets:29/30", bullets());
	}
}

/*
 * Checks each screen as a user reaches it through AppStart. On the launcher it checks the category
 * list and the title font, and it opens the trademark dialog from the options menu. It also checks
 * a category's gun list and its rows, the rate prompt that appears on resume, and the name, image
 * and bullet count on the gun view. Rows are built straight from the list adapter, and dialogs are
 * found through Robolectric's record of the latest one.
 */
package com.gv.codboguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gv.codboguns.activities.GunViewActivity_;
import com.gv.codboguns.activities.GunsListActivity_;
import com.gv.codboguns.activities.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 5: the category list, the trademark dialog, the gun list, the rate prompt, the gun view. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static View row(Activity screen, int position) {
		ListView list = AppStart.list(screen);
		// A null convertView makes the adapter build a fresh row, so this works even for rows the
		// list has not laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTitleInItsFontAndTheCategories() {
		Activity main = AppStart.launch();
		assertTrue(main instanceof MainActivity_);
		TextView title = (TextView) main.findViewById(R.id.title);
		// Proves only that some font other than the default was set.
		assertNotEquals(Typeface.DEFAULT, title.getTypeface());

		String[] categories = main.getResources().getStringArray(R.array.categories);
		ListAdapter adapter = AppStart.list(main).getAdapter();
		assertEquals(categories.length, adapter.getCount());
		// Printed for reading only; the assertions do the checking.
		System.out.println("Title: " + title.getText());
		for (int i = 0; i < categories.length; i++) {
			String shown = text(row(main, i), R.id.name);
			// Each entry shows the part after its first '@'. For example,
			// "submachineguns@Submachine Guns" shows "Submachine Guns"; an entry with no '@' gives
			// indexOf -1, which is start 0, so the whole string is shown.
			assertEquals(categories[i].substring(categories[i].indexOf("@") + 1), shown);
			System.out.println("  " + shown);
		}
		assertEquals("Assault Rifles", text(row(main, 0), R.id.name));
	}

	@Test
	public void trademarkMenuShowsNoticeUntilOk() {
		Activity main = AppStart.launch();
		MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.trademark);
		assertTrue(main.onOptionsItemSelected(item));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.trademark_menu), shadowOf(dialog).getTitle().toString());
		assertEquals(main.getString(R.string.trakemark_data), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An alert dialog's button dismisses the dialog through the main looper, so the looper is
		// idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void categoryOpensItsGunsWithImagesAndNames() {
		Intent intent = AppStart.pick(AppStart.launch(), 1);
		// The "type" extra carries the whole category entry, both the key and the label.
		assertEquals("submachineguns@Submachine Guns", intent.getStringExtra("type"));

		Activity guns = AppStart.start(intent).get();
		assertTrue(guns instanceof GunsListActivity_);
		assertEquals(9, AppStart.list(guns).getAdapter().getCount());
		// Row 8 is the last of the nine guns.
		View row = row(guns, 8);
		assertEquals("uzi", text(row, R.id.name));
		ImageView image = (ImageView) row.findViewById(R.id.img);
		// Tells which drawable resource the image was created from.
		assertEquals(R.drawable.uzi, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void ratePromptClosesOrRatesOnceThenStops() {
		ActivityController<? extends Activity> controller = AppStart.openGunList(0);
		Activity guns = controller.get();
		Dialog prompt = awaitPrompt(controller);
		prompt.findViewById(R.id.btnClose).performClick();
		assertFalse(prompt.isShowing());
		// Closing the prompt starts no activity.
		assertEquals(null, shadowOf(guns).getNextStartedActivity());

		prompt = awaitPrompt(controller);
		prompt.findViewById(R.id.btnRate).performClick();
		assertFalse(prompt.isShowing());
		Intent market = shadowOf(guns).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.gv.codboguns", market.getDataString());
		assertTrue(guns.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getBoolean("Rated", false));

		// At one prompt in ten resumes, 100 resumes would all miss with a chance of 0.9^100, about
		// 0.00003. A latest dialog that is still the same one therefore shows that the prompt
		// stopped.
		for (int i = 0; i < 100; i++) {
			controller.pause().resume();
		}
		assertSame(prompt, ShadowDialog.getLatestDialog());
	}

	/** The prompt comes on about one resume in ten: resumes until a new one shows. */
	private static Dialog awaitPrompt(ActivityController<? extends Activity> controller) {
		Dialog before = ShadowDialog.getLatestDialog();
		// The loop ends as soon as the latest dialog changes. If all 300 tries miss, which has a
		// chance of 0.9^300 at one in ten, the assertion below fails.
		for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before; i++) {
			controller.pause().resume();
		}
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertNotEquals(before, prompt);
		assertTrue(prompt.isShowing());
		return prompt;
	}

	@Test
	public void gunOpensItsViewWithNameImageAndBullets() {
		Intent intent = AppStart.pick(AppStart.openGunList(6).get(), 1);
		assertEquals("m72_law", intent.getStringExtra("type"));

		Activity gun = AppStart.start(intent).get();
		assertTrue(gun instanceof GunViewActivity_);
		// The shown name is the "type" extra in upper case: "m72_law" becomes "M72_LAW".
		assertEquals("M72_LAW", ((TextView) gun.findViewById(R.id.txtGunName)).getText().toString());
		assertEquals("Bullets:1/1", ((TextView) gun.findViewById(R.id.bullets)).getText().toString());
		ImageView image = (ImageView) gun.findViewById(R.id.gunImage);
		assertEquals(R.drawable.m72_law, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}

/*
 * Checks the banner slot on the gun list and on the gun view. Each slot must hold a CustomAds view
 * whose first child is a MobFoxView. On the gun list, the banner must stay the same while no ad
 * has loaded and must be replaced once a load is reported as successful.
 */
package com.gv.codboguns;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the ad banner in the gun list and the gun view. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	private static View banner(Activity screen) {
		ViewGroup slot = (ViewGroup) screen.findViewById(R.id.adLayout);
		assertTrue(slot.getChildAt(0) instanceof CustomAds);
		View banner = ((ViewGroup) slot.getChildAt(0)).getChildAt(0);
		assertTrue(banner instanceof MobFoxView);
		return banner;
	}

	private static void wait(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void customEventPostsBannerAndOnlyALoadedOneRotates() throws Exception {
		// The gun view is checked only through the assertions in banner().
		banner(AppStart.openGun(0, 0).get());

		Activity guns = AppStart.openGunList(0).get();
		View unfilled = banner(guns);
		wait(60); // no fill rolled over past the one ration: nothing more is asked
		assertSame(unfilled, banner(guns));

		// The banner keeps its listener in a private field, so reflection fetches it to report a
		// successful load to whatever registered it.
		Field listener = MobFoxView.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((BannerListener) listener.get(unfilled)).bannerLoadSucceeded();
		wait(60);
		assertNotSame(unfilled, banner(guns));
	}
}

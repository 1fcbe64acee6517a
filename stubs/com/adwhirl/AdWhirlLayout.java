/*
 * Stand-in for the AdWhirl SDK's AdWhirlLayout (no registry serves the SDK; ad services are not
 * rebuilt). It fetches no configuration: its rotation holds one ration, the custom event
 * "mobfoxBanner" that CustomAds defines, and runs it as AdWhirl runs a custom event, by calling
 * the public no-argument method of that name on the AdWhirlInterface.
 */
package com.adwhirl;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	/** Time between two rotations, as AdWhirl's default cycle. */
	static final long ROTATION_DELAY_MS = 30000;

	public final Handler handler = new Handler();
	public final AdWhirlManager adWhirlManager = new AdWhirlManager();
	private AdWhirlInterface adWhirlInterface;
	private int maxHeight;

	private final Runnable rotation = new Runnable() {
		@Override
		public void run() {
			adWhirlManager.resetRollover();
			rollover();
		}
	};

	/**
	 * keyAdWhirl is ignored here, while the AdWhirl SDK's layout uses that key to fetch the
	 * configuration its rations come from.
	 */
	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
		this.adWhirlInterface = adWhirlInterface;
		handler.post(rotation);
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Runs the next ration's custom event on the handler; past the last ration it stops. */
	public void rollover() {
		final String ration = adWhirlManager.nextRation();
		if (ration == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					adWhirlInterface.getClass().getMethod(ration).invoke(adWhirlInterface);
				} catch (ReflectiveOperationException e) {
					Log.e("AdWhirl", "Custom event " + ration + " failed", e);
					rollover();
				}
			}
		});
	}

	public void rotateThreadedDelayed() {
		handler.postDelayed(rotation, ROTATION_DELAY_MS);
	}

	/** The rotation's place among its rations. */
	public static class AdWhirlManager {
		private static final String[] RATIONS = { "mobfoxBanner" };
		private int next;

		String nextRation() {
			return next < RATIONS.length ? RATIONS[next++] : null;
		}

		public void resetRollover() {
			next = 0;
		}
	}

	/** Shows an ad network's view in the layout. */
	public static class ViewAdRunnable implements Runnable {
		private final AdWhirlLayout layout;
		private final View adView;

		public ViewAdRunnable(AdWhirlLayout layout, View adView) {
			this.layout = layout;
			this.adView = adView;
		}

		@Override
		public void run() {
			layout.removeAllViews();
			layout.addView(adView);
		}
	}
}

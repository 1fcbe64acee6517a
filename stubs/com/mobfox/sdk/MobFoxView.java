/*
 * Stand-in for the MobFox SDK's banner view (no registry serves the SDK; ad services are not
 * rebuilt). It makes no request: once shown it reports that no ad was found.
 */
package com.mobfox.sdk;

import android.app.Activity;
import android.view.View;

public class MobFoxView extends View {

	private BannerListener listener;

	/**
	 * Every argument after the context is ignored here; the MobFox SDK's view uses them for its ad
	 * request.
	 */
	public MobFoxView(Activity context, String publisherId, Mode mode, boolean includeLocation, boolean animation) {
		super(context);
	}

	/** Nothing to open: the stand-in shows no ad that could be clicked. */
	public void setInternalBrowser(boolean internalBrowser) {
	}

	public void setBannerListener(BannerListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.noAdFound();
		}
	}
}

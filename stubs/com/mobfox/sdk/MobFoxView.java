/*
 * Stand-in for the MobFox SDK's banner view (no registry serves the SDK; ad services are not
 * rebuilt). It makes no request: once shown it reports that no ad was found.
 */
package com.mobfox.sdk;

import android.app.Activity;
import android.view.View;

public class MobFoxView extends View {

	private BannerListener listener;
	private boolean internalBrowser;

	public MobFoxView(Activity context, String publisherId, Mode mode, boolean includeLocation, boolean animation) {
		super(context);
	}

	public void setInternalBrowser(boolean internalBrowser) {
		this.internalBrowser = internalBrowser;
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

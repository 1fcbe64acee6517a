/* Stand-in for the MobFox SDK's banner listener (no registry serves the SDK). */
package com.mobfox.sdk;

public interface BannerListener {
	void bannerLoadSucceeded();

	void bannerLoadFailed(RequestException e);

	void noAdFound();

	void adClicked();
}

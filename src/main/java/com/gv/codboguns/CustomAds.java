/*
 * Shows ads through AdWhirl and can also serve a MobFox banner itself. mobfoxBanner builds the
 * banner, and its listener drives the layout's rotation. When no ad is found or the load fails, it
 * rolls over to the next network. After a successful load it resets the rollover and schedules a
 * delayed rotation. The banner is posted to the layout's handler, wrapped in ViewAdRunnable.
 */
package com.gv.codboguns;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adwhirl.AdWhirlLayout;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.Mode;
import com.mobfox.sdk.RequestException;

public class CustomAds extends AdWhirlLayout implements AdWhirlLayout.AdWhirlInterface{

	private static final String TAG = "CustomAds";
	private Activity activity;
	private Context context;
	private AdWhirlLayout adLayout;

	public CustomAds(Activity activity, String keyAdWhirl) {
        super(activity, keyAdWhirl);
		this.activity = activity;
		this.context = activity.getApplicationContext();
		// Inside the anonymous BannerListener, `this` is the listener, so the callbacks reach the
		// layout through this field.
		adLayout = this; 
		
	}
	
	public void mobfoxBanner(){

        // Create banner instance and set listener for receiving events 
        MobFoxView mBanner;
        mBanner = new MobFoxView (activity, context.getString(R.string.mobfox_id), Mode.LIVE, true, true);
        mBanner.setInternalBrowser(true);
        mBanner.setBannerListener(new BannerListener(){
                public void noAdFound() {
                            // Handle the case when a new ad was not loaded, the banner will not change then
                	   	Log.v("Mobfox Banner Listener", "No Ad Found.");
                	   	adLayout.rollover();
                }

	            public void bannerLoadSucceeded() {
	           		Log.v("Mobfox Banner Listener", "Ad Received.");
	          		// A successful load clears the rollover state before the next rotation is
	          		// queued.
	          		adLayout.adWhirlManager.resetRollover();
	          		adLayout.rotateThreadedDelayed();
	            	
	            }

	            public void bannerLoadFailed(RequestException e) {
	            	Log.v("Mobfox Banner Listener", "Ad Failed.");
	            	adLayout.rollover();
	            }

	            public void adClicked() {
	            	Log.v("Mobfox Banner Listener", "Ad Clicked.");
	            }	
        } );
        // The view is attached through the layout's handler, not added directly from this method.
        adLayout.handler.post(new ViewAdRunnable(adLayout, mBanner));      
	  
	}

	@Override
	public void adWhirlGeneric() {
		Log.d(TAG, "adWhirlGeneric");	
	}

	
}

/*
 * Timer task that fetches ad data on the timer thread, stores it on the AdView and posts an
 * AdRefreshTask to the view's handler to display it.
 */
package com.adsdk.android.ads;

import android.view.View;

import com.adsdk.android.ads.data.AdData;

import java.util.TimerTask;

class AdRefreshTimerTask extends TimerTask{
    final AdView adView;
    AdRefreshTimerTask(AdView adView)
    {
        this.adView = adView;
    }
    
    public void run()
    {
        AdData data = null;
        synchronized(adView)
        {
            if(adView.loading || !adView.isShown() || adView.visibility != View.VISIBLE) return; //不显示时不运行
            // Set before releasing the lock so another tick or the posted UI task skips while the
            // network call below runs unlocked.
            adView.loading = true;
        }
        data = adView.requester.createRequest(adView.firstLoad);
        synchronized(adView)
        {
            adView.loading = false;
            // A null result leaves the previous adData and posts nothing.
            if(data != null)
            { 
                adView.adData = data;
                adView.handler.post(new AdRefreshTask(this));
            }
        }
    }
}

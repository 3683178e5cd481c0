/*
 * Runs on the AdView's handler after a successful fetch, building a content view from the fetched
 * AdData and swapping it in unless a fetch is running or the view is not visible.
 */
package com.adsdk.android.ads;

import android.view.View;

import com.adsdk.android.ads.view.AdContent;

class AdRefreshTask implements Runnable{  
    final AdRefreshTimerTask timerTask;
    AdRefreshTask(AdRefreshTimerTask timerTask)
    {          
        this.timerTask = timerTask;
    }
    
    public void run()
    {
        AdContent contentObj = null;
        // adData stays null until the first successful fetch, so nothing is shown before then.
        if(timerTask.adView.adData == null) return;
        synchronized(timerTask.adView)
        {
            if(timerTask.adView.loading || !timerTask.adView.isShown() || timerTask.adView.visibility != View.VISIBLE) return;                
            contentObj = timerTask.adView.loadContent();      
            // Cleared even when no content was built, so later loads take the event-reporting
            // branch.
            timerTask.adView.firstLoad = false;
            if(contentObj != null)  timerTask.adView.switchContent(contentObj);
        }       
    }
}

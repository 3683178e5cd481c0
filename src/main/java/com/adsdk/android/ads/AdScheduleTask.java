/*
 * Replaces the AdView's refresh timer with a new one on a worker thread. The task holds the AdView
 * lock, so reschedules from size changes and interval changes swap timers one at a time.
 */
package com.adsdk.android.ads;

import java.util.Timer;

class AdScheduleTask implements Runnable{  
    final AdView adView;
    final int interval;
    AdScheduleTask(AdView adView,int interval)
    {          
        this.adView = adView;
        this.interval = interval;
    }
    
    public void run()
    {
        synchronized(adView) //尺寸和间隔的改变各开一个线程，一次只换一个定时器
        {
            if(adView.timer!=null)
            {
                if(adView.refreshTask!=null) 
                {
                    // The old task and timer are cancelled first so the old timer thread does not
                    // keep fetching next to the new one.
                    adView.refreshTask.cancel();
                }
                adView.timer.cancel();
            }   
            adView.timer=new Timer();      
            adView.refreshTask = new AdRefreshTimerTask(adView); 
            // An interval of 0 selects 45000 ms. Before the first load the first tick is
            // immediate; afterwards it waits one period, e.g. interval 30000 after the first load
            // gives ticks at 30 s, 60 s and so on.
            if(interval==0) //0代表默认值
            {
                if(adView.firstLoad) 
                {
                    adView.timer.scheduleAtFixedRate(adView.refreshTask, 0,45000);
                }
                else
                {
                    adView.timer.scheduleAtFixedRate(adView.refreshTask, 45000,45000);
                }
            }
            else
            {
                if(adView.firstLoad) 
                    adView.timer.scheduleAtFixedRate(adView.refreshTask, 0,interval);
                else 
                    adView.timer.scheduleAtFixedRate(adView.refreshTask, interval,interval);
            }   
        }
    }
}

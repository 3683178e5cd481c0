/*
 * Sends an AdContentList's accumulated flags as one event through the AdView's requester, on
 * whatever thread runs it, here a dedicated thread.
 */
package com.adsdk.android.ads.view;

class ContentLoadTask implements Runnable{  
    final AdContentList contentList;
    final int eventType;
    
    ContentLoadTask(AdContentList contentList,int eventType)
    {          
        this.contentList = contentList;
        this.eventType = eventType;
    }
    
    public void run()
    {
        contentList.adView.getRequester().reportEvent(eventType);
    }
}

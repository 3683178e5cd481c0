/*
 * Main-looper handler that runs AdContentList's show and dismiss work sent from other threads.
 */
package com.adsdk.android.ads.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UiHandler extends Handler
{
    public final static int MSG_SHOW_CONTENT = 101;
    public final static int MSG_DISMISS_CONTENT = 100;
    final AdContentList contentList;
    UiHandler(AdContentList contentList)
    {
        super(Looper.getMainLooper());
        this.contentList= contentList;
    }
    
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            // show returns early when populate fails; running out of memory is caught so the
            // message loop continues.
            case MSG_SHOW_CONTENT:
                {
                    try
                    {
                        contentList.populate();
                        contentList.show();
                    }catch(OutOfMemoryError e)
                    {
                        e.printStackTrace();
                        System.gc();
                    }
                }
                break;
            case MSG_DISMISS_CONTENT:
                contentList.hide();
                break;
        }
        // Cleared after every message, so the return item can start a new dismissal afterwards.
        contentList.returnThread = null;
    }
}

/*
 * Sends a dismiss message from a worker thread to the list's UiHandler, which calls hide on the
 * main thread.
 */
package com.adsdk.android.ads.view;

import android.os.Message;

class DismissTask implements Runnable{  
    final AdContentList contentList;
    DismissTask(AdContentList contentList)
    {          
        this.contentList = contentList;
    }
    
    public void run()
    {
        Message msg = new Message();
        msg.what = UiHandler.MSG_DISMISS_CONTENT;
        contentList.uiHandler.sendMessage(msg);
    }
}

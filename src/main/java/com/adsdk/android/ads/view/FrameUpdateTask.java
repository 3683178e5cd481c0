/*
 * Posted by GifView's animation thread onto the main thread to display the view's current frame
 * bitmap when one exists.
 */
package com.adsdk.android.ads.view;

class FrameUpdateTask implements Runnable{  
    final GifView gifView;
    int frame;
    
    FrameUpdateTask(GifView gifView)
    {          
        this.gifView = gifView;
        this.frame = 0;       
    }
    
    public void run()
    {
        synchronized(this)
        {
            if(gifView.currentFrame!=null)  gifView.setImageBitmap(gifView.currentFrame);
        }
    }
}

/*
 * Image view that plays a GIF decoded by GifDecoder. loadGif decodes the stream and, on the first
 * load, starts a thread that posts frameUpdater to the main thread about once a second and then
 * advances currentFrame under this object's lock. recycleFrames ends that loop and frees the
 * decoded bitmaps.
 */
package com.adsdk.android.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

public class GifView extends ImageView implements Runnable{
    public Bitmap currentFrame = null;
    private GifDecoder decoder = null;
    final Handler handler = new Handler();
    private int frameDelay = 0;
    private int frameIndex = 0;
    private int state = 0;
    boolean running = true;
    
    Runnable frameUpdater = new FrameUpdateTask(this);
    
    public GifView(Context context)
    { 
        super(context);
    }
    
    
    /**
     * Clearing running ends the animation loop after its current pass; the decoder must already
     * exist, since its frames are iterated here.
     */
    public void recycleFrames()
    {
        this.running = false;
        this.frameUpdater = null;
        for(int i=0;i<this.decoder.getFrameCount();i++)
        {
            Bitmap frameBitmap = this.decoder.getFrame(i);
            if(frameBitmap!=null && !frameBitmap.isRecycled())
            {
                frameBitmap.recycle();
                Log.d("GifView","GifViewBitmapRecycle");
            }
        }
    }
    
    public boolean loadGif(InputStream is)
    {
        synchronized(this)
        {
            try
            {
                decoder = new GifDecoder();
                decoder.read(is);
                // The thread starts only when no frame is set yet, so a later load reuses the
                // running thread, which then reads the new decoder.
                if(this.currentFrame==null) new Thread(this).start();
                currentFrame = decoder.getFrame(0); //第一帧
            }catch(OutOfMemoryError e)
            {
                e.printStackTrace();
                this.recycleFrames();
                System.gc();
                return false;
            }
        }
        state = 1;
        return true;
    }
    
    @Override
    public void run()
    {
        // Frames advance about every 1000 ms whatever the GIF's own delays; exceptions are
        // swallowed and the loop continues until running is false.
        while(this.running)
        {
            try
            {
                handler.post(this.frameUpdater);  //设帧
                Thread.sleep(1000);
                synchronized(GifView.this)
                {
                    currentFrame = decoder.nextFrame(); //下一帧
                }
            }catch(Exception e)
            {
                
            }
            frameIndex++;
        }
    }

    
}

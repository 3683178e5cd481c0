package com.adsdk.android.ads.view;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Decodes all frames of a GIF on read (through Glide's GIF decoder) and hands them out in turn. */
public class GifDecoder
{
    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private int current = 0;

    /** Reads the whole GIF; returns Glide's status (0 when it decoded). */
    public int read(InputStream is)
    {
        com.bumptech.glide.gifdecoder.GifDecoder decoder = new com.bumptech.glide.gifdecoder.GifDecoder(new FrameProvider());
        // The status is returned as is. Frames are gathered whatever the status, so the caller has
        // to check it.
        int status = decoder.read(is, 0);
        for(int i=0;i<decoder.getFrameCount();i++) //read leaves the decoder on frame 0
        {
            Bitmap frame = decoder.getNextFrame();
            // Each stored frame is an immutable copy, independent of the bitmaps the decoder works
            // in.
            frames.add(frame.copy(frame.getConfig(), false));
            decoder.advance();
        }
        return status;
    }

    public int getFrameCount()
    {
        return frames.size();
    }

    public Bitmap getFrame(int i)
    {
        // An index out of range gives null instead of throwing.
        return i >= 0 && i < frames.size() ? frames.get(i) : null;
    }

    /** The frame after the last one handed out (frame 0 counts as handed out first). */
    public Bitmap nextFrame()
    {
        if(frames.isEmpty()) return null;
        // With 3 frames, successive calls give frames 1, 2, 0, 1 and so on.
        current = (current + 1) % frames.size();
        return frames.get(current);
    }

    static class FrameProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider
    {
        public Bitmap obtain(int width, int height, Bitmap.Config config)
        {
            return Bitmap.createBitmap(width, height, config);
        }

        public void release(Bitmap bitmap)
        {
        }
    }
}

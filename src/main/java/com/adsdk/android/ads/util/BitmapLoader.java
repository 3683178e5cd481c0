package com.adsdk.android.ads.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Loads a picture from a URL. */
public class BitmapLoader
{
    /** The bitmap at url, or null with the reason appended to msg. */
    public static Bitmap load(String url, StringBuffer msg)
    {
        // try-with-resources closes the stream on every path, including when decoding fails.
        try(InputStream in = new URL(url).openStream())
        {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot read, without throwing, so the reason
            // is written here.
            if(bitmap == null) msg.append("not a picture: ").append(url);
            return bitmap;
        }
        catch(IOException e)
        {
            // This appends to what msg already holds, and a bad URL lands here too as a
            // MalformedURLException.
            msg.append(e);
            return null;
        }
    }
}

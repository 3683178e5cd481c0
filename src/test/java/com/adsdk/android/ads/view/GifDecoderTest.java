/*
 * Reads the two-frame ad.gif beside AdHttpClient with GifDecoder, then checks each frame's colour
 * and the order in which nextFrame cycles. NATIVE graphics mode gives Bitmap real pixels to read.
 */
package com.adsdk.android.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.adsdk.android.ads.net.AdHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifDecoderTest
{
    @Test
    public void decodesBothFramesAndCyclesThroughThem()
    {
        GifDecoder decoder = new GifDecoder();
        // the stand-in's GIF ad picture: a red frame, then a blue one
        assertEquals(0, decoder.read(AdHttpClient.class.getResourceAsStream("ad.gif")));
        assertEquals(2, decoder.getFrameCount());
        assertEquals(0xffff0000, decoder.getFrame(0).getPixel(5, 5));
        assertEquals(0xff0000ff, decoder.getFrame(1).getPixel(5, 5));
        assertNull(decoder.getFrame(2));
        // The decoder starts at frame 0, so nextFrame gives 1 and then wraps to 0.
        assertSame(decoder.getFrame(1), decoder.nextFrame());
        assertSame(decoder.getFrame(0), decoder.nextFrame());
        assertSame(decoder.getFrame(1), decoder.nextFrame());
    }
}

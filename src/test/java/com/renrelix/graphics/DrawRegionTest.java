package com.renrelix.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.graphics.CanvasPainter;
import app.graphics.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawRegionTest {

  /** A 4x2 blue image, its top-left pixel red, drawn at (6,6); Nokia rotations turn anticlockwise. */
  @Test public void transformCodesMoveTheCornerPixel() {
    Image src = Image.createBlank(4, 2);
    CanvasPainter sp = src.getPainter();
    sp.setColor(0x0000FF);
    sp.fillRect(0, 0, 4, 2);
    sp.setColor(0xFF0000);
    sp.fillRect(0, 0, 1, 1);
    // code, anchor, box left, top, width, height, red pixel in the box
    int[][] cases = {
        {0, 20, 6, 6, 4, 2, 0, 0},
        {90, 20, 6, 6, 2, 4, 0, 3}, // TRANS_ROT270
        {180, 20, 6, 6, 4, 2, 3, 1}, // TRANS_ROT180
        {270, 40, 4, 2, 2, 4, 1, 0}, // TRANS_ROT90, bottom-right anchor
        {8192, 3, 4, 5, 4, 2, 3, 0}, // TRANS_MIRROR, centred
        {8282, 20, 6, 6, 2, 4, 0, 0}, // TRANS_MIRROR_ROT270: flip, then turn
        {8372, 20, 6, 6, 4, 2, 0, 1}, // TRANS_MIRROR_ROT180
        {8462, 20, 6, 6, 2, 4, 1, 3}}; // TRANS_MIRROR_ROT90: flip, then turn
    for (int[] c : cases) {
      // Each case starts from a new, fully transparent 12x12 bitmap.
      Bitmap b = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
      // c[0] is the transform: Nokia degrees, plus 8192 for the mirror (8282 = 8192 + 90). Anchor
      // 20 is TOP|LEFT, 40 is BOTTOM|RIGHT and 3 is VCENTER|HCENTER. For example, a 2x4 box
      // anchored bottom-right at (6,6) has its top-left at (4,2).
      GraphicsFactory.create(new CanvasPainter(new Canvas(b))).drawRegion(src, 6, 6, c[1], c[0]);
      for (int y = 0; y < 12; y++)
        for (int x = 0; x < 12; x++) {
          // (u, v) is relative to the box's top-left. Every pixel outside the box must stay
          // transparent (0).
          int u = x - c[2], v = y - c[3];
          int want = u == c[6] && v == c[7] ? 0xFFFF0000
              : u >= 0 && u < c[4] && v >= 0 && v < c[5] ? 0xFF0000FF : 0;
          assertEquals("code " + c[0] + " at " + x + "," + y, want, b.getPixel(x, y));
        }
    }
  }
}

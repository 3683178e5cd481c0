/*
 * Draws into small blank images under Robolectric's native graphics and checks the pixels that
 * come out. ink finds the painted box, and pat gives each pixel of an 8x8 image its own colour, so
 * a moved pixel shows where it came from.
 */
package app.graphics;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Paint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

  /** {left, top, right, bottom} of the pixels that are not transparent. */
  static int[] ink(Bitmap b) {
    int[] r = {999, 999, -1, -1};
    for (int y = 0; y < b.getHeight(); y++)
      for (int x = 0; x < b.getWidth(); x++)
        if (b.getPixel(x, y) >>> 24 != 0) {
          r[0] = Math.min(r[0], x); r[1] = Math.min(r[1], y);
          r[2] = Math.max(r[2], x); r[3] = Math.max(r[3], y);
        }
    return r;
  }

  /**
   * Opaque, with red holding x and green holding y, so pat(3, 5) is 0xFF030540.
   */
  static int pat(int x, int y) { return 0xFF000000 | x << 16 | y << 8 | 0x40; }

  static Image patterned() {
    Image img = Image.createBlank(8, 8);
    for (int y = 0; y < 8; y++) for (int x = 0; x < 8; x++) img.bitmap.setPixel(x, y, pat(x, y));
    return img;
  }

  @Test public void drawImageAndTextFollowTheAnchor() {
    Image src = Image.createBlank(4, 2);
    src.getPainter().setColor(0xFF0000);
    src.getPainter().fillRect(0, 0, 4, 2);
    // For the 4x2 block at (10,10): anchor 20 (top left) gives 10,10; anchor 3 (centred both ways)
    // gives 10-2, 10-1 = 8,9; anchor 40 (bottom right) gives 10-4, 10-2 = 6,8; anchor 0x21
    // (bottom, centred) gives 8,8.
    int[][] cases = {{20, 10, 10}, {3, 8, 9}, {40, 6, 8}, {0x21, 8, 8}}; // anchor, left, top at (10,10)
    for (int[] c : cases) {
      Image dst = Image.createBlank(20, 20);
      dst.getPainter().drawImage(src, 10, 10, c[0]);
      assertArrayEquals("anchor " + c[0], new int[] {c[1], c[2], c[1] + 3, c[2] + 1}, ink(dst.bitmap));
    }
    Image top = Image.createBlank(60, 60), base = Image.createBlank(60, 60);
    top.getPainter().drawText("H", 5, 10, 0); // y is the top of the text
    base.getPainter().drawText("H", 5, 40, 0x40); // y is the baseline
    int ascent = (int) TextStyle.create(0, 0, 0).paint.getFontMetrics().ascent;
    int[] t = ink(top.bitmap), b = ink(base.bitmap);
    assertTrue(t[1] >= 10 && b[3] <= 40 && b[3] > 30);
    // The top-anchored text has its baseline at 10 - ascent, and ascent is negative, so the gap
    // between the two tops is 10 - ascent - 40.
    assertEquals(10 - ascent - 40, t[1] - b[1]);
  }

  @Test public void blitPixelsClipsAtEachEdgeAndCropMirrors() {
    // x, y, anchor, then where the 3x3 block from (2,2) lands: left, right, top, bottom, corner
    int[][] cases = {{0, 4, 3, -1, 3}, {3, -2, 0, 3, -2}, {9, 3, 0x18, 6, 3}, {4, 9, 0x21, 3, 6},
        {-1, -2, 20, -1, -2}};
    // In case {0, 4, 3}, centring the 3x3 block puts its corner at 0-1, 4-1 = -1,3, so its left
    // column is clipped. In case {9, 3, 0x18}, the top-right anchor at 9 puts the left edge at 6.
    for (int[] c : cases) {
      Image img = patterned();
      img.getPainter().blitPixels(2, 2, 3, 3, c[0], c[1], c[2]);
      for (int y = 0; y < 8; y++)
        for (int x = 0; x < 8; x++) {
          int u = x - c[3], v = y - c[4];
          boolean in = u >= 0 && u < 3 && v >= 0 && v < 3;
          assertEquals("to " + c[3] + "," + c[4] + " at " + x + "," + y,
              in ? pat(2 + u, 2 + v) : pat(x, y), img.bitmap.getPixel(x, y));
        }
    }
    // The 3x2 region at (1,1) with transform 2 comes back mirrored, so output column 0 holds
    // source column 3.
    Image m = Image.cropBitmap(patterned(), 1, 1, 3, 2, 2);
    assertEquals(3, m.getWidth());
    for (int y = 0; y < 2; y++)
      for (int x = 0; x < 3; x++) assertEquals(pat(3 - x, 1 + y), m.bitmap.getPixel(x, y));
  }

  @Test public void textStyleMapsSizeCodesAndTheBoldBit() {
    int[][] sizes = {{8, 16}, {0, 20}, {16, 24}, {32, (int) new Paint().getTextSize()}};
    for (int[] s : sizes) assertEquals(s[1], TextStyle.create(0, 0, s[0]).paint.getTextSize(), 0f);
    // Only the 1 bit of the style sets fake bold: 1 and 5 do, while 2 and 4 do not.
    int[][] bold = {{0, 0}, {1, 1}, {2, 0}, {4, 0}, {5, 1}};
    for (int[] b : bold)
      assertEquals("style " + b[0], b[1] == 1, TextStyle.create(0, b[0], 0).paint.isFakeBoldText());
  }
}

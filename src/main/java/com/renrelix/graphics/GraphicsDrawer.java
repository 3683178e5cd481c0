/*
 * Implements Drawer on a CanvasPainter: colors pass straight through, and image draws turn the
 * transform bit flags into the painter's transform codes and draw the whole image. Polygons are
 * filled on the painter's underlying Android canvas with their own paint.
 */
package com.renrelix.graphics;

import app.graphics.CanvasPainter;
import app.graphics.Image;

import android.graphics.Paint;
import android.graphics.Path;

public class GraphicsDrawer implements Drawer {

  public CanvasPainter graphics;

  protected GraphicsDrawer(CanvasPainter graphics) {
    this.graphics = graphics;
  }

  @Override
  public void setColor(int color) {
    graphics.setColor(color);
  }

  @Override
  public void drawRegion(Image image, int x, int y, int anchor, int transform) {
    // Bits 0x2000 and 0x4000 set painter flags 2 and 1, then each rotation code toggles bits;
    // traced, 90 gives 6, 180 gives 3 and 0x2000 + 180 gives 2 ^ 3 = 1.
    int painterTransform = 0;

    if ((transform & 0x2000) != 0) {
      painterTransform |= 0x2;
    }
    if ((transform & 0x4000) != 0) {
      painterTransform |= 0x1;
    }

    if ((transform & 0x5a) == 90) {
      painterTransform ^= 0x6;
    }

    if ((transform & 0xb4) == 180) {
      painterTransform ^= 0x3;
    }

    if ((transform & 0x10e) == 270) {
      painterTransform ^= 0x5;
    }

    int width = image.getWidth();
    int height = image.getHeight();

    graphics.drawImageRegion(image, 0, 0, width, height, painterTransform, x, y, anchor);
  }

  @Override
  public void fillPolygon(int xPoints[], int xOffset,
      int yPoints[], int yOffset, int nPoints, int argb) {
    // A fresh Paint carries argb, so the painter's current color plays no part here.
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(argb);
    paint.setStyle(Paint.Style.FILL);
    Path path = new Path();

    if (nPoints > 0) {
      path.moveTo(xPoints[xOffset], yPoints[yOffset]);
      for (int i = 1; i < nPoints; i++) {
        path.lineTo(xPoints[i + xOffset], yPoints[i + yOffset]);
      }
    }

    graphics.canvas.drawPath(path, paint);
  }
}

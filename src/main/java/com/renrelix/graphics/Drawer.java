/*
 * Declares the drawing operations the game code calls; GraphicsDrawer implements them over a
 * CanvasPainter.
 */
package com.renrelix.graphics;

import app.graphics.Image;

public interface Drawer {

  void setColor(int color);

  void drawRegion(Image image, int x, int y, int anchor, int transform);

  void fillPolygon(int xPoints[], int xOffset, int yPoints[], int yOffset, int nPoints, int argb);
}

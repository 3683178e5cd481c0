/*
 * Creates the Drawer that game code uses, wrapping the given painter.
 */
package com.renrelix.graphics;

import app.graphics.CanvasPainter;

public class GraphicsFactory {

  public static Drawer create(CanvasPainter graphics) {
    return new GraphicsDrawer(graphics);
  }
}

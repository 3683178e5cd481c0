/*
 * Animates a snowfall overlay. The constructor picks 60 to 159 flakes and loads a flake image.
 * Each render call respawns spent flakes, moves the live ones and draws every flake either as the
 * image or as a small filled rectangle.
 */
package com.renrelix.snow;

import app.graphics.CanvasPainter;
import app.graphics.Image;

import java.util.Random;

public class Snow {

  private int[][] flakes;
  private Image flakeImage;
  private Random random;
  private int count;
  private int wind;
  private int tick;
  private int tickLimit;
  private byte dotBaseX;
  private byte dotBaseY;
  boolean visible;

  public Snow() {
    tick = 0;
    dotBaseY = dotBaseX = 2;
    // After 220 render calls, the first live flake reached reverses its horizontal step and tick
    // restarts, so one flake flips per cycle.
    tickLimit = 220;
    visible = false;
    flakes = new int[160][10];
    flakeImage = null;
    random = new Random();

    count = 60 + this.randomInt(100);
    flakes = null;
    flakes = new int[count][10];

    try {
      if (flakeImage == null) {
        this.flakeImage = Image.load("/snow.png");
      }
    } catch (Exception err) {
    }

    dotBaseX = dotBaseY = 1;
    visible = true;
  }

  private int randomInt(int range) {
    // Clearing the sign bit keeps the result in 0..range-1.
    return (random.nextInt() & 0x7FFFFFFF) % range;
  }

  public final void render(CanvasPainter canvas, int windCount) {
    int c, i;
    this.wind = windCount;

    for (c = 0; c < count; c++) {
      // A flake respawns when its life is at or below 0, with x in -120..239, y in 0..49,
      // horizontal step 1..2, fall speed 1..3, life 0..5 and decay 0..2; a decay of 0 holds life
      // steady until the wind branch raises it.
      if (flakes[c][5] <= 0) {
        //x,y,左右,速度
        flakes[c][0] = randomInt(360) - 120;
        flakes[c][1] = randomInt(50) + 0;
        flakes[c][2] = randomInt(2) + 1;
        flakes[c][3] = randomInt(3) + 1;
        flakes[c][4] = 1;
        flakes[c][5] = randomInt(6);
        flakes[c][6] = randomInt(3);
      }
    }
    int d = randomInt(2);
    for (c = 0; c < count; c++) {
      if (flakes[c][5] > 0) {
        if (tick >= tickLimit) {
          flakes[c][2] = -flakes[c][2];
          tick = -1;
        }
        flakes[c][0] = flakes[c][0] + flakes[c][2];
        flakes[c][1] = flakes[c][1] + flakes[c][3];
        if (d == 1) {
          flakes[c][1] = flakes[c][1] + flakes[c][4];
        }
        flakes[c][5] = flakes[c][5] - flakes[c][6];
        // Only the last live flake processed decides the visible flag. Off screen with wind, fall
        // speed is negated then raised by one, so 2 becomes -1, and decay grows.
        if (flakes[c][0] < 240 && flakes[c][1] > 1 && flakes[c][1] < 320) {
          visible = true;
        } else if (wind > 0) {
          flakes[c][3] = -flakes[c][3];
          flakes[c][6]++;
          flakes[c][3]++;
        } else {
          visible = false;
        }
      }
    }
    tick++;
    canvas.setColor(0xFFFFFF);
    for (c = 0; c < count; c++) {
      if (this.randomInt(5) >= 2) {
        canvas.drawImage(this.flakeImage, flakes[c][0], flakes[c][1], 20);
      } else {
        i = randomInt(2);
        d = randomInt(2);
        canvas.fillRect(flakes[c][0], flakes[c][1], dotBaseX + i, dotBaseY + d);
      }
    }
  }
}

/*
 * Builds a sprite from a game template. The 12 template bytes go into data[18..29], and the index
 * picks a base offset and spacing for x. Random jitter is added to both coordinates, then
 * game.setupSprite is called with state 0.
 */
package com.renrelix.snow;

public class Sprite {

  //原始数据
  byte[] data;
  //实际X
  short posX;
  //初始X
  short startX;
  //实际Y
  short posY;
  int state;
  byte[][] frames;

  public Sprite() {
  }

  public Sprite(Game game, int template, int idx) {
    data = new byte[31];
    data[16] = (byte) template;
    data[11] = (byte) idx;
    System.arraycopy(game.spriteTemplates[template], 0, data, 18, 12);
    // The template's x byte is unsigned (0..255).
    posX = (short) (data[18] & 0xFF);
    startX = data[17];
    posY = data[19];
    int baseX;
    int spacing;
    if (data[11] <= 20) {
      baseX = 0;
      spacing = 2;
    } else if (data[11] > 20 && data[11] <= 40) {
      baseX = -20;
      spacing = 3;
    } else {
      baseX = -60;
      spacing = 4;
    }
    // Example before the random part: idx 25 with template x 130 gives -20 + 75 + 10 = 65.
    posX = (short) (baseX + (spacing * idx + (posX - 120)) + GameUtil.randomInt(8));
    posY = (short) (posY + (idx >> 1) - 2 + GameUtil.randomInt(4));
    startX = posX;
    data[13] = -1;
    data[14] = -100;
    data[30] = 100;
    state = 0;
    game.setupSprite(this, 0);
    frames = new byte[6][3];
  }

  public final void moveX(int vx) {
    this.posX += vx;
  }

  public final void moveY(int vy) {
    this.posY += vy;
  }
}

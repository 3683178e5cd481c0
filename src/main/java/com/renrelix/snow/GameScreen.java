package com.renrelix.snow;

import app.graphics.CanvasPainter;
import app.graphics.GameCanvas;
import app.graphics.Image;
import app.midp.core.App;
import com.renrelix.graphics.GraphicsFactory;

/**
 * The game's canvas: starts a new game the first time it shows, then runs the frame loop on its
 * own thread and draws the stage's map, its sprites and the snow.
 */
public class GameScreen extends GameCanvas implements Runnable {

  /** Pixels a pad press moves the sprites. */
  static final int STEP = 4;

  Game game;
  Snow snow = new Snow();
  Thread loop;

  public GameScreen() {
    game = new Game(this);
    setInputEnabled(true);
  }

  @Override
  protected void onShow() {
    // onShow can run on every show, but the loop and the new game start only the first time.
    if (loop == null) {
      new ModeSwitcher(game, 1);
      loop = new Thread(this);
      loop.start();
    }
  }

  /** One frame each App.updateInterval ms; none while the MIDlet is paused. */
  @Override
  public void run() {
    while (true) {
      // While paused, no step is counted and nothing is redrawn, but the thread keeps waking every
      // interval.
      if (!App.paused) {
        game.stageStep++;
        requestRedraw();
        waitForRedraw();
      }
      try {
        Thread.sleep(App.updateInterval);
      } catch (InterruptedException e) {
        // An interrupt ends the loop for good. loop stays set, so onShow does not start it again.
        return;
      }
    }
  }

  @Override
  protected void render(CanvasPainter g) {
    g.setColor(0x102040);
    g.fillRect(0, 0, App.getScreenWidth(), App.getScreenHeight());
    // Until state 3 only the background is drawn, because the map and sprites may not be loaded
    // yet.
    if (game.screenState != 3) {
      return;
    }
    // The map is indexed [column][row], so cell (2, 5) is drawn at (32, 80). A negative entry
    // leaves the cell empty.
    for (int x = 0; x < game.map.length; x++) {
      for (int y = 0; y < game.map[x].length; y++) {
        if (game.map[x][y] >= 0) {
          g.drawImage(game.tileMap.images[game.map[x][y]], x * 16, y * 16, 20);
        }
      }
    }
    game.drawer = GraphicsFactory.create(g);
    for (int i = 0; i < game.sprites.length; i++) {
      Sprite s = game.sprites[i];
      game.drawRegion(game.spriteFrames[s.data[20]], s.posX, s.posY, 0, 20);
    }
    // The snow is drawn last, over the map and the sprites.
    snow.render(g, 1);
  }

  /** The pad's directions move the sprites; fire goes to the next stage. */
  @Override
  protected void onKeyDownAction(int keyCode) {
    for (int i = 0; i < game.sprites.length; i++) {
      switch (keyCode) {
        // -1 moves up, -2 down, -3 left and -4 right, and every sprite moves by STEP px.
        case -1:
          game.sprites[i].moveY(-STEP);
          break;
        case -2:
          game.sprites[i].moveY(STEP);
          break;
        case -3:
          game.sprites[i].moveX(-STEP);
          break;
        case -4:
          game.sprites[i].moveX(STEP);
          break;
      }
    }
    // This is outside the sprite loop, so fire switches only once and still works with no sprites.
    if (keyCode == -5) {
      new ModeSwitcher(game, 4);
    }
  }
}

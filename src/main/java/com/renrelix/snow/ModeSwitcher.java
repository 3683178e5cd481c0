/*
 * Runs one game transition, chosen by a mode value, entirely inside the constructor, then sets the
 * game's screenState to 3.
 */
package com.renrelix.snow;

public class ModeSwitcher {

  private Game game;
  private int mode;

  public ModeSwitcher(Game game, int mode) {
    this.game = game;
    this.mode = mode;
    // Bits 16 and 32 are tested as flags, while other values must match exactly; 50 has both bits
    // set, so it reloads the stage, reloads resources and finishes the game. An exception skips
    // the screenState update.
    try {
      if ((this.mode & 16) == 16) {
        this.game.stageStep = 0;
        this.game.loadStage();
      } else if (this.mode == 1) {
        this.game.resetGame();
        this.game.loadResources();
        this.game.startStage();
      } else if (this.mode == 3) {
        this.game.loadStage();
      } else if (this.mode == 4) {
        this.game.nextStage();
      }

      if ((this.mode & 32) == 32) {
        this.game.loadResources();
      }

      if (this.mode == 50) {
        this.game.finishGame();
      }
      this.game.screenState = 3;
    } catch (Exception err) {
      err.printStackTrace();
    }
  }
}

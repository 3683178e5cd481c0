package com.renrelix.snow;

import app.graphics.ScreenManager;
import app.midp.core.Assets;
import com.renrelix.audio.MidiPlayer;

import java.io.IOException;

/**
 * The game's MIDlet: shows the game screen and plays the game's music while it runs.
 */
public class MainMidlet extends Assets {

  GameScreen screen;
  MidiPlayer music;

  public MainMidlet() {
    try {
      // The whole file is read into memory before the player gets it. If loading fails, music
      // stays null.
      music = new MidiPlayer(open("/music.mid").readAllBytes(), 0);
    } catch (IOException e) {
      e.printStackTrace();
    }
    screen = new GameScreen();
    // true shows the screen at once instead of posting the switch.
    ScreenManager.getInstance(this).switchScreen(screen, true);
  }

  @Override
  public void pause() {
    // App.paused is set first, so the frame loop stops along with the music.
    super.pause();
    music.pause(0);
  }

  @Override
  public void resume() {
    super.resume();
    music.resume();
  }
}

package app.midp.core;

import app.graphics.ScreenManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The MIDlet base: owns the screen manager, follows the activity's pause and resume, and reads
 * the application's resources from the APK's assets.
 */
public abstract class Assets {

  public ScreenManager screenManager;

  /** Stops the game's frames until resume. */
  public void pause() {
    // The flag is static and shared by the whole process, and GameScreen's frame loop reads it on
    // every pass.
    App.paused = true;
  }

  public void resume() {
    App.paused = false;
  }

  /**
   * Opens an asset by its MIDlet resource name ("/snow.png" is the asset snow.png).
   *
   * @throws IOException when there is no such asset
   */
  public static InputStream open(String name) throws IOException {
    // Only one leading slash is removed, and every name is taken from the asset root.
    return App.assetManager.open(name.startsWith("/") ? name.substring(1) : name);
  }

  /** Class.getResourceAsStream of a MIDlet: the game's names are absolute, so they are assets. */
  public static InputStream openResource(Class owner, String name) throws IOException {
    // owner is not used, so relative names also resolve from the asset root and not from the
    // owner's package.
    return open(name);
  }
}

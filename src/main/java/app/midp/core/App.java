package app.midp.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Process-wide state of the MIDP layer: the host activity and its services, the root layout with
 * the overlay view, the touch pad bitmaps, and the scale that fits the game screen to the display.
 */
public class App {

  /**
   * This stays null until the host sets it, and getScaleX relies on that to answer 1.
   */
  public static Activity activity;
  public static AbsoluteLayout rootLayout;
  /** Shown over every screen at y = overlayY. */
  public static View overlayView;
  public static int overlayY;
  public static Assets midlet;
  /** Milliseconds between game frames. */
  public static int updateInterval;
  public static AudioManager audioManager;
  public static PackageManager packageManager;
  public static AssetManager assetManager;
  public static boolean exitRequested;
  public static boolean paused;

  public static Bitmap joystick, joystickUp, joystickDown, joystickLeft, joystickRight;
  public static Bitmap centerButton, centerButtonPressed, button, buttonPressed;
  public static Bitmap leftBorder, rightBorder;

  /**
   * The game always draws in these 240x320 units, and the scale maps them to the display.
   */
  private static final int SCREEN_WIDTH = 240;
  private static final int SCREEN_HEIGHT = 320;

  public static int getScreenWidth() {
    return SCREEN_WIDTH;
  }

  public static int getScreenHeight() {
    return SCREEN_HEIGHT;
  }

  /**
   * The factor that fits the game screen into the display; the same factor is used both ways so
   * the picture keeps its shape. 1 before there is an activity.
   */
  public static float getScaleX() {
    if (activity == null) {
      return 1f;
    }
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    // On a 480x800 display this is min(2.0, 2.5) = 2.0, so the screen fills 480x640 and leaves 160
    // px over vertically.
    return Math.min(metrics.widthPixels / (float) SCREEN_WIDTH, metrics.heightPixels / (float) SCREEN_HEIGHT);
  }

  public static float getScaleY() {
    return getScaleX();
  }

  public static boolean isScaled() {
    // This is false only when the factor is exactly 1, for example on a 240x320 display or before
    // there is an activity.
    return getScaleX() != 1f;
  }
}

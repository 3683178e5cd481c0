/*
 * Starts the first activity through Launch and checks the screen it builds, the back-key exit
 * dialog, and that pause stops game frames and music until resume. Game objects are reached
 * through the static first.midlet and App fields that Launch clears before each start. Timing
 * checks sleep in multiples of App.updateInterval.
 */
package com.renrelix.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import app.graphics.GameSurfaceView;
import app.midp.core.App;
import com.adsdk.android.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityTest {

  @Test
  public void startShowsTheGameScreenWithItsPadAndTheBanner() throws Exception {
    // Launch.start() returns a controller already taken through create, start and resume, so the
    // layout exists here.
    first activity = Launch.start().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertSame(App.rootLayout, content.getChildAt(0));
    // Launch.surface is the first child of rootLayout's first child; the banner is rootLayout's
    // second child.
    assertTrue(Launch.surface() instanceof GameSurfaceView);
    assertTrue(App.rootLayout.getChildAt(1) instanceof AdView);
    assertEquals(50, App.overlayView.getHeight());

    GameScreen screen = ((MainMidlet) first.midlet).screen;
    screen.requestRedraw();
    screen.redrawNow(); // no surface to lock yet: no frame now, the next one draws

    // Android 9 and later take only INTERSECT and DIFFERENCE clips in an app that targets them.
    int compatibility = ReflectionHelpers.getStaticField(Canvas.class, "sCompatibilityVersion");
    // The compatibility version is static in Canvas, so it is set to 28 only around this one frame
    // and restored in finally, even if drawing throws, so later tests do not draw with it.
    setCanvasCompatibility(28);
    Bitmap frame;
    try {
      frame = Launch.frame();
    } finally {
      setCanvasCompatibility(compatibility);
    }
    // joyY is the bottom of the scaled 320-high game area, centred in the frame, less 120 + 15 +
    // 40 = 175; at scale 1 in a 400-high frame it is 40 + 320 - 175 = 185, and (60, joyY + 60) is
    // a point on the pad.
    int ySize = (int) (320 * App.getScaleY());
    int joyY = (frame.getHeight() - ySize) / 2 + ySize - (120 + 15 + 40);
    assertEquals(0xFF505A64, frame.getPixel(60, joyY + 60)); // the pad at rest
  }

  /**
   * setCompatibilityVersion is hidden, so it is called through reflection.
   */
  private static void setCanvasCompatibility(int targetSdk) {
    ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, targetSdk));
  }

  @Test
  public void backAsksBeforeLeaving() throws Exception {
    first activity = Launch.start().get();
    // True means back is consumed: a dialog is shown instead of the activity finishing at once.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("否", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // Runs what the click posted, so the dismissal has taken effect before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());
    assertFalse(App.exitRequested);

    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("是", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(App.exitRequested);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void pauseStopsFramesAndMusicUntilResume() throws Exception {
    List<MediaPlayer> players = new ArrayList<>();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    ActivityController<first> controller = Launch.start();
    Game game = ((MainMidlet) first.midlet).screen.game;
    assertEquals(1, players.size());
    assertTrue(players.get(0).isPlaying());

    controller.pause();
    assertTrue(App.paused);
    assertFalse(players.get(0).isPlaying());
    Thread.sleep(2 * App.updateInterval); // a frame that had begun ends
    int step = game.stageStep;
    // Ten more intervals with stageStep unchanged show that no frame ran while paused.
    Thread.sleep(10 * App.updateInterval);
    assertEquals(step, game.stageStep);

    controller.resume();
    assertTrue(players.get(0).isPlaying());
    Thread.sleep(10 * App.updateInterval);
    assertTrue(game.stageStep > step);
  }
}

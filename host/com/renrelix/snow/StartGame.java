package com.renrelix.snow;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.midp.core.App;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: launches the activity `first` under Robolectric, the game's host here, on a
 * 480x800 display, lets the game load and run for a while, and saves what the screen shows as a
 * PNG (target/screen.png, or the path in -Dscreen=...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartGame {

  @Test
  public void start() throws Exception {
    // The host's media info: Robolectric's player plays any data source as one second of sound.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    // setup() takes the activity through create, start and resume, so the game is loaded and
    // showing before the loop runs.
    first activity = Robolectric.buildActivity(first.class).setup().get();
    long seconds = Long.getLong("seconds", 3);
    // Each pass runs the main looper's pending work, such as posted screen switches and redraws,
    // then waits one frame interval. The loop lasts -Dseconds seconds, 3 by default.
    for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(App.updateInterval);
    }

    // Robolectric's surface has no canvas of its own, so the game surface is drawn through its
    // onDraw path along with the views over it.
    View root = activity.getWindow().getDecorView();
    // The current screen's body is the root layout's first child, and the game surface is the
    // body's first child.
    View surface = ((ViewGroup) App.rootLayout.getChildAt(0)).getChildAt(0);
    // A view marked as not drawing skips onDraw in draw(), so the surface would come out blank.
    surface.setWillNotDraw(false);
    ((MainMidlet) first.midlet).screen.requestRedraw();
    // The bitmap takes the decor view's laid-out size, and createBitmap throws when either side is
    // 0.
    Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(screen));

    // The parent directory must already exist, or FileOutputStream throws.
    File file = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value 100 has no effect.
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen saved to " + file);
  }
}

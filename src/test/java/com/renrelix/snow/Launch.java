/*
 * Shared by ActivityTest and GameTest. start() builds the activity after the reset, surface()
 * finds the game view inside App.rootLayout, and frame() renders that view into a bitmap the tests
 * read pixels from.
 */
package com.renrelix.snow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.midp.core.App;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts `first` afresh, as the README's start does, after clearing an earlier start's statics. */
public final class Launch {

  public static ActivityController<first> start() throws Exception {
    first.midlet = null;
    for (Field f : App.class.getFields()) {
      // Each public field of App is reset by type: false for boolean, 0 for int and null
      // otherwise. These fields must therefore be static and of boolean, int or object type.
      f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? (Object) 0 : null);
    }
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    return Robolectric.buildActivity(first.class).setup();
  }

  public static View surface() {
    return ((ViewGroup) App.rootLayout.getChildAt(0)).getChildAt(0);
  }

  /** The next frame, drawn through the surface's onDraw path. */
  public static Bitmap frame() {
    View surface = surface();
    ((MainMidlet) first.midlet).screen.requestRedraw();
    Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
    surface.draw(new Canvas(bitmap));
    return bitmap;
  }
}

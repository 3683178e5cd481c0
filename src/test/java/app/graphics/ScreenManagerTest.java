/*
 * Runs ScreenManager against a plain activity whose content is App.rootLayout, on a 480x800 mdpi
 * display, so dp and pixels match. The first switch shows at once, a later one waits for the main
 * looper, and restoreScreen rebuilds what was detached. layoutContent's panels are checked in a
 * separate test.
 */
package app.graphics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import app.midp.core.App;
import app.midp.core.Assets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ScreenManagerTest {
  Activity activity;

  static class TestScreen extends Screen {
    TestScreen() { contentView = new View(App.activity); }
  }

  @Before public void setUp() {
    // App's fields are static and outlive a test, so the overlay is cleared before each one.
    App.overlayView = null;
    App.overlayY = 0;
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    App.activity = activity;
    App.rootLayout = new AbsoluteLayout(activity);
    activity.setContentView(App.rootLayout); // in a window, so a posted switch runs on the looper
  }

  static void hasChildren(android.view.ViewGroup g, View... v) {
    assertEquals(v.length, g.getChildCount());
    for (int i = 0; i < v.length; i++) assertSame(v[i], g.getChildAt(i));
  }

  @Test public void switchShowsAtOnceOnlyOnAnEmptyStackAndRestoreReattaches() {
    Assets assets = new Assets() {};
    ScreenManager m = ScreenManager.getInstance(assets);
    // There is one manager per Assets object: the same object gets it back, and a new one gets
    // another.
    assertSame(m, ScreenManager.getInstance(assets));
    assertNotSame(m, ScreenManager.getInstance(new Assets() {}));
    App.overlayView = new View(activity);
    App.overlayY = 7;
    TestScreen a = new TestScreen(), b = new TestScreen();

    m.switchScreen(a, false);
    assertTrue(a.active);
    hasChildren(App.rootLayout, a.body, App.overlayView);
    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) App.overlayView.getLayoutParams();
    // The overlay is 220x50, centred across the 480-wide layout at x = (480 - 220) / 2 = 130, and
    // placed at y = overlayY.
    assertArrayEquals(new int[] {220, 50, (480 - 220) / 2, 7}, new int[] {lp.width, lp.height, lp.x, lp.y});

    m.switchScreen(b, false);
    // The second switch is posted, so a stays current and active until the looper idles.
    assertSame(a, m.currentScreen());
    assertTrue(a.active && !b.active);
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(b, m.currentScreen());
    assertTrue(!a.active && b.active);
    assertSame(b.body, App.rootLayout.getChildAt(0));

    App.rootLayout.removeView(App.overlayView);
    b.body.removeAllViews();
    // Restoring puts the body and the overlay back into the root layout, and the content view back
    // into the body.
    m.restoreScreen(m.currentScreen());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(b.active);
    hasChildren(App.rootLayout, b.body, App.overlayView);
    hasChildren(b.body, b.contentView);

    m.switchScreen(a, true);
    // With true, the switch takes effect without idling the looper.
    assertTrue(a.active && !b.active);
  }

  @Test public void layoutContentAddsPanelsOnlyOutsideTouchMode() {
    TestScreen s = new TestScreen();
    s.layoutContent(true);
    hasChildren(s.body, s.contentView);
    s.layoutContent(false);
    hasChildren(s.body, s.topBar, s.contentView, s.bottomBar);
    s.setPanelsVisible(false);
    s.layoutContent(false);
    // With the panels hidden, only the top bar is dropped; the bottom bar stays.
    hasChildren(s.body, s.contentView, s.bottomBar);
  }
}

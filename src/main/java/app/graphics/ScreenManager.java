/*
 * Keeps a stack of screens and swaps the activity's root layout to show the newest one; each
 * Assets instance holds one manager, created on first getInstance. showScreen detaches the current
 * top, pushes the new screen, puts its body and the optional overlay view into the root layout,
 * then attaches it, so currentScreen returns the last screen shown.
 */
package app.graphics;

import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.AbsoluteLayout;

import app.midp.core.App;
import app.midp.core.Assets;

import java.util.Stack;

public class ScreenManager implements Runnable {

    Stack screenStack = new Stack();
    Screen screen;

    protected ScreenManager() {
    }

    public static ScreenManager getInstance(Assets assets) {
        if (assets.screenManager==null)
            assets.screenManager=new ScreenManager();

        return assets.screenManager ;
    }

    public Screen currentScreen() {
        return screenStack.empty() ? null : (Screen) screenStack.peek();
    }

    protected void showScreen(Screen s) {
        if (!screenStack.empty()) {
            ((Screen) screenStack.peek()).onDetach(this);
        }

        // A null screen only detaches the current one.
        if (s != null) {
            screenStack.push(s);
            try {
                App.rootLayout.removeAllViews();
                App.rootLayout.addView(s.body);
                if (App.overlayView != null) {
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    App.activity.getWindowManager().getDefaultDisplay()
                            .getMetrics(displaymetrics);

                    int width = displaymetrics.widthPixels;

                    // The 220x50 px overlay is centered horizontally on the display; e.g. width
                    // 1080 puts it at x 430.
                    AbsoluteLayout.LayoutParams overlayParams = new AbsoluteLayout.LayoutParams(220, 50, (width - 220) / 2, App.overlayY);


                    App.rootLayout.addView(App.overlayView, overlayParams);


                }
            } catch (Exception ex) {
                Log.e("MIDlet ", "haha kaka " + ex.toString() + " , " + ex.getMessage());
            }

            // Layout failures are logged and the screen is still attached.
            s.onAttach(this);

        }
    }

    /**
     * With a screen already shown and no compulsion, the switch is posted to the current body's
     * queue and done later by run; a later call before then replaces the pending screen.
     */
    public void switchScreen(Screen s, boolean compulsory) {
        if (screenStack.empty() || compulsory) {
            showScreen(s);

        } else {
            screen = s;
            Screen ms = (Screen) screenStack.peek();
            ms.body.post(this);
        }
    }

    public void restoreScreen(Screen s) {
        switchScreen(s,false);
    }

    public void run() {
        showScreen(screen);
    }
}

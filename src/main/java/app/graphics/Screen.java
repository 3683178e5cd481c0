/*
 * Base screen that arranges a content view inside a vertical body layout, with a grey top bar when
 * panels are visible and a dark bottom bar, both left out in touch mode. ScreenManager calls
 * onAttach and onDetach, which flip the active flag and forward to the GameCanvas show and hide
 * hooks. While active, a change of touch mode or panel visibility rebuilds the body at once;
 * otherwise the change waits for the next attach. Clicks go to the listener together with the
 * matching ClickTargets entry.
 */
package app.graphics;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Vector;

public abstract class Screen implements View.OnClickListener {
    /**
     * Set only between onAttach and onDetach.
     */
    boolean active = false;
    protected View contentView;
    private boolean touchable = true;
    private boolean panelsVisible = true;
    protected Listener listener;

    protected Vector buttons = new Vector();
    protected ContentLayout body;
    protected StatusBar topBar;
    protected BarLayout bottomBar;

    public Screen() {
        body = new ContentLayout();
        topBar = new StatusBar();
        topBar.setBackgroundColor(0xFF808080);

        bottomBar = new BarLayout();
        bottomBar.setBackgroundColor(0xFF202020);
    }

    protected void onAttach(ScreenManager screenManager) {
        active = true;
        layoutContent(touchable);
        if (this instanceof GameCanvas) {
            ((GameCanvas) this).onShowScreen();
        }
    }

    public final void setPanelsVisible(boolean visible) {
        panelsVisible = visible;
        if (active) {
            layoutContent(touchable);
        }
    }

    public final boolean isTouchable() {
        return touchable;
    }

    protected void onDetach(ScreenManager screenManager) {
        active = false;
        if (this instanceof GameCanvas) {
            ((GameCanvas) this).onHideScreen();
        }
    }

    public final void setTouchable(boolean t) {
        touchable = t;
        if (active) {
            layoutContent(touchable);
        }
    }


    public final void layoutContent(boolean touch) {
        // The content view is removed from any parent first, because Android refuses to add a view
        // that already has one.
        body.removeAllViews();
        if (contentView != null) {
            ViewParent vp = contentView.getParent();
            if (vp != null)
                ((ViewGroup) vp).removeView(contentView);
        }
        if (touch) {
            body.addView(contentView);

        } else {
            if (panelsVisible) {
                body.addView(topBar);
            }
            body.addView(contentView);
            body.addView(bottomBar);

        }
    }

    public void onClick(View v) {
        if (listener != null) {
            // Only the first entry in buttons holding the view is reported.
            for (int i = 0; i < buttons.size(); i++) {
                ClickTargets ct = (ClickTargets) buttons.elementAt(i);
                if (ct.isTarget(v)) {
                    listener.handle(ct, this);
                    break;
                }

            }
        }

    }


}

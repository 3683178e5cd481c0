/*
 * Empty text view for the top bar that takes the full offered width and a fixed height of 30
 * pixels.
 */
package app.graphics;

import android.widget.TextView;

import app.midp.core.App;

public class StatusBar extends TextView {
    public StatusBar() {
        super(App.activity);
        setText("");

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, 30);
    }

}

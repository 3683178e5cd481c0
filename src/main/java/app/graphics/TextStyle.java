/*
 * Wraps a Paint set up from a MIDP-style style and size code, and measures line height and string
 * width with it.
 */
package app.graphics;

import android.graphics.Paint;

public class TextStyle {
    public Paint paint;

    public TextStyle() {
        paint = new Paint();
    }

    public static TextStyle create(int color, int style, int size) {
        TextStyle ts = new TextStyle();
        // MIDP's STYLE_BOLD is the style's 1 bit.
        if ((style & 1) != 0)
            ts.paint.setFakeBoldText(true);

        // size codes 8, 0 and 16 select small, medium and large text
        if (size == 8)
            ts.paint.setTextSize(16);
        else if (size == 0)
            ts.paint.setTextSize(20);
        else if (size == 16)
            ts.paint.setTextSize(24);
        // Other size codes keep the Paint's default text size.
        return ts;
    }

    public int getLineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so e.g. ascent -15 and descent 4 give 19.
        return (int) (metrics.descent - metrics.ascent);
    }

    public int measureWidth(String s) {
        // The float width is truncated to an int.
        return (int) (paint.measureText(s));
    }

}

/*
 * Callbacks through which a screen receives key, touch and draw events and activation changes, and
 * reports a layout offset.
 */
package app.graphics;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface InputListener
{
	void onKeyPressed(int key,KeyEvent event);
	void onTouch(MotionEvent event);
	void onKeyReleased(int keyCode,KeyEvent event);
	void onDraw(Canvas g);
	void setActive(boolean active);
        int getLayoutOffset();
}

/*
 * Hosts the game's drawing surface and forwards draw, key and touch events to an InputListener. It
 * also switches the listener on or off through setActive as window focus, visibility and the
 * surface's lifecycle change. surfaceReady tracks whether the surface currently exists, set on
 * creation and cleared on destruction.
 */
package app.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.midp.core.App;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	Paint paint = new Paint();
	InputListener game;

	public boolean surfaceReady = false;

	public GameSurfaceView(InputListener g) {
		super(App.activity);
		game = g;
		// Focusable so the key callbacks below receive key events.
		this.setFocusable(true);
		getHolder().addCallback(this);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		game.onDraw(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		game.onKeyPressed(keyCode, event);
		// Returning true marks every key as handled, so none reach default handling.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		game.onKeyReleased(keyCode, event);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Height is reduced by the listener's layout offset; width is taken as offered.
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec) - game.getLayoutOffset();
		this.setMeasuredDimension(parentWidth, parentHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		super.onTouchEvent(e);

		game.onTouch(e);

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		game.setActive(hasWindowFocus);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Hidden or gone disables the game; any other visibility re-enables it.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			game.setActive(false);
		} else {
			game.setActive(true);
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		super.verifyDrawable(who);
		// Claims every drawable as its own, whatever the superclass returns.
		return true;
	}

	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.e("MDIlet ", "surfaceChanged");
		// A size or format change resumes the game.
		game.setActive(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("MDIlet ", "surfaceCreated");
		this.surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("MDIlet ", "surfaceDestroyed");
		surfaceReady = false;
		game.setActive(false);
	}
}

/*
 * Hosts a MIDP-style game canvas on a SurfaceView with an on-screen joystick and buttons.
 * requestRedraw marks the frame dirty and schedules RedrawHandler on the main looper, which calls
 * redrawIfNeeded, then redrawNow, then drawFrame. drawFrame letterboxes the scaled game screen,
 * lets the subclass render, and recomputes the control positions held in static fields.
 * handleTouch hit-tests those positions, turns joystick angles and button presses into key codes
 * and feeds them to handleKeyPress, which tracks one held key for repeat timing. Hardware keys
 * skip that tracking and go through mapKeyCode straight to the key hooks that subclasses override.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.midp.core.App;

public abstract class GameCanvas extends Screen implements InputListener
{

    /**
     * Letterbox offset of the scaled game screen inside the view, set by drawFrame and subtracted
     * from touch coordinates.
     */
    static int offsetX = 0;
    static int offsetY = 0;
    /**
     * Static, so the control geometry is shared by every GameCanvas; handleTouch and drawOverlay
     * read it, and drawFrame rewrites the sizes and button positions on each frame it renders.
     */
    static int joyWidth = 120, joyHeight = 120;
    static int leftButtonX, leftButtonY, rightButtonX, rightButtonY;
    static int centerX, centerY;
    static int joyX = 0, joyY = 0, statusHeight = 0;
    static int smallButtonW, smallButtonH, bigButtonW, bigButtonH;

    /**
     * Ascending thresholds for getAngle's slope value (dy*1000/dx): the highest index s whose
     * entry the slope reaches adds s*5 degrees, so the 18 entries cover 0 to 85 degrees.
     */
    public static final int[] ANGLE_LIMITS = {0, 87, 176, 267, 363, 466, 577, 700, 839, 1000, 1191, 1428, 1732, 2144, 2747, 3732, 5671, 11430};
    public static final int[] ANGLE_CURVE = {0, 87, 173, 258, 342, 422, 500, 573, 642, 707, 766, 819, 866, 906, 939, 965, 984, 996, 1000};

    /**
     * Six ints per button: x, y, label character, key code sent, column (-1 left edge, 1 right
     * edge) and enabled flag. drawFrame fills x and y, so they start at 0; a row whose last entry
     * is zero is skipped by every loop.
     */
    static int buttonTable[] = {
        0, 0, '1', '1', -1, 1,
        0, 0, '7', '7', -1, 1,
        0, 0, '*', '*', -1, 1,
        0, 0, '3', '3', 1, 1,
        0, 0, '9', '9', 1, 1,
        0, 0, '#', '#', 1, 1,
        0, 0, '0', '0', 1, 1
    };

    static int pressDelay = 0;
    /**
     * pressedKey selects the control drawOverlay highlights (0x0080 up, 0x0100 down, 0x0200 left,
     * 0x0400 right, 0x0800 and 0x1000 side buttons, 0x2000 center, or a table button's character);
     * pressedCode is the key code sent for it.
     */
    static int pressedKey = 0;
    static int pressedCode = 0;

    static boolean needsRedraw = false;
    static int lastHit;
    /**
     * 1 while the touch is on the joystick, 2 on a button, 0 after release; a move that lands on
     * no control keeps the previous zone.
     */
    static int hitZone = 0;

    private RedrawHandler redrawHandler = null;
    boolean pendingRedraw;
    /**
     * Counts requestRedraw calls since the last drawFrame and is guarded by lock, because
     * waitForRedraw polls it.
     */
    int pendingCount;
    Object lock = new Object();

    protected boolean canvasVisible;
    protected boolean shown = false;
    /**
     * drawFrame renders only while this is set and clears it before render, so a request made
     * during render is not lost.
     */
    boolean dirty = true;


    Bitmap buffer = null;
    /**
     * Repeat tracking for the one key held through touch: its code (0 for none), when it last
     * fired and how many events it has seen.
     */
    int repeatKey = 0;
    long repeatTime = 0;
    int repeatCount = 0;


    public GameCanvas() {
        this.pendingRedraw = false;
        this.pendingCount = 0;

        canvasVisible = true;
        // The handler is bound to the main looper, so redraws run on the UI thread; the current
        // thread is first given a looper if it has none.
        if (Looper.myLooper() == null)
            Looper.prepare();
        Looper looper = Looper.getMainLooper();

        this.redrawHandler = new RedrawHandler(this, looper);

        this.contentView = new GameSurfaceView(this);
        // Screen's active flag is still false here, so both setters only record flags; the layout
        // (content view plus bottom bar, no top bar) is built on attach.
        setTouchable(false);
        setPanelsVisible(false);


    }

    /**
     * D-pad, menu and back keys map to -1 through -7, digit, star and pound keys to their ASCII
     * characters, and anything else to 0.
     */
    private int mapKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return -1;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return -2;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return -3;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return -4;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return -5;
            case KeyEvent.KEYCODE_MENU:
                return -6;
            case KeyEvent.KEYCODE_BACK:
                return -7;

            case KeyEvent.KEYCODE_STAR:
                return '*';
            case KeyEvent.KEYCODE_0:
                return '0';
            case KeyEvent.KEYCODE_POUND:
                return '#';
            case KeyEvent.KEYCODE_1:
                return '1';
            case KeyEvent.KEYCODE_2:
                return '2';
            case KeyEvent.KEYCODE_3:
                return '3';
            case KeyEvent.KEYCODE_4:
                return '4';
            case KeyEvent.KEYCODE_5:
                return '5';
            case KeyEvent.KEYCODE_6:
                return '6';
            case KeyEvent.KEYCODE_7:
                return '7';
            case KeyEvent.KEYCODE_8:
                return '8';
            case KeyEvent.KEYCODE_9:
                return '9';


        }
        return 0;
    }

    /**
     * handleTouch feeds this. A repeat of the held key fires onKeyRepeatHook once the elapsed time
     * reaches 350 ms (250 ms while a joystick direction is held) minus the repeat count capped at
     * 4; e.g. the third joystick call needs 250-3=247 ms since the last fire. A different key
     * releases the held one and then fires onKeyDown.
     */
    public void handleKeyPress(int keyCode) {


        if (keyCode == repeatKey) {
            int delayReset = 350;
            if ((pressedKey == 0x0080) || (pressedKey == 0x0100) ||
                    (pressedKey == 0x0200) || (pressedKey == 0x0400))
                delayReset = 250;

            repeatCount++;
            if ((System.currentTimeMillis() - repeatTime) >= (delayReset - (repeatCount > 4 ? 4 : repeatCount))) {
                repeatTime = System.currentTimeMillis();

                onKeyRepeatHook(keyCode);

            }
        } else {
            // releaseKey sends key-up for repeatKey itself, so the old key goes up before the new
            // one goes down.
            if (repeatKey != 0)
                releaseKey(repeatKey);
            repeatCount = 0;
            repeatKey = keyCode;
            repeatTime = System.currentTimeMillis();

            onKeyDown(keyCode);
        }

    }

    /**
     * A DOWN or MOVE that lands on a control becomes a key press through handleKeyPress and
     * returns early; an UP releases any pressed key. Coordinates are view pixels, compared against
     * the geometry from the last drawFrame.
     */
    public void handleTouch(int x, int y, int type) {

        pressDelay = 0;
        lastHit = 0;

        if ((type == MotionEvent.ACTION_DOWN) || (type == MotionEvent.ACTION_MOVE)) {
            if ((x > joyX) && (x <= (joyX + joyWidth)) && (y > joyY) &&
                    (y <= (joyY + joyHeight))) {
                hitZone = 1;
            } else if ((x > leftButtonX) && (x <= (leftButtonX + smallButtonW)) &&
                    (y > leftButtonY) && (y <= (leftButtonY + smallButtonH))) {
                hitZone = 2;

            } else if ((x > rightButtonX) && (x <= (rightButtonX + smallButtonW)) &&
                    (y > rightButtonY) && (y <= (rightButtonY + smallButtonH))) {
                hitZone = 2;

            } else if ((x > (centerX - bigButtonW / 2)) && (x <= (centerX + bigButtonW / 2)) &&
                    (y > (centerY - bigButtonH / 2)) && (y <= (centerY + bigButtonH / 2))) {
                hitZone = 2;
            } else {
                // Enabled table buttons use the small button size; the first row containing the
                // point counts.
                for (int i = 0; i < buttonTable.length; i += 6) {
                    if (buttonTable[i + 5] != 0) {
                        if ((x > buttonTable[i + 0]) && (x <= (buttonTable[i + 0] + smallButtonW)) &&
                                (y > buttonTable[i + 1]) && (y <= (buttonTable[i + 1] + smallButtonH))) {

                            hitZone = 2;

                            break;
                        }
                    }
                }
            }
        }

        if ((type == MotionEvent.ACTION_MOVE) || (type == MotionEvent.ACTION_DOWN)) {
            boolean isPad = false;

            if ((x > joyX) && (x <= (joyX + joyWidth)) && (y > joyY) &&
                    (y <= (joyY + joyHeight))) {

                isPad = true;
                hitZone = 1;

                // Angle from the joystick center with y pointing down, so 90 is below and 270
                // above. E.g. 40 px right and 10 px up gives 350, which falls to the else branch
                // and presses right.
                int angle = getAngle(joyX + joyWidth / 2, joyY + joyHeight / 2, x, y);

                // (45,135] is down, (135,225] left, (225,315] up; the rest, around 0/360, is
                // right.
                if ((angle <= 315) && (angle > 45)) {
                    if ((angle > 45) && (angle <= 135)) {
                        pressedKey = 0x0100;
                        pressedCode = -2;
                    } else if ((angle > 135) && (angle <= 225)) {
                        pressedKey = 0x0200;
                        pressedCode = -3;
                    } else {
                        pressedKey = 0x0080;
                        pressedCode = -1;
                    }
                } else {
                    pressedKey = 0x0400;
                    pressedCode = -4;
                }

                pressDelay = 10;
            }
            // Later checks overwrite earlier ones, so where rectangles overlap the center button
            // beats table buttons, which beat the side buttons.
            if (hitZone == 2) {
                if ((x > leftButtonX) && (x <= (leftButtonX + smallButtonW)) &&
                        (y > leftButtonY) && (y <= (leftButtonY + smallButtonH))) {
                    pressedKey = 0x0800;
                    pressedCode = -6;
                    isPad = true;
                }
                if ((x > rightButtonX) && (x <= (rightButtonX + smallButtonW)) &&
                        (y > rightButtonY) && (y <= (rightButtonY + smallButtonH))) {
                    pressedKey = 0x1000;
                    pressedCode = -7;
                    isPad = true;
                }


                for (int i = 0; i < buttonTable.length; i += 6) {
                    if (buttonTable[i + 5] != 0) {
                        if ((x > buttonTable[i + 0]) && (x <= (buttonTable[i + 0] + smallButtonW)) &&
                                (y > buttonTable[i + 1]) && (y <= (buttonTable[i + 1] + smallButtonH))) {

                            // A table button sends its character as both the highlight key and the
                            // key code.
                            pressedKey = buttonTable[i + 3];

                            pressedCode = buttonTable[i + 3];
                            isPad = true;
                            break;
                        }
                    }
                }

                if ((x > (centerX - bigButtonW / 2)) && (x <= (centerX + bigButtonW / 2)) &&
                        (y > (centerY - bigButtonH / 2)) && (y <= (centerY + bigButtonH / 2))) {
                    pressedKey = 0x2000;
                    pressedCode = -5;
                    isPad = true;
                }
            }


            // A control hit returns here, skipping the game-coordinate conversion below.
            if (isPad) {
                needsRedraw = true;
                handleKeyPress(pressedCode);

                return;
            }


        }

        // UP releases the held key and clears the highlight.
        if (type == MotionEvent.ACTION_UP) {
            hitZone = 0;
            if (pressedKey != 0)
                releaseKey(pressedCode);
            pressedKey = 0;
        }


        // Other touches are mapped into game-screen coordinates by undoing drawFrame's translate
        // and scale; e.g. x=300 with offsetX 60 and scale 1.5 gives 160, the compound division
        // truncating back to int.
        x = x - offsetX;
        y = y - offsetY;

        if (App.isScaled()) {
            x /= App.getScaleX();
            y /= App.getScaleY();
        }
    }

    /**
     * Hardware keys bypass handleKeyPress, so they get no repeat tracking, and unmapped keys
     * arrive as 0.
     */
    @Override
    public void onKeyPressed(int keyCode, KeyEvent event) {
            onKeyDown(mapKeyCode(keyCode));
    }

    /**
     * Subclasses draw one frame in game-screen units; drawFrame has already applied translate and
     * scale, and exceptions thrown here are swallowed.
     */
    protected abstract void render(CanvasPainter drawContext);

    /**
     * Runs after every drawFrame, whether or not a frame was rendered.
     */
    protected void onPostDraw(Canvas graphics) {
    }

    /**
     * Draws only when the view is visible, the canvas active and the frame dirty: it centers the
     * scaled game screen, draws it, paints the letterbox, recomputes the control geometry and
     * draws the overlay. pendingCount is cleared in every case.
     */
    protected void drawFrame(Canvas graphics, Bitmap backbuffer) {
        if ((contentView.getVisibility() == View.VISIBLE) && canvasVisible && dirty) {
            float mx = App.getScaleX();
            float my = App.getScaleY();


            boolean changedScale = App.isScaled();
            int xSize = App.getScreenWidth();
            int ySize = App.getScreenHeight();

            // E.g. a 240x320 screen at scale 3 in a 1080x1920 view gives xSize 720, ySize 960,
            // offsetX 180 and offsetY 480.
            if (changedScale) {
                ySize *= my;
                xSize *= mx;
            }
            graphics.save();
            offsetX = 0;
            offsetY = 0;
            if (changedScale) {
                offsetX = (contentView.getWidth() - xSize) / 2;
                offsetY = (contentView.getHeight() - ySize) / 2;
                graphics.translate(offsetX, offsetY);

            }

            dirty = false;

            // A supplied backbuffer is drawn unscaled at the offset; only the render path gets the
            // scale transform.
            if (backbuffer != null) {
                graphics.drawBitmap(backbuffer, 0, 0, null);
            } else {
                if (changedScale) {
                    Log.e("MIDlet ", "haha 790 " + mx + " , " + my);
                    graphics.scale(mx, my);
                }

                CanvasPainter g = new CanvasPainter(graphics);

                try {

                    render(g);
                } catch (Exception ex) {
                }

            }
            // Undoing translate and scale lets the letterbox and overlay below use view pixels.
            graphics.restore();

            // letterbox the unused area around the scaled screen
            if (App.isScaled()) {

                // Right and bottom bands left over by the centered screen; in the example above
                // cutRight is 1080-720-180=180.
                int cutRight = contentView.getWidth() - xSize - offsetX;
                int cutBottom = contentView.getHeight() - ySize - offsetY;

                // restore() has dropped the clips that render set, so intersecting with the whole
                // view (Android 9 and later refuse REPLACE) lets the borders outside the
                // translated screen area be painted.
                graphics.clipRect(0, 0, contentView.getWidth(), contentView.getHeight());

                Paint p = new Paint();
                p.setColor(0xff000000);
                p.setStyle(Paint.Style.FILL);
                // Top and bottom bands span only the screen's width; the side bands below run the
                // full view height and so cover the corners.
                graphics.drawRect(offsetX, 0, offsetX + xSize, offsetY, p); // top
                graphics.drawRect(offsetX, offsetY + ySize, offsetX + xSize, offsetY + ySize + cutBottom, p); // bottom


                if (App.leftBorder != null)
                    graphics.drawBitmap(App.leftBorder, null, new RectF(0, 0, offsetX + 0, 0 + contentView.getHeight()), null);  // fill left side
                else
                    graphics.drawRect(0, 0, offsetX + 0, 0 + contentView.getHeight(), p);  // fill left side


                if (App.rightBorder != null)
                    graphics.drawBitmap(App.rightBorder, null, new RectF(offsetX + xSize, 0, offsetX + xSize + cutRight, 0 + contentView.getHeight()), null);

                else
                    graphics.drawRect(offsetX + xSize, 0, offsetX + xSize + cutRight, 0 + contentView.getHeight(), p);
            }


            // Geometry is rebuilt from the current bitmaps and this frame's offsets, so touches
            // are tested against the positions the overlay is drawn at.
            smallButtonW = App.button.getWidth();
            smallButtonH = App.button.getHeight();

            bigButtonW = App.centerButton.getWidth();
            bigButtonH = App.centerButton.getHeight();

            joyWidth = App.joystick.getWidth();
            joyHeight = App.joystick.getHeight();

            // Vertical room for the joystick, a 15 px gap and one small button.
            statusHeight = joyHeight + 15 + smallButtonH;

            // Side buttons sit just outside the screen's left and right edges at its bottom,
            // clamped into the view when the band is narrower than a button.
            leftButtonX = offsetX - smallButtonW;
            if (leftButtonX < 0)
                leftButtonX = 0;
            leftButtonY = offsetY + ySize - smallButtonH;

            rightButtonX = offsetX + xSize;
            if ((rightButtonX + smallButtonW) > contentView.getWidth())
                rightButtonX = contentView.getWidth() - smallButtonW;

            rightButtonY = offsetY + ySize - App.button.getHeight();

            // The center button is centered between the screen's right edge and the view's right
            // edge (990 in the example), clamped into the view, with its bottom 10 px above the
            // side buttons' top.
            centerX = (contentView.getWidth() + offsetX + xSize) / 2;
            if ((centerX + bigButtonW / 2) > contentView.getWidth())
                centerX = contentView.getWidth() - bigButtonW / 2;
            centerY = offsetY + ySize - 10 - smallButtonH - bigButtonH / 2;

            // The joystick's top edge is statusHeight above the screen's bottom.
            joyY = offsetY + ySize - statusHeight;

            // The left and right button columns start 5 px down and are spaced by button height
            // plus 5.
            int leftY = 5, rightY = 5;

            // Enabled table buttons stack down the view's left or right edge by their column
            // entry; e.g. with 40 px buttons the left column gets y = offsetY+5, +50, +95.
            for (int i = 0; i < buttonTable.length; i += 6) {
                if (buttonTable[i + 5] != 0) {
                    if (buttonTable[i + 4] == -1) {
                        buttonTable[i + 0] = 0;
                        buttonTable[i + 1] = offsetY + leftY;
                        leftY += smallButtonH + 5;
                    } else if (buttonTable[i + 4] == 1) {
                        buttonTable[i + 0] = contentView.getWidth() - smallButtonW;
                        buttonTable[i + 1] = offsetY + rightY;
                        rightY += smallButtonH + 5;
                    }

                }
            }

            drawOverlay(graphics);
            needsRedraw = false;
        }
        // Cleared under lock even when nothing was drawn, which lets waitForRedraw return.
        synchronized (lock) {
            pendingCount = 0;
        }
        // pendingRedraw keeps frames coming every 10 ms by marking the frame dirty and
        // rescheduling.
        if (pendingRedraw) {
            dirty = true;
            redrawHandler.scheduleRedraw(10);
        }

        onPostDraw(graphics);


    }

    @Override
    public void onTouch(MotionEvent event) {
            handleTouch((int) event.getX(), (int) event.getY(), event.getAction());
    }

    /**
     * Skips drawing while the app is paused or the canvas hidden; dirty stays set for a later
     * request.
     */
    public void redrawIfNeeded() {
        if ((!App.paused) && canvasVisible)
            redrawNow();


    }

    /**
     * The argument is ignored: key-up goes out for the tracked repeatKey, then tracking is reset
     * so the next press counts as new.
     */
    public void releaseKey(int keyCode) {
        onKeyUpHook(repeatKey);
        repeatKey = 0;
        repeatCount = 0;
    }

    @Override
    public void onKeyReleased(int keyCode, KeyEvent event) {

        onKeyUpHook(mapKeyCode(keyCode));

    }




    @Override
    public void onDraw(Canvas graphics) {
        // Same drawFrame as redrawNow, with the canvas supplied by the caller.
        drawFrame(graphics, null);
    }

    /**
     * Locks the whole surface, draws into it and posts it; the finally block unlocks only a canvas
     * that was obtained, even if drawFrame throws.
     */
    public void redrawNow() {
        Canvas graphics = null;
        try {

            graphics = ((GameSurfaceView) contentView).getHolder().lockCanvas(null);

            // No canvas while there is no surface: the frame stays dirty for the next redraw.
            if (graphics != null)
                drawFrame(graphics, null);

        } finally {
            if (graphics != null) {
                ((GameSurfaceView) contentView).getHolder().unlockCanvasAndPost(graphics);
            }
        }

    }


    private void drawText(Canvas graphics, String text, float x, float y, Paint paint) {

        graphics.drawText(text, x, y, paint);

    }


    protected void onKeyDown(int keyCode) {

        onKeyDownAction(keyCode);
    }


    /**
     * Draws the controls only in touch mode, at the positions drawFrame just computed, using the
     * pressed bitmap for the control matching pressedKey.
     */
    public void drawOverlay(Canvas graphics) {
        if (isTouchable()) {
            Paint paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setTextSize(16);

            Rect bounds = new Rect();
            // The bounds of "#" size every label; the width is used on both axes, and subtracting
            // the negative ascent moves the baseline down into the button.
            paint.getTextBounds("#", 0, 1, bounds);

            if (pressedKey == 0x0200)
                graphics.drawBitmap(App.joystickLeft, joyX, joyY, null);
            else if (pressedKey == 0x0400)
                graphics.drawBitmap(App.joystickRight, joyX, joyY, null);
            else if (pressedKey == 0x0080)
                graphics.drawBitmap(App.joystickUp, joyX, joyY, null);
            else if (pressedKey == 0x0100)
                graphics.drawBitmap(App.joystickDown, joyX, joyY, null);
            else
                graphics.drawBitmap(App.joystick, joyX, joyY, null);

            if (pressedKey == 0x0800)
                graphics.drawBitmap(App.buttonPressed, leftButtonX, leftButtonY, null);
            else
                graphics.drawBitmap(App.button, leftButtonX, leftButtonY, null);

            if (pressedKey == 0x1000)
                graphics.drawBitmap(App.buttonPressed, rightButtonX, rightButtonY, null);
            else
                graphics.drawBitmap(App.button, rightButtonX, rightButtonY, null);

            for (int i = 0; i < buttonTable.length; i += 6) {
                if (buttonTable[i + 5] != 0) {
                    if (pressedKey == buttonTable[i + 3])
                        graphics.drawBitmap(App.buttonPressed, buttonTable[i + 0], buttonTable[i + 1], null);
                    else
                        graphics.drawBitmap(App.button, buttonTable[i + 0], buttonTable[i + 1], null);

                    drawText(graphics, String.valueOf((char) buttonTable[i + 2]),
                            buttonTable[i + 0] + smallButtonW / 2 - bounds.width() / 2,
                            buttonTable[i + 1] + smallButtonH / 2 - bounds.width() / 2 -
                                    paint.getFontMetrics().ascent, paint);
                }
            }

            if (pressedKey == 0x2000)
                graphics.drawBitmap(App.centerButtonPressed, centerX - App.centerButtonPressed.getWidth() / 2, centerY - App.centerButtonPressed.getHeight() / 2, null);
            else
                graphics.drawBitmap(App.centerButton, centerX - App.centerButton.getWidth() / 2, centerY - App.centerButton.getHeight() / 2, null);

            drawText(graphics, "5",
                    centerX - bounds.width() / 2,
                    centerY - bounds.width() / 2 -
                            paint.getFontMetrics().ascent, paint);
        }
    }

    /**
     * Marks the canvas shown and runs onShow, logging a failure instead of propagating it, so the
     * redraw request still goes out.
     */
    protected void onShowScreen() {
    Log.e("MIDlet " , "Inner_showNotify ");
        shown = true;
        try {

            onShow();
        } catch (Exception ex) {
            Log.e("MIDlet ", "onShow failed", ex);
        }
        requestRedraw();
    }

    protected void onKeyUpHook(int keyCode) {

        onKeyUpAction(keyCode);
    }


    /**
     * Returns the direction from (fromX,fromY) to (toX,toY) in 5-degree steps with y growing
     * downward: 0 right, 90 below, 180 left, 270 above; equal points give 90.
     */
    public static final int getAngle(int fromX, int fromY, int toX,
                                  int toY)

    {
        if (fromX != toX) {
            int angle = 0, sign = 0;

            // Base and sign pick the quadrant: below-right counts up from 0, above-right down from
            // 360, below-left down from 180, above-left up from 180.
            if (toX > fromX) {
                angle = 0;
                sign = 1;

                if (toY < fromY) {
                    angle = 360;
                    sign = -1;
                }
            } else {
                angle = 180;
                sign = -1;

                if (toY < fromY) {
                    angle = 180;
                    sign = 1;
                }
            }

            // The parameters are reused for the absolute deltas, and dx is nonzero in this branch.
            // E.g. dx 40 and dy 10 give coef 250, whose highest limit reached is 176 at s=2, i.e.
            // 10 degrees.
            fromX = Math.abs(fromX - toX);
            fromY = Math.abs(fromY - toY);
            int coef = (fromY * 1000) / fromX;
            int s = ANGLE_LIMITS.length - 1;

            for (; s >= 0; s--) {
                if (coef >= ANGLE_LIMITS[s]) {
                    angle += s * 5 * sign;

                    break;
                }
            }

            // steeper than every limit: treat as vertical
            if (s == -1) {
                angle += 90 * sign;
            }

            return angle;
        } else {
            if (toY >= fromY) {
                return 90;   // Under

            } else {
                return 270;   // Top

            }
        }
    }



     /**
      * Activation runs the show hook and requests a redraw; deactivation runs onHide and clears
      * canvasVisible, which stops redrawIfNeeded from drawing.
      */
     @Override
     public void setActive(boolean b) {
        if (b) {
            onShowScreen();
            canvasVisible = true;
            requestRedraw();
        } else {
            onHide();
            canvasVisible = false;
        }

    }

    protected void onHideScreen() {
        onHide();
    }



    protected void onKeyRepeatHook(int keyCode) {

        onKeyRepeatAction(keyCode);
    }

    /**
     * Switches between the touch overlay layout and the bar layout; Screen relayouts at once only
     * while attached.
     */
    public void setInputEnabled(boolean enabled) {
        setTouchable(enabled);
    }

    @Override
    public int getLayoutOffset() {
        // 0 in touch mode, 50 while the bottom bar is shown.
        return isTouchable() ? 0 : 50;
    }


    protected void onKeyDownAction(int keyCode) {
    }


    /**
     * Each call pushes the scheduled draw out to 3 ms from now, because scheduleRedraw replaces
     * any queued message, so a burst of requests yields one frame.
     */
    public void requestRedraw() {
        dirty = true;
        synchronized (lock) {
            pendingCount++;
        }
        redrawHandler.scheduleRedraw(3);
    }

    protected void onKeyRepeatAction(int keyCode) {
    }

    /**
     * Polls pendingCount, yielding between checks, and gives up after five yields, so it may
     * return before the requested frame is drawn.
     */
    public final void waitForRedraw() {

        int c = 0;
        for (; ; ) {
            synchronized (lock) {
                if (pendingCount == 0)
                    break;
            }
            c++;
            if (c > 5)
                break;
            Thread.yield();
        }
    }

    protected void onKeyUpAction(int keyCode) {
    }

    protected void onHide() {
    }

    protected void onShow() {
    }


    public void run() {
        Log.e("MIDlet " , "canvas run");

    }

}

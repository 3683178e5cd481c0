/*
 * Connects the Android activity lifecycle to a MIDlet-style game. onCreate publishes this activity
 * and its services through static App fields, and onPause and onResume pause and resume the
 * MIDlet. The back key opens a yes/no dialog whose yes button sets App.exitRequested and finishes
 * the activity. Because the MIDlet and root layout are static, a recreated activity reuses them
 * and restores the current screen, and onDestroy either ends the process or releases the layout.
 */
package com.renrelix.snow;

import app.graphics.ScreenManager;
import app.midp.core.App;
import app.midp.core.Assets;
import com.adsdk.android.ads.AdView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

/**
 * Android host activity: sets up the fullscreen layout, the ad view and the d-pad bitmaps, and
 * creates the MIDlet only once.
 */
public class first
    extends Activity
    implements View.OnClickListener, View.OnTouchListener, SensorEventListener, DialogInterface.OnClickListener, View.OnFocusChangeListener {

  /**
   * Static, so it outlives this activity instance and a later onCreate finds it non-null.
   */
  public static Assets midlet = null;

  public void initMidlet() {
    if (midlet == null) {
      midlet = new MainMidlet();
      App.midlet = midlet;
    }
  }

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // The root layout is shared across activity instances and is created only the first time.
    if (App.rootLayout == null)
      App.rootLayout = new AbsoluteLayout(this);
    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0);
    setContentView(App.rootLayout, layoutParams);
    App.activity = this;
    // Non-null only when an earlier activity instance already created the MIDlet; its current
    // screen is shown again rather than rebuilt.
    if (midlet != null) {
      ScreenManager mgr = ScreenManager.getInstance(midlet);
      mgr.restoreScreen(mgr.currentScreen());
    }

    App.overlayView = new AdView(this, 0xFF888888, 0xFFFFFFFF, 100);
    App.updateInterval = 30;
    App.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    App.packageManager = getPackageManager();
    App.assetManager = getAssets();

    App.joystick = BitmapFactory.decodeResource(getResources(), R.drawable.d_c);
    App.joystickUp = BitmapFactory.decodeResource(getResources(), R.drawable.d_u);
    App.joystickDown = BitmapFactory.decodeResource(getResources(), R.drawable.d_d);
    App.joystickLeft = BitmapFactory.decodeResource(getResources(), R.drawable.d_l);
    App.joystickRight = BitmapFactory.decodeResource(getResources(), R.drawable.d_r);
    App.centerButton = BitmapFactory.decodeResource(getResources(), R.drawable.rb_u);
    App.centerButtonPressed = BitmapFactory.decodeResource(getResources(), R.drawable.rb_d);
    App.button = BitmapFactory.decodeResource(getResources(), R.drawable.sb_u);
    App.buttonPressed = BitmapFactory.decodeResource(getResources(), R.drawable.sb_d);
    App.leftBorder = BitmapFactory.decodeResource(getResources(), R.drawable.b_l);
    App.rightBorder = BitmapFactory.decodeResource(getResources(), R.drawable.b_r);

    // Runs last, after the App fields above are set, and does nothing if the MIDlet already
    // exists.
    initMidlet();

  }

  @Override
  public void onDestroy() {
    // The process ends only after the dialog's yes button. Otherwise, replacing the content view
    // detaches the shared root layout so the next onCreate can add it again, since an Android view
    // can have only one parent.
    if (App.exitRequested) {
      System.exit(0);
    } else {
      setContentView(R.layout.main);
    }
    super.onDestroy();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Both dialog buttons report here; the negative button does nothing, and the dialog simply
    // closes.
    if (which == AlertDialog.BUTTON_POSITIVE) {
      App.exitRequested = true;
      App.activity.finish();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // midlet is set by initMidlet in onCreate, so it is not null here.
    midlet.pause();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      AlertDialog dlg = new AlertDialog.Builder(this).create();
      // The title and message ask whether to really exit, with yes and no buttons.
      dlg.setTitle("注意");
      dlg.setMessage("真的要退出吗？");
      dlg.setButton(AlertDialog.BUTTON_POSITIVE, "是", this);
      dlg.setButton(AlertDialog.BUTTON_NEGATIVE, "否", this);
      dlg.show();
      // Consuming the key keeps the default back handling from finishing the activity.
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onResume() {
    super.onResume();
    midlet.resume();
  }

  @Override
  public void onRestart() {
    super.onRestart();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    System.out.println("haha youmi 3");
    // Returning false leaves the touch unconsumed; this and the sensor, click and focus callbacks
    // only log.
    return false;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    Log.e("MIDlet ", "haha 245425 ");

  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    Log.e("MIDlet ", "haha 238656 ");

  }

  @Override
  public void onClick(View v) {
    System.out.println("haha youmi 4");
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    System.out.println("haha youmi 5 "+hasFocus);
  }
}

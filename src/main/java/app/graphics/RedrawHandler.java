/*
 * Main-looper handler that turns redraw requests into one delayed message; once the surface is
 * ready it draws if the canvas is dirty, otherwise it retries every 10 ms.
 */
package app.graphics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RedrawHandler extends Handler {
  final GameCanvas owner;


  public RedrawHandler(GameCanvas owner, Looper looper) {
    super(looper);
    this.owner = owner;

  }


  public void scheduleRedraw(long delayMs) {
    // Dropping the queued message first means only the latest delay counts.
    removeMessages(0);
    sendMessageDelayed(obtainMessage(0), delayMs);
  }

  public void handleMessage(Message msg) {

     if (((GameSurfaceView) owner.contentView).surfaceReady) {
         if (owner.dirty)
       owner.redrawIfNeeded();

     } else
       scheduleRedraw(10);

      }
   }

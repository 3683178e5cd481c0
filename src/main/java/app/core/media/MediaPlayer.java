package app.core.media;

import android.media.MediaDataSource;

import app.core.media.control.VolumeControl;

import java.io.IOException;

/**
 * A MIDP player over Android's MediaPlayer, playing bytes held in memory.
 */
public class MediaPlayer {

  final android.media.MediaPlayer player = new android.media.MediaPlayer();

  MediaPlayer(final byte[] data) throws IOException {
    player.setDataSource(new MediaDataSource() {
      @Override
      public int readAt(long position, byte[] buffer, int offset, int size) {
        // -1 tells the player that the read has reached the end of the data.
        if (position >= data.length) {
          return -1;
        }
        // With 10 bytes, position 8 and size 4, this copies 2 bytes. The int cast is exact here
        // because position is below data.length.
        int n = Math.min(size, data.length - (int) position);
        System.arraycopy(data, (int) position, buffer, offset, n);
        return n;
      }

      @Override
      public long getSize() {
        return data.length;
      }

      @Override
      public void close() {
      }
    });
    // prepare() blocks until the data can play, so a constructed player can start at once.
    player.prepare();
  }

  public void pause() {
    player.pause();
  }

  /** Plays from where it paused. */
  public void resume() {
    player.start();
  }

  /** The one control there is: "VolumeControl"; null for any other name. */
  public Object getControl(String name) {
    // Each call makes a new control, and all of them work on the same Android player.
    return "VolumeControl".equals(name) ? new VolumeControl(player) : null;
  }
}

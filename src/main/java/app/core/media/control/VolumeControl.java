package app.core.media.control;

import android.media.MediaPlayer;

/**
 * MIDP's volume control: a level from 0 to 100 sets the player's volume on both channels.
 */
public class VolumeControl {

  private final MediaPlayer player;

  public VolumeControl(MediaPlayer player) {
    this.player = player;
  }

  public void setLevel(int level) {
    // Levels outside 0..100 are clamped: 150 gives volume 1.0, -5 gives 0, and 50 gives 0.5.
    level = Math.max(0, Math.min(100, level));
    player.setVolume(level / 100f, level / 100f);
  }
}

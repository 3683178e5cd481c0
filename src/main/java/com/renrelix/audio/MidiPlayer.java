/*
 * Wraps one in-memory MIDI clip: the constructor builds a media player from the bytes, and pause,
 * resume and setVolume pass through to it. A playing flag, 1 or 0, records whether pause or resume
 * was called last.
 */
package com.renrelix.audio;

import app.core.media.MediaFactory;
import app.core.media.MediaPlayer;
import app.core.media.control.VolumeControl;

import android.util.Log;

import java.io.ByteArrayInputStream;

public class MidiPlayer {

  MediaPlayer player;
  private int playing = 1;

  public MidiPlayer(byte[] data, int id) {
    Log.e("MIDlet ", "Nokia sound type " + id);
    try {
      // If creation throws, player stays null and the later calls play nothing.
      player = MediaFactory.createPlayer(new ByteArrayInputStream(data), "MID");
    } catch (Exception err) {
      Log.e("MIDlet ", "sound not played: " + err);
    }
  }

  public int getPlaying() {
    return playing;
  }

  public void pause(int position) {
    if (player != null)
      player.pause();
    playing = 0;
  }

  public void resume() {
    if (player != null)
      player.resume();
    playing = 1;
  }

  /**
   * Clamps to 0..255, then scales by 4/10 with integer division, so 255 becomes 102 and 128
   * becomes 51.
   */
  public void setVolume(int volume) {
    if (volume < 0) {
      volume = 0;
    }
    if (volume > 255) {
      volume = 255;
    }
    if (player != null)
      ((VolumeControl) player.getControl("VolumeControl")).setLevel(volume * 4 / 10);
  }
}

/*
 * Checks that a MidiPlayer starts its MediaPlayer on construction and how setVolume maps onto the
 * player's 0..1 volume. The create listener captures the player it builds, and the media info
 * provider gives any source 600000 ms so the shadow can prepare it.
 */
package com.renrelix.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MidiPlayerTest {

  @Test
  public void volumeIsClampedThenScaledToTheLevel() {
    List<MediaPlayer> players = new ArrayList<>();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    MidiPlayer midi = new MidiPlayer(new byte[] {'M', 'T', 'h', 'd'}, 0);
    ShadowMediaPlayer shadow = shadowOf(players.get(0));
    assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());

    midi.setVolume(-5);
    assertEquals(0f, shadow.getLeftVolume(), 0);
    midi.setVolume(100);
    // 100 * 4 / 10 = 40 of the level's 100, so 0.4.
    assertEquals(0.4f, shadow.getRightVolume(), 1e-6);
    midi.setVolume(300); // 255 * 4 / 10 = 102, kept to the level's 100
    assertEquals(1f, shadow.getLeftVolume(), 1e-6);
  }
}

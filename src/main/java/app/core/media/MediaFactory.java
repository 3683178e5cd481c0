package app.core.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes players for the MIDP media calls on Android's MediaPlayer.
 */
public class MediaFactory {

  /**
   * Reads the whole stream, prepares it and starts playing it. The type ("MID") is left to
   * Android's player, which tells the format from the data.
   */
  public static MediaPlayer createPlayer(InputStream in, String type) throws IOException {
    // The whole stream is read into memory first, because the player reads from the byte array and
    // not the stream. Playback starts at once.
    MediaPlayer player = new MediaPlayer(in.readAllBytes());
    player.resume();
    return player;
  }
}

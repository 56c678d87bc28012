/*
 * Starts any prepared MediaPlayer it is attached to, with looping on, through one shared instance.
 */
package app.audio;

import android.media.MediaPlayer;

public final class PlaybackStartListener implements MediaPlayer.OnPreparedListener {
  public static final PlaybackStartListener instance = new PlaybackStartListener();

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    // Looping is set before start so playback repeats from its first pass.
    mediaPlayer.setLooping(true);
    mediaPlayer.start();
  }
}

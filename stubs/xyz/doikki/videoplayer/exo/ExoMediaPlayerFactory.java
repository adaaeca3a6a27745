// Stands in for dkplayer's player-exo ExoMediaPlayerFactory (ExoPlayer is not served here):
// hands on to dkplayer-java's own MediaPlayer-based player.
package xyz.doikki.videoplayer.exo;

import android.content.Context;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class ExoMediaPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

  public static ExoMediaPlayerFactory create() {
    return new ExoMediaPlayerFactory();
  }

  @Override
  public AndroidMediaPlayer createPlayer(Context context) {
    return new AndroidMediaPlayer(context);
  }
}

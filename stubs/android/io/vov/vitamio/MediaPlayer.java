// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer: the player a VideoView hands to its listeners,
// here a wrapper of an android.media.MediaPlayer that adds the playback speed.
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {
    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    private final android.media.MediaPlayer player;
    private float speed = 1f;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** Takes effect at once while playing, else from the next start. */
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        try {
            if (player.isPlaying()) applyPlaybackSpeed();
        } catch (IllegalStateException e) {
            // not open: applied at the next start
        }
    }

    /** Called by VideoView after each start: Android starts a paused player when given a speed. */
    public void applyPlaybackSpeed() {
        // Below Android 6.0 the speed is stored but never applied, so playback stays at normal
        // rate, while Vitamio's own player changes speed on any version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            // a stream that cannot change speed keeps playing at its own
        }
    }
}

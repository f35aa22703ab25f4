// Stand-in for Vitamio's io.vov.vitamio.widget.MediaController: a layout that holds the player
// controls declared as its children. Its child with id "mediacontroller_play_pause" (looked up by
// name in the app's resources) plays / pauses the player; show() makes it visible and hides it again
// after a few seconds of playing; a controller the host set GONE stays GONE.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaController extends FrameLayout {
    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    /** Told when the user stops playing with the pause button. */
    public interface EndPlayerControl {
        void playEndTime();
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    static final int DEFAULT_TIMEOUT = 3000;

    private MediaPlayerControl player;
    private EndPlayerControl endPlayerControl;
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;
    private View pauseButton;
    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the play / pause child is wired here, while Vitamio's controller also drives a seek
        // bar and the current and total time texts found by their own ids.
        int id = getResources().getIdentifier("mediacontroller_play_pause", "id", getContext().getPackageName());
        pauseButton = id == 0 ? null : findViewById(id);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPauseResume();
                }
            });
        }
        updatePausePlay();
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    public void setEndPlayerControl(EndPlayerControl endPlayerControl) {
        this.endPlayerControl = endPlayerControl;
    }

    public void setOnShownListener(OnShownListener listener) {
        shownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        hiddenListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        show(player != null && player.isPlaying() ? DEFAULT_TIMEOUT : 0);
    }

    /** timeout 0: stays until hide(). */
    public void show(int timeout) {
        if (getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
            if (shownListener != null) shownListener.onShown();
        }
        updatePausePlay();
        removeCallbacks(hider);
        if (timeout > 0 && isShowing()) postDelayed(hider, timeout);
    }

    public void hide() {
        removeCallbacks(hider);
        if (isShowing()) {
            setVisibility(INVISIBLE);
            if (hiddenListener != null) hiddenListener.onHidden();
        }
    }

    void doPauseResume() {
        if (player == null) return;
        if (player.isPlaying()) {
            player.pause();
            if (endPlayerControl != null) endPlayerControl.playEndTime();
        } else {
            player.start();
        }
        show();
    }

    void updatePausePlay() {
        // Uses the platform's play and pause icons, while Vitamio looks up its own
        // mediacontroller_play and mediacontroller_pause drawables.
        if (pauseButton instanceof ImageView) {
            ((ImageView) pauseButton).setImageResource(player != null && player.isPlaying()
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hider);
        super.onDetachedFromWindow();
    }
}

// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView: a SurfaceView that plays a path or url
// with an android.media.MediaPlayer (opened by setVideoPath, prepared asynchronously; start /
// seekTo before it is prepared take effect once it is) and drives a MediaController.
package io.vov.vitamio.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    /** Fits the video in the view keeping its aspect ratio; other layouts stretch it over the view. */
    public static final int VIDEO_LAYOUT_SCALE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private android.media.MediaPlayer player;
    private MediaPlayer vitamioPlayer;
    private boolean prepared;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private int bufferPercentage;
    private int videoLayout = VIDEO_LAYOUT_SCALE;
    private float aspectRatio;
    private SurfaceHolder surfaceHolder;
    private MediaController mediaController;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) player.setDisplay(null);
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
    }

    public Uri getVideoUri() {
        return uri;
    }

    /** Null until a video is opened. */
    public MediaPlayer getMediaPlayer() {
        return vitamioPlayer;
    }

    private void openVideo() {
        release();
        final android.media.MediaPlayer mp = new android.media.MediaPlayer();
        player = mp;
        vitamioPlayer = new MediaPlayer(mp);
        mp.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer p) {
                if (p != player) return;
                prepared = true;
                if (onPreparedListener != null) onPreparedListener.onPrepared(vitamioPlayer);
                if (seekWhenPrepared > 0) seekTo(seekWhenPrepared);
                if (startWhenPrepared) start();
                else if (mediaController != null) mediaController.show(0);
                requestLayout();
            }
        });
        mp.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer p, int what, int extra) {
                if (p == player) fail(what, extra);
                return true;
            }
        });
        mp.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer p, int what, int extra) {
                // Only the platform player's info codes arrive here, so Vitamio-only reports such
                // as its download-rate change never reach the listener.
                return p == player && onInfoListener != null && onInfoListener.onInfo(vitamioPlayer, what, extra);
            }
        });
        mp.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer p) {
                if (p != player) return;
                startWhenPrepared = false;
                if (mediaController != null) mediaController.show(0);
                if (onCompletionListener != null) onCompletionListener.onCompletion(vitamioPlayer);
            }
        });
        mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer p, int percent) {
                bufferPercentage = percent;
            }
        });
        mp.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer p, int width, int height) {
                requestLayout();
            }
        });
        attachMediaController();
        try {
            mp.setDataSource(getContext(), uri);
            if (surfaceHolder != null) mp.setDisplay(surfaceHolder);
            mp.prepareAsync();
        } catch (Exception e) {
            // reported like a playback error, after the caller has set its listeners
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mp == player) fail(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    private void fail(int what, int extra) {
        prepared = false;
        startWhenPrepared = false;
        if (mediaController != null) mediaController.show(0);
        // The listener's answer is ignored and no error dialog is shown, while Vitamio's VideoView
        // shows one when no listener handles the error.
        if (onErrorListener != null) onErrorListener.onError(vitamioPlayer, what, extra);
    }

    private void release() {
        if (player != null) {
            player.reset();
            player.release();
        }
        player = null;
        vitamioPlayer = null;
        prepared = false;
        startWhenPrepared = false;
        bufferPercentage = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
            vitamioPlayer.applyPlaybackSpeed();
            if (mediaController != null) mediaController.show();
        }
        startWhenPrepared = !prepared && player != null;
    }

    @Override
    public void pause() {
        if (prepared && player.isPlaying()) player.pause();
        startWhenPrepared = false;
        if (mediaController != null) mediaController.updatePausePlay();
    }

    @Override
    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo((int) msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /** Before the video is prepared: the position it will start from. */
    @Override
    public long getCurrentPosition() {
        android.media.MediaPlayer p = player; // also read from the host's timer thread
        return prepared && p != null ? p.getCurrentPosition() : seekWhenPrepared;
    }

    /** 0 while unknown. */
    @Override
    public long getDuration() {
        android.media.MediaPlayer p = player;
        // 0 here where Vitamio's VideoView gives -1 while no duration is known.
        return prepared && p != null ? Math.max(p.getDuration(), 0) : 0;
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
    }

    public void setMediaController(MediaController controller) {
        if (mediaController != null && mediaController != controller) mediaController.hide();
        mediaController = controller;
        attachMediaController();
    }

    /** The controller drives this view once a video is open; before that it keeps the player its host set. */
    private void attachMediaController() {
        if (player != null && mediaController != null) mediaController.setMediaPlayer(this);
    }

    public void toggleMediaControlsVisiblity() {
        if (mediaController == null) return;
        if (mediaController.isShowing()) mediaController.hide();
        else mediaController.show();
    }

    /** True in landscape. */
    public boolean isScreenChange() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** In portrait a touch toggles the controller (in landscape the host's gestures do). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isScreenChange() && player != null) {
            toggleMediaControlsVisiblity();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Only VIDEO_LAYOUT_SCALE gets its own sizing, so Vitamio's original-size and zoom (crop to
     * fill) layouts are stretched over the view here.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        videoLayout = layout;
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = prepared ? player.getVideoWidth() : 0;
        int videoHeight = prepared ? player.getVideoHeight() : 0;
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        float ratio = aspectRatio > 0 ? aspectRatio
                : videoWidth > 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : 0;
        if (videoLayout == VIDEO_LAYOUT_SCALE && ratio > 0 && width > 0 && height > 0) {
            if (width > height * ratio) width = (int) (height * ratio);
            else height = (int) (width / ratio);
        }
        setMeasuredDimension(width, height);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }
}

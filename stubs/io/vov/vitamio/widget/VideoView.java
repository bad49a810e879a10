// Stand-in for Vitamio's VideoView. It plays a file or URL on a clock: prepared once ffprobe has
// read the media's duration (an error otherwise), playing, paused and seeked by position, and
// complete when the position reaches the duration. No picture or sound is rendered.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends FrameLayout implements android.widget.MediaController.MediaPlayerControl {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnErrorListener onError;
    private MediaController controller;
    private String path;
    /** The open media; null when stopped. */
    private MediaPlayer player;
    private boolean prepared, playing;
    /** Position at the last start, pause or seek, and when playing resumed from it. */
    private long position, startedAt;
    private final Runnable complete = () -> {
        playing = false;
        position = player.getDuration();
        if (onCompletion != null) {
            onCompletion.onCompletion(player);
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        open();
    }

    private void open() {
        stopPlayback();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setDataSource(path);
        new Thread(() -> {
            boolean ok;
            try {
                mp.prepare();
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean succ = ok;
            handler.post(() -> {
                if (player != mp) {
                    return;
                }
                if (succ) {
                    prepared = true;
                    if (controller != null) {
                        controller.setEnabled(true);
                    }
                    if (onPrepared != null) {
                        onPrepared.onPrepared(mp);
                    }
                } else if (onError == null || !onError.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
                    if (onCompletion != null) {
                        onCompletion.onCompletion(mp);
                    }
                }
            });
        }, "VideoView-prepare").start();
    }

    public void setMediaController(MediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        controller.setEnabled(prepared);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onError = l;
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            if (position >= player.getDuration()) {
                position = 0;
            }
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(complete, player.getDuration() - position);
        }
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    /** Opens the video again after stopPlayback; its prepared listener then runs again. */
    public void resume() {
        if (player == null && path != null) {
            open();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (!prepared) {
            return;
        }
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, player.getDuration()));
        if (wasPlaying) {
            start();
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(complete);
        player = null;
        prepared = playing = false;
        position = 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getDuration() {
        return prepared ? (int) player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        long pos = playing ? position + SystemClock.uptimeMillis() - startedAt : position;
        return (int) (prepared ? Math.min(pos, player.getDuration()) : 0);
    }

    @Override
    public int getBufferPercentage() {
        // A fixed 100 once prepared, since nothing is buffered here, unlike Vitamio, which reports
        // how far the stream has buffered.
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (controller != null && prepared && ev.getAction() == MotionEvent.ACTION_DOWN) {
            controller.show();
        }
        return super.onTouchEvent(ev) || controller != null;
    }
}

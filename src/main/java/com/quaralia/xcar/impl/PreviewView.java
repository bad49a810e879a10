/*
 * Shows a live camera stream inside a frame layout using LibVLC, with a progress spinner, a
 * play/pause button and a camera-switch button laid over the video surface. init either reuses a
 * stored stream address or first asks the camera over HTTP for its preview settings in a
 * background task. That task builds an RTSP or MJPEG address from the Wi-Fi gateway and then
 * obtains the player. The surface callbacks attach and detach the player's output, while LibVLC
 * size and playback events are posted to two main-thread handlers that resize the surface and
 * toggle the spinner and buttons.
 */
package com.quaralia.xcar.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obberex.util.ToastUtils;
import com.quaralia.xcar.middle.interfaces.PreviewViewCallBack;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.middle.utils.StringUtils;

import java.net.URL;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

import tw.com.pelnovan.IPCamViewer.CameraCommand;
import tw.com.pelnovan.IPCamViewer.MainActivity;
import tw.com.pelnovan.IPCamViewer.R;

/**
 * 实时预览播放view
 *
 */
public class PreviewView extends FrameLayout implements com.quaralia.xcar.middle.interfaces.PreviewView, SurfaceHolder.Callback, IVideoPlayer {
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ProgressBar mProgressBar;
    private String mediaUrl;
    public ImageView playPause;
    public ImageView switchCamera;
    /**
     * True until the first play(); that call loads mediaUrl with playMRL, and later calls only
     * resume.
     */
    private boolean isFirstPlay = true;
    /**
     * Set back to true by stop(); while it is true, startTakeVideo makes a throwaway start/stop
     * recording before the real one.
     */
    private boolean isFirstRecord = true;
    /**
     * 是否前置摄像头
     */
    private boolean isFrontCamera = true;

    private PreviewViewCallBack mPreviewViewCallBack;

    private Context mContext;
    /**
     * Last video geometry reported by LibVLC through setSurfaceSize; surfaceChanged also
     * overwrites the width and height with the surface size. The values are kept so
     * onConfigurationChanged can run the layout again with them.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    private int mVideoVisibleHeight;
    private int mVideoVisibleWidth;
    private int mSarNum;
    private int mSarDen;

    /**
     * Null until initMediaPlayer gets the shared LibVLC instance. takePhoto, the recording
     * methods, the play button path and the camera switch task use it without a null check, so
     * they need init to have finished first.
     */
    protected LibVLC mMediaPlayer;

    public PreviewView(Context context) {
        super(context);
        initViews();
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates the layout into this view and wires both buttons to one listener. Registering this
     * view as the surface callback is what later attaches the player output in surfaceChanged.
     */
    public void initViews() {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_preview, this);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.mSurfaceView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);
        playPause = (ImageView) view.findViewById(R.id.playPause);
        switchCamera = (ImageView) view.findViewById(R.id.switchCamera);
        playPause.setOnClickListener(mOnClickListener);
        switchCamera.setOnClickListener(mOnClickListener);

        // The play button stays hidden until initMediaPlayer gets a non-empty address or a
        // buffer-end message arrives.
        playPause.setVisibility(GONE);

        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
        mSurfaceHolder.addCallback(this);
    }


    /**
     * With no stored address, the async lookup fills mediaUrl and calls initMediaPlayer itself
     * from onPostExecute; otherwise the player is set up at once. AsyncTask.execute must be called
     * on the main thread.
     */
    @Override
    public void init() {
        if (StringUtils.isEmpty(mediaUrl))
            new GetMediaUrl().execute();
        else
            initMediaPlayer(mediaUrl);
    }

    /**
     * The file name is path concatenated with name, so path must end in a separator: "/snap/" and
     * "a.jpg" give "/snap/a.jpg". The image uses the last known video width and height.
     */
    @Override
    public boolean takePhoto(String path, String name) {
        return mMediaPlayer.takeSnapShot(path + name, mVideoWidth, mVideoHeight);
    }

    /**
     * On the first call after construction or after stop(), a recording is started and stopped at
     * once, and the thread sleeps 500 ms before the real start, blocking the caller. The returned
     * path appends ".avi" to path plus name, so "/rec/" and "v1" give "/rec/v1.avi". Null means
     * the player did not report recording right after the start call.
     */
    @Override
    public String startTakeVideo(String path, String name) {
        if (isFirstRecord) {
            mMediaPlayer.videoRecordStart(path + name);
            mMediaPlayer.videoRecordStop();
            isFirstRecord = false;
            SystemClock.sleep(500);
        }
        mMediaPlayer.videoRecordStart(path + name);
        return isRecording() ? path + name + ".avi" : null;
    }

    @Override
    public boolean stopTakeVideo() {
        return mMediaPlayer.videoRecordStop();
    }

    @Override
    public void setPreviewViewCallBack(PreviewViewCallBack previewViewCallBack) {
        this.mPreviewViewCallBack = previewViewCallBack;
    }

    /**
     * The first call hands mediaUrl to the player, and later calls resume whatever was loaded.
     * Nothing happens before the player exists. pause and stop clear the screen-on flag set here.
     */
    @Override
    public void play() {
        if (mMediaPlayer != null) {
            if (isFirstPlay) {
                isFirstPlay = false;
                mMediaPlayer.playMRL(mediaUrl);
            } else {
                mMediaPlayer.play();
            }
            playPause.setImageResource(android.R.drawable.ic_media_pause);
            mSurfaceView.setKeepScreenOn(true);
        }
    }

    /**
     * Blocks the calling thread, polling isPlaying every 50 ms until the player reports it is no
     * longer playing, so the icon and screen-on flag change only after the player has paused.
     */
    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            LogUtils.d("isPlaying: " + mMediaPlayer.isPlaying());
            mMediaPlayer.pause();
            SystemClock.sleep(50);
            LogUtils.d("------------isPlaying: " + mMediaPlayer.isPlaying());
            while (mMediaPlayer.isPlaying()) {
                SystemClock.sleep(50);
                LogUtils.d("------------isPlaying: " + mMediaPlayer.isPlaying());
            }
            playPause.setImageResource(android.R.drawable.ic_media_play);
            mSurfaceView.setKeepScreenOn(false);
            LogUtils.d("isPlaying: " + mMediaPlayer.isPlaying());
        }
    }

    /**
     * Resets isFirstRecord so the next recording repeats the warm-up start/stop, then stops the
     * player and waits in 50 ms steps as pause does. isFirstPlay is not reset, so a later play()
     * resumes with play() rather than reloading the address.
     */
    @Override
    public void stop() {
        isFirstRecord = true;
        if (mMediaPlayer != null) {
            LogUtils.d("-- start --  isPlaying: " + mMediaPlayer.isPlaying());
            mMediaPlayer.stop();
            SystemClock.sleep(50);
            LogUtils.d("------------isPlaying: " + mMediaPlayer.isPlaying());
            while (mMediaPlayer.isPlaying()) {
                SystemClock.sleep(50);
                LogUtils.d("------------isPlaying: " + mMediaPlayer.isPlaying());
            }
            playPause.setImageResource(android.R.drawable.ic_media_play);
            mSurfaceView.setKeepScreenOn(false);
            LogUtils.d("-- end --  isPlaying: " + mMediaPlayer.isPlaying());
        }
    }

    /**
     * Only unregisters this view's handler from the shared EventHandler, so no further playback
     * events reach it.
     */
    @Override
    public void destroy() {
        EventHandler em = EventHandler.getInstance();
        em.removeHandler(mVlcHandler);
    }

    /**
     * Playback events are registered only once the player exists. The Activity cast routes the
     * hardware volume keys to the music stream and requires the context to be an Activity. The
     * surface is sized one pixel larger than the view in each direction, so a 1080x608 view gets a
     * 1081x609 surface; changeSurfaceSize replaces this once the video size is known.
     */
    protected void initMediaPlayer(String url) {
        LogUtils.i("url is: " + url);
        try {
            mMediaPlayer = Util.getLibVlcInstance();
        } catch (LibVlcException e) {
            // The failure goes to the callback, so setPreviewViewCallBack must be called before
            // init.
            mPreviewViewCallBack.previewFail(PreviewViewCallBack.FailCause.CAUSE_INIT_LIB_FAIL);
            // no player: nothing is set up, and no play button shows
            return;
        }

        EventHandler em = EventHandler.getInstance();
        em.addHandler(mVlcHandler);

        ((Activity) mContext).setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // An empty address leaves the spinner showing and the play button hidden.
        if (StringUtils.isNotEmpty(url)) {
            mProgressBar.setVisibility(GONE);
            playPause.setVisibility(VISIBLE);
        }
        mSurfaceHolder.setFixedSize(this.getWidth() + 1, this.getHeight() + 1);
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        lp.width = this.getWidth() + 1;
        lp.height = this.getHeight() + 1;
        mSurfaceView.setLayoutParams(lp);
        mSurfaceView.invalidate();
    }

    /**
     * Re-applies the last reported video geometry so the layout is computed again for the new
     * screen size, for example after rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setSurfaceSize(mVideoWidth, mVideoHeight, mVideoVisibleWidth, mVideoVisibleHeight, mSarNum, mSarDen);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * LibVLC calls this with the decoded frame geometry. The values are stored and the layout work
     * is posted to mHandler, which runs on the main thread. Removing pending messages first
     * collapses a burst of size changes into one layout pass.
     */
    @Override
    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        mVideoHeight = height;
        mVideoWidth = width;
        mVideoVisibleHeight = visible_height;
        mVideoVisibleWidth = visible_width;
        mSarNum = sar_num;
        mSarDen = sar_den;
        mHandler.removeMessages(HANDLER_SURFACE_SIZE);
        mHandler.sendEmptyMessage(HANDLER_SURFACE_SIZE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * Reattaches the player's output each time the surface changes, passing this view as the
     * IVideoPlayer that receives size callbacks. A positive width overwrites the stored video size
     * with the surface size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mMediaPlayer != null)
            mMediaPlayer.attachSurface(holder.getSurface(), this);
        if (width > 0) {
            mVideoHeight = height;
            mVideoWidth = width;
        }
    }

    /**
     * The player output is detached whenever the surface goes away; surfaceChanged attaches it
     * again on the next surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null)
            mMediaPlayer.detachSurface();
    }

    /**
     * Handle resize of the surface
     */
    public void changeSurfaceSize() {

        // Starts from the full display size and shrinks one side to keep the ratio. For best fit
        // with 1280x720 video on a 1920x1200 display, ar is 1.78 and dar is 1.6. Since dar < ar,
        // the height becomes 1920 / 1.78 = 1080, giving 1920x1080.
        int dw = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int dh = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        double ar;
        double dar;

        ar = (double) mVideoWidth / (double) mVideoHeight;
        dar = (double) dw / (double) dh;

        switch (mCurrentSize) {
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_FIT_HORIZONTAL:
                dh = (int) (dw / ar);
                break;
            case SURFACE_FIT_VERTICAL:
                dw = (int) (dh * ar);
                break;
            // The 16:9 and 4:3 cases fit a fixed ratio instead of the video's, and the original
            // case uses the raw video size with no scaling.
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_ORIGINAL:
                dh = mVideoHeight;
                dw = mVideoWidth;
                break;
        }

        // The buffer keeps the video's own resolution while the layout params set the on-screen
        // size, so the frame is scaled to dw x dh.
        mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        lp.width = dw;
        lp.height = dh;
        mSurfaceView.setLayoutParams(lp);
        mSurfaceView.invalidate();
    }

    @Override
    public boolean isPlaying() {
        // Returns false before init instead of failing.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isRecording() {
        return mMediaPlayer != null && mMediaPlayer.videoIsRecording();
    }

    @Override
    public boolean isInited() {
        // Ready means a player exists, an address is known and the spinner is hidden. A camera
        // switch shows the spinner again, so this turns false while a switch runs or after a
        // failed switch.
        return mMediaPlayer != null && StringUtils.isNotEmpty(mediaUrl) && mProgressBar.getVisibility() != VISIBLE;
    }

    /**
     * Fetches the camera's settings reply off the main thread. A null query URL yields null, which
     * onPostExecute reports as a connection failure.
     */
    private class GetMediaUrl extends AsyncTask<java.net.URL, Integer, String> {
        @Override
        protected String doInBackground(java.net.URL... params) {
            URL url = CameraCommand.commandQueryAV1Url();
            if (url != null) {
                return CameraCommand.sendRequest(url);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (StringUtils.isEmpty(result)) {
                mPreviewViewCallBack.previewFail(PreviewViewCallBack.FailCause.CAUSE_CONNECT_FAIL);
            } else {
                String gatewayIp;
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

                // Without a DHCP gateway no camera address can be built, so this path reports a
                // no-network failure and never creates the player.
                if (dhcpInfo == null || dhcpInfo.gateway == 0) {
                    mPreviewViewCallBack.previewFail(PreviewViewCallBack.FailCause.CAUSE_NO_NET);
                    return;
                }
                gatewayIp = MainActivity.intToIp(dhcpInfo.gateway);
                // The MJPEG address is the default. It is replaced by the RTSP address only when
                // the reply sets av1 to 1.
                mediaUrl = "http://" + gatewayIp + "/cgi-bin/liveMJPEG";
                try {
                    // Takes the text after the av1 key up to the platform line separator and
                    // parses it as an integer. A reply containing "Camera.Preview.RTSP.av1=1"
                    // followed by a line break selects RTSP. A missing key throws on index 1, and
                    // a non-number throws while parsing.
                    Integer av1 = Integer.valueOf(result.split("Camera.Preview.RTSP.av1=")[1].split(System.getProperty("line.separator"))[0]);
                    if (av1 == 1) {
                        mediaUrl = "rtsp://" + gatewayIp + "/liveRTSP/av1";
                    }
                } catch (Exception e) {
                    mPreviewViewCallBack.previewFail(PreviewViewCallBack.FailCause.CAUSE_CONNECT_FAIL);
                }
                initMediaPlayer(mediaUrl);
                super.onPostExecute(result);
            }
        }
    }

    /**
     * switch camera
     */
    private class SwitchCameraTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Shows the spinner and stops playback on the main thread before the switch request is
         * sent.
         */
        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(VISIBLE);
            mMediaPlayer.stop();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            URL url;
            // Asks for the camera other than the one isFrontCamera marks as current. The flag
            // flips only after a successful reply.
            if (isFrontCamera) {
                url = CameraCommand.commandCameraSwitchtoRearUrl();
            } else {
                url = CameraCommand.commandCameraSwitchtoFrontUrl();
            }
            String result = CameraCommand.sendRequest(url);
            if (StringUtils.isEmpty(result)) {
                return false;
            } else {
                // A reply counts as success when it is non-empty and its first three characters
                // (all of a shorter one) are not "709". The 500 ms pause comes before the result
                // is reported.
                String err = result.length() < 3 ? result : result.substring(0, 3);
                SystemClock.sleep(500);
                return result != null && !err.equals("709");
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure, the spinner stays up and playback stays stopped; only a toast is shown.
            if (result) {
                isFrontCamera = !isFrontCamera;
                mProgressBar.setVisibility(GONE);
                mMediaPlayer.play();
                ToastUtils.showShort(mContext.getString(R.string.message_command_succeed));
            } else {
                ToastUtils.showShort(mContext.getString(R.string.message_command_failed));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 刷新视频的size
     */
    private static final int HANDLER_SURFACE_SIZE = 3;
    /**
     * A buffer-start message shows the spinner and hides the play button, and a buffer-end message
     * does the reverse.
     */
    private static final int HANDLER_BUFFER_END = 2;
    private static final int HANDLER_BUFFER_START = 1;

    /**
     * Layout modes that changeSurfaceSize chooses between through mCurrentSize.
     */
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_HORIZONTAL = 1;
    private static final int SURFACE_FIT_VERTICAL = 2;
    private static final int SURFACE_FILL = 3;
    private static final int SURFACE_16_9 = 4;
    private static final int SURFACE_4_3 = 5;
    private static final int SURFACE_ORIGINAL = 6;

    private int mCurrentSize = SURFACE_BEST_FIT;

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The play button toggles between stop and play rather than pause, so each resume
            // follows stop's wait and its isFirstRecord reset.
            if (v == playPause) {
                if (mMediaPlayer.isPlaying()) {
                    stop();
                } else {
                    play();
                }
            } else if (v == switchCamera && mMediaPlayer != null) {
                // Before init has made the player, a tap does nothing.
                new SwitchCameraTask().execute();
            }
        }
    };

    /**
     * Receives LibVLC events from the shared EventHandler, with the event code read from the
     * message bundle under "event".
     */
    @SuppressLint("HandlerLeak")
    private Handler mVlcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.getData() == null)
                return;

            switch (msg.getData().getInt("event")) {
                // media player playing
                case EventHandler.MediaPlayerPlaying:
                    Log.i("url", "MediaPlayerPlaying()");
                    playPause.setImageResource(android.R.drawable.ic_media_pause);
                    mHandler.removeMessages(HANDLER_BUFFER_END);
                    mHandler.sendEmptyMessage(HANDLER_BUFFER_END);
                    break;
                // media player paused
                case EventHandler.MediaPlayerPaused:
                    playPause.setImageResource(android.R.drawable.ic_media_play);
                    break;
                // media player end reached
                case EventHandler.MediaPlayerEndReached:
                    Log.i("url", "MediaPlayerEndReached()");
                    break;
            }
        }
    };

    /**
     * Created on the thread that builds the view, so the resize and the spinner and button changes
     * posted here run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SURFACE_SIZE:
                    changeSurfaceSize();
                    break;
                case HANDLER_BUFFER_START:
                    mProgressBar.setVisibility(View.VISIBLE);
                    playPause.setVisibility(GONE);
                    break;
                case HANDLER_BUFFER_END:
                    mProgressBar.setVisibility(View.GONE);
                    playPause.setVisibility(VISIBLE);
                    break;
            }
        }
    };
}

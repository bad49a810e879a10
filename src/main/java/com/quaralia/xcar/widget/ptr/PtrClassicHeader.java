/*
 * Reacts to PtrUIHandler callbacks from the frame: reset and prepare put the arrow back and set
 * the pull text, begin swaps the arrow for the progress bar, complete shows the done text, and
 * position changes flip the arrow when the pull crosses the refresh line. The header also records
 * the time of each completed refresh in shared preferences, under the class name of the related
 * object, and reads it back on prepare. The footer flag turns the arrow by 180 degrees, picks the
 * pull-up strings and skips the stored time entirely.
 */
package com.quaralia.xcar.widget.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordarex.witscam.hsgcam.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The classic header of PtrClassicFrameLayout: an arrow that turns at the refresh line, a
 * progress bar while loading, a title and the time of the last refresh. As a footer the arrow
 * points up, the texts speak of loading more and no time is shown.
 */
public class PtrClassicHeader extends FrameLayout implements PtrUIHandler {

    /**
     * The preferences file name; inside it each key is a class name and each value a time in epoch
     * milliseconds.
     */
    private static final String PREFS_LAST_UPDATE = "cube_ptr_classic_last_update";

    private final boolean mFooter;
    private final TextView mTitleText;
    private final TextView mLastUpdateText;
    private final View mRotateView;
    private final View mProgressBar;
    private final Animation mFlipAnimation;
    private final Animation mReverseFlipAnimation;
    private String mLastUpdateTimeKey;
    /**
     * True while the arrow is flipped; it lets onUIPositionChange animate only when the pull
     * crosses the line.
     */
    private boolean mOverLine;

    public PtrClassicHeader(Context context, AttributeSet attrs, boolean footer) {
        // attrs go only to the rotate time lookup below, not to FrameLayout.
        super(context);
        mFooter = footer;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader);
        int rotateAniTime = a.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, 150);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_ptr_classic_default_header, this);
        mTitleText = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mLastUpdateText = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        mRotateView = findViewById(R.id.ptr_classic_header_rotate_view);
        mProgressBar = findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        if (footer) {
            // The rotate animations run on top of this fixed turn, so the footer arrow flips the
            // other way round.
            mRotateView.setRotation(180);
        }
        mFlipAnimation = rotation(0, -180, rotateAniTime);
        mReverseFlipAnimation = rotation(-180, 0, rotateAniTime);
    }

    private static Animation rotation(float from, float to, int duration) {
        Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        // Fill-after keeps the arrow turned after the animation ends, until clearAnimation in
        // reset or refresh begin.
        animation.setFillAfter(true);
        return animation;
    }

    /** The last update time is kept per class of object (for example per fragment). */
    public void setLastUpdateTimeRelateObject(Object object) {
        // object must be non-null; every object of one class shares one stored time.
        mLastUpdateTimeKey = object.getClass().getName();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_LAST_UPDATE, Context.MODE_PRIVATE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mOverLine = false;
        mRotateView.clearAnimation();
        mRotateView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Prepare starts from a full reset, then writes the pull text and the last update time.
        onUIReset(frame);
        showPullText(frame);
        showLastUpdateTime();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mRotateView.clearAnimation();
        mRotateView.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTitleText.setText(R.string.cube_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(INVISIBLE);
        mTitleText.setText(R.string.cube_ptr_refresh_complete);
        if (!mFooter && mLastUpdateTimeKey != null) {
            // Stored only for a header with a key; apply() writes in the background.
            prefs().edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
    }

    /** Under the finger, crossing the refresh line turns the arrow and changes the title. */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        boolean over = ptrIndicator.isOverOffsetToRefresh();
        // Acts only while the finger is down, in PREPARE status, and when the side of the line
        // changes: pulling past the line flips once, and pulling back flips once more.
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE || over == mOverLine) {
            return;
        }
        mOverLine = over;
        mRotateView.startAnimation(over ? mFlipAnimation : mReverseFlipAnimation);
        // When frame.isPullToRefresh() is true, the title keeps the pull text even past the line.
        if (over && !frame.isPullToRefresh()) {
            mTitleText.setText(mFooter ? R.string.cube_ptr_release_to_load : R.string.cube_ptr_release_to_refresh);
        } else {
            showPullText(frame);
        }
    }

    private void showPullText(PtrFrameLayout frame) {
        if (mFooter) {
            mTitleText.setText(frame.isPullToRefresh() ? R.string.cube_ptr_pull_up : R.string.cube_ptr_pull_up_to_load);
        } else {
            mTitleText.setText(frame.isPullToRefresh() ? R.string.cube_ptr_pull_down : R.string.cube_ptr_pull_down_to_refresh);
        }
    }

    private void showLastUpdateTime() {
        // A footer, a missing key or no stored time all yield 0, which hides the text.
        long last = mFooter || mLastUpdateTimeKey == null ? 0 : prefs().getLong(mLastUpdateTimeKey, 0);
        if (last <= 0) {
            mLastUpdateText.setVisibility(GONE);
            return;
        }
        // For example, a refresh 150 s ago gives 150 / 60 = 2 minutes by integer division, while
        // 90000 s is past 24 hours and shows a date instead.
        long seconds = (System.currentTimeMillis() - last) / 1000;
        String ago;
        if (seconds < 60) {
            ago = getContext().getString(R.string.cube_ptr_seconds_ago, seconds);
        } else if (seconds < 3600) {
            ago = getContext().getString(R.string.cube_ptr_minutes_ago, seconds / 60);
        } else if (seconds < 24 * 3600) {
            ago = getContext().getString(R.string.cube_ptr_hours_ago, seconds / 3600);
        } else {
            // A new formatter is made on each call, in the default locale, from the stored
            // milliseconds.
            ago = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(last));
        }
        mLastUpdateText.setText(getContext().getString(R.string.cube_ptr_last_update, ago));
        mLastUpdateText.setVisibility(VISIBLE);
    }
}

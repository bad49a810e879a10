/*
 * Draws an on/off switch and keeps its only state in mIsOn, which onDraw reads to colour the track
 * and place the knob. A tap reaches performClick, which flips the state through setState and then
 * reports the new value to the listener. setState only stores and redraws, so a caller can show a
 * state without any listener being called.
 */
package com.quaralia.xcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap flips it and tells the
 * OnStateChangedListener; setState only shows a state and tells nobody.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_KNOB = 0xFFFFFFFF;

    public interface OnStateChangedListener {
        /** @param id the switch's view id */
        void onStateChanged(int id, boolean isOn);
    }

    /**
     * One paint serves both shapes: onDraw sets the track colour, draws the track, then sets the
     * knob colour, so the knob must be drawn last.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mIsOn;
    private OnStateChangedListener mOnStateChangedListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets View's own touch handling turn a tap into a performClick call.
        setClickable(true);
    }

    public void setState(boolean isOn) {
        mIsOn = isOn;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener gets the new value;
        // super.performClick then runs any ordinary click listener.
        setState(!mIsOn);
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(getId(), mIsOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Wants 52 by 32 dp, for example 104 by 64 px at density 2; an exact spec overrides this
        // and an AT_MOST spec caps it.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mPaint.setColor(mIsOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        // The knob radius is 7h/16, leaving an h/16 rim of track around it: with h = 64 the radius
        // is 28 and the knob centre sits 32 from the track's end.
        float radius = h / 2 - h / 16;
        float cx = mIsOn ? mRect.right - h / 2 : mRect.left + h / 2;
        mPaint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, mRect.centerY(), radius, mPaint);
    }
}

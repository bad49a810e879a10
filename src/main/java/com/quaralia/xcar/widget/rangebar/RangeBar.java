/*
 * Draws a horizontal bar with evenly spaced ticks and two thumbs, and lets a finger drag one thumb
 * at a time. tickX spreads mTickCount ticks between barLeft and barRight, which are inset by half
 * a thumb so the end thumbs stay inside the padding, and nearestIndex maps an x back to a tick.
 * onTouchEvent picks the thumb nearest the down point, follows the finger in mPressedX, keeps it
 * on its own side of the other thumb, and updates that thumb's index and the listener as the
 * nearest tick changes. onDraw draws the held thumb at the finger and the other at its tick.
 */
package com.quaralia.xcar.widget.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nordarex.witscam.hsgcam.R;

/**
 * A bar of tickCount ticks (indices 0 to tickCount - 1) with two thumbs, left and right, that mark
 * a range; the line between them is drawn in connectingLineColor. A thumb follows the finger and
 * lands on the nearest tick when let go; each time a drag moves a thumb to another tick the
 * listener gets both indices. Thumbs are circles in thumbColorNormal/Pressed, or the
 * thumbImageNormal/Pressed drawables when given.
 */
public class RangeBar extends View {

    /**
     * Called with both indices on each tick change during a drag and on setTickCount; releasing a
     * thumb sends nothing.
     */
    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private static final int NONE = 0, LEFT = 1, RIGHT = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTickCount;
    private final float mTickHeight, mBarWeight, mConnectingLineWeight, mThumbRadius, mTouchSlop;
    private final int mBarColor, mConnectingLineColor, mThumbColorNormal, mThumbColorPressed;
    private final Drawable mThumbImageNormal, mThumbImagePressed;

    /**
     * Tick indices of the thumbs; dragging keeps mLeftIndex no greater than mRightIndex.
     */
    private int mLeftIndex, mRightIndex;
    /** Which thumb the finger holds, and where. */
    private int mPressed = NONE;
    /**
     * The finger's x after clamping; read only while mPressed is not NONE.
     */
    private float mPressedX;
    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        // Fewer than 2 ticks becomes 2, since tickX divides by mTickCount - 1.
        mTickCount = Math.max(2, a.getInteger(R.styleable.RangeBar_tickCount, 5));
        mTickHeight = a.getDimension(R.styleable.RangeBar_tickHeight, 12 * dp);
        mBarWeight = a.getDimension(R.styleable.RangeBar_rangeBarWeight, 2 * dp);
        mBarColor = a.getColor(R.styleable.RangeBar_rangeBarColor, 0xFFCCCCCC);
        mConnectingLineWeight = a.getDimension(R.styleable.RangeBar_connectingLineWeight, 4 * dp);
        mConnectingLineColor = a.getColor(R.styleable.RangeBar_connectingLineColor, 0xFF33B5E5);
        mThumbRadius = a.getDimension(R.styleable.RangeBar_thumbRadius, 12 * dp);
        mThumbImageNormal = a.getDrawable(R.styleable.RangeBar_thumbImageNormal);
        Drawable pressed = a.getDrawable(R.styleable.RangeBar_thumbImagePressed);
        // Without a pressed image, the normal one serves for both states.
        mThumbImagePressed = pressed != null ? pressed : mThumbImageNormal;
        mThumbColorNormal = a.getColor(R.styleable.RangeBar_thumbColorNormal, 0xFF33B5E5);
        mThumbColorPressed = a.getColor(R.styleable.RangeBar_thumbColorPressed, 0xFF0099CC);
        a.recycle();
        // A thumb can be grabbed from half a thumb away or 24 dp, whichever is larger.
        mTouchSlop = Math.max(thumbHalfWidth(), 24 * dp);
        mRightIndex = mTickCount - 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    /** Sets the number of ticks (at least 2) and puts the thumbs on the first and the last one, telling the listener. */
    public void setTickCount(int tickCount) {
        mTickCount = Math.max(2, tickCount);
        mLeftIndex = 0;
        mRightIndex = mTickCount - 1;
        // Drops a drag in progress, whose indices no longer fit.
        mPressed = NONE;
        if (mListener != null) {
            mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
        }
        invalidate();
    }

    private float thumbHalfWidth() {
        // The bar is inset by this on each side, so a thumb on the end tick is drawn whole.
        return mThumbImageNormal != null ? mThumbImageNormal.getIntrinsicWidth() / 2f : mThumbRadius;
    }

    private float thumbHalfHeight() {
        return mThumbImageNormal != null ? mThumbImageNormal.getIntrinsicHeight() / 2f : mThumbRadius;
    }

    private float barLeft() {
        return getPaddingLeft() + thumbHalfWidth();
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbHalfWidth();
    }

    private float tickX(int index) {
        // Example: 5 ticks on a bar from 20 to 220 px sit at 20, 70, 120, 170 and 220.
        return barLeft() + index * (barRight() - barLeft()) / (mTickCount - 1);
    }

    private int nearestIndex(float x) {
        // The inverse of tickX, rounded and then clamped: in that example x 100 gives round(1.6) =
        // 2, and x 300 gives 5.6, which rounds to 6 and is clamped to 4.
        int index = Math.round((x - barLeft()) * (mTickCount - 1) / (barRight() - barLeft()));
        return Math.max(0, Math.min(mTickCount - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpecMode.getMode(widthMeasureSpec) == MeasureSpecMode.UNSPECIFIED) {
            // With no width limit the bar asks for 250 dp.
            width = (int) (250 * dp);
        }
        // Tall enough for the taller of a thumb and a tick, plus vertical padding; AT_MOST caps it
        // at the limit, and EXACTLY takes the limit as given.
        int wanted = (int) (2 * Math.max(thumbHalfHeight(), mTickHeight / 2)) + getPaddingTop() + getPaddingBottom();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        MeasureSpecMode heightMode = MeasureSpecMode.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpecMode.AT_MOST) {
            height = Math.min(wanted, height);
        } else if (heightMode != MeasureSpecMode.EXACTLY) {
            height = wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar, ticks and thumbs are all centred vertically in the padded area.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setColor(mBarColor);
        mPaint.setStrokeWidth(mBarWeight);
        canvas.drawLine(barLeft(), cy, barRight(), cy, mPaint);
        for (int i = 0; i < mTickCount; i++) {
            canvas.drawLine(tickX(i), cy - mTickHeight / 2, tickX(i), cy + mTickHeight / 2, mPaint);
        }
        // A held thumb is drawn at the finger, so the connecting line stretches smoothly between
        // ticks.
        float left = mPressed == LEFT ? mPressedX : tickX(mLeftIndex);
        float right = mPressed == RIGHT ? mPressedX : tickX(mRightIndex);
        mPaint.setColor(mConnectingLineColor);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        canvas.drawLine(left, cy, right, cy, mPaint);
        drawThumb(canvas, left, cy, mPressed == LEFT);
        drawThumb(canvas, right, cy, mPressed == RIGHT);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        Drawable image = pressed ? mThumbImagePressed : mThumbImageNormal;
        if (image != null) {
            // The image is centred on the point at its intrinsic size.
            int hw = image.getIntrinsicWidth() / 2, hh = image.getIntrinsicHeight() / 2;
            image.setBounds((int) x - hw, (int) y - hh, (int) x + hw, (int) y + hh);
            image.draw(canvas);
        } else {
            mPaint.setColor(pressed ? mThumbColorPressed : mThumbColorNormal);
            canvas.drawCircle(x, y, mThumbRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar lets touches go to other views.
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - tickX(mLeftIndex));
                float toRight = Math.abs(x - tickX(mRightIndex));
                // Two thumbs on one tick: the side the finger is on picks the one that can move there.
                boolean right = toRight < toLeft || (toRight == toLeft && x > tickX(mRightIndex));
                // A down further than mTouchSlop from both thumbs is not taken, so the parent can
                // handle it.
                if (Math.min(toLeft, toRight) > mTouchSlop) {
                    return false;
                }
                mPressed = right ? RIGHT : LEFT;
                mPressedX = tickX(right ? mRightIndex : mLeftIndex);
                // Keeps a scrolling parent from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressed == NONE) {
                    return false;
                }
                // A thumb stays on its own side of the other one.
                float min = mPressed == LEFT ? barLeft() : tickX(mLeftIndex);
                float max = mPressed == LEFT ? tickX(mRightIndex) : barRight();
                mPressedX = Math.max(min, Math.min(max, x));
                // Indices and the listener change only when the nearest tick changes, so small
                // moves between ticks send nothing.
                int index = nearestIndex(mPressedX);
                int oldIndex = mPressed == LEFT ? mLeftIndex : mRightIndex;
                if (index != oldIndex) {
                    if (mPressed == LEFT) {
                        mLeftIndex = index;
                    } else {
                        mRightIndex = index;
                    }
                    if (mListener != null) {
                        mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go puts the thumb on the tick it was nearest to.
                mPressed = NONE;
                invalidate();
                return true;
            default:
                // Other actions, such as a second finger, are taken only while a thumb is held.
                return mPressed != NONE;
        }
    }
}

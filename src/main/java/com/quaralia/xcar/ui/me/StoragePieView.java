package com.quaralia.xcar.ui.me;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie of the external storage: the used part in the app's tone, the free part in grey, and the
 * used share in per cent in the middle. The sizes are read each time the view is shown.
 * StoragePieView_ is the view the layout names.
 */
public class StoragePieView extends View {

    private static final int COLOR_USED = 0xFF33B5E5;
    private static final int COLOR_FREE = 0xFFDDDDDD;
    private static final int COLOR_TEXT = 0xFF333333;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /** Used share of the storage, 0 to 1. */
    private float mUsed;

    public StoragePieView(Context context) {
        super(context);
    }

    public StoragePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoragePieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long total = stat.getBlockCountLong();
            mUsed = total > 0 ? (float) (total - stat.getAvailableBlocksLong()) / total : 0f;
        } catch (IllegalArgumentException e) {
            // No storage mounted: an empty (all free) pie.
            mUsed = 0f;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mOval.set(cx - r, cy - r, cx + r, cy + r);

        // Clockwise from twelve o'clock: the used part, then the free rest.
        mPaint.setColor(COLOR_USED);
        canvas.drawArc(mOval, -90, 360 * mUsed, true, mPaint);
        mPaint.setColor(COLOR_FREE);
        canvas.drawArc(mOval, -90 + 360 * mUsed, 360 * (1 - mUsed), true, mPaint);

        mPaint.setColor(COLOR_TEXT);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(r / 4);
        canvas.drawText(Math.round(mUsed * 100) + "%", cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}

/*
 * Draws the image clipped to a circle in onDraw. An optional fill circle is drawn first, then the
 * normal ImageView drawing goes onto an offscreen layer where everything outside the circle is
 * cleared, and the border stroke is drawn on top. The constructor reads the four styled attributes
 * once and sets CENTER_CROP so the picture covers the circle.
 */
package com.quaralia.xcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordarex.witscam.hsgcam.R;

/**
 * An ImageView shown as a circle (centre-cropped): civ_fill_color behind the picture, a border of
 * civ_border_width in civ_border_color around it, laid over the picture's edge when
 * civ_border_overlay is true and outside it otherwise.
 */
public class CircleImageView extends ImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOutside = new Path();
    private int mBorderWidth;
    private boolean mBorderOverlay;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
        mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        mFillPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT));
        a.recycle();
        // The stroke width equals the border width; with a width of zero, onDraw skips the border
        // entirely.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f;
        // With overlay, the picture reaches the full radius and the border covers its outer rim;
        // otherwise the picture stops where the border starts. Example: a 100 px square view with
        // a 4 px border has radius 50, and inner 46 without overlay.
        float inner = mBorderOverlay ? radius : radius - mBorderWidth;

        // A transparent fill would draw nothing, so it is skipped.
        if (mFillPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawCircle(cx, cy, inner, mFillPaint);
        }
        // The picture is drawn on a layer of its own, and everything outside the circle is cleared.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Because the picture is drawn into the layer, the CLEAR paint erases only the picture,
        // not the fill or whatever lies below on the canvas.
        super.onDraw(canvas);
        mOutside.reset();
        mOutside.addCircle(cx, cy, inner, Path.Direction.CW);
        // The inverse fill type covers everything outside the circle, which the CLEAR paint then
        // erases. restoreToCount composites what is left onto the canvas.
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mOutside, mClearPaint);
        canvas.restoreToCount(layer);

        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so a circle at radius minus half the width keeps
            // the whole border inside the view. For radius 50 and width 4, the border spans 46 to
            // 50.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}

package com.quaralia.xcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * The grid of a post's images, inside a list row or a scroll view: it is as tall as all its rows.
 * A tap that lands on no image (space beside or below the cells) goes to the
 * OnTouchBlankPositionListener, so the row can treat it as a tap on the post.
 */
public class PostsImagesGridView extends GridView {

    public interface OnTouchBlankPositionListener {
        /** @return true if the touch was consumed */
        boolean onTouchBlankPosition();
    }

    private OnTouchBlankPositionListener mOnTouchBlankPositionListener;

    public PostsImagesGridView(Context context) {
        super(context);
    }

    public PostsImagesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostsImagesGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mOnTouchBlankPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOnTouchBlankPositionListener != null && isEnabled()
                && ev.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            super.onTouchEvent(ev);
            return mOnTouchBlankPositionListener.onTouchBlankPosition();
        }
        return super.onTouchEvent(ev);
    }
}

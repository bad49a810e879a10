package com.quaralia.xcar.widget.ptr;

/**
 * The pull distance of a PtrFrameLayout: how far its header (or footer) is out, and whether it is
 * past the line where releasing starts a refresh (or a load).
 */
public class PtrIndicator {

    private int mCurrentPos;
    private int mHeaderHeight;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;

    /** Pixels the active header or footer is out; never negative. */
    public int getCurrentPosY() {
        return mCurrentPos;
    }

    void setCurrentPos(int pos) {
        mCurrentPos = pos;
    }

    /** Height of the active header or footer. */
    void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    /** True once the pull reaches the header (footer) height times the ratio. */
    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }
}

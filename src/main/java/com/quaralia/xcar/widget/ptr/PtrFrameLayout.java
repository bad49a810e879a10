/*
 * Lays out a content view with a header above it and a footer below it, and turns vertical drags
 * that the content cannot scroll into a pull that shifts those views with offsetTopAndBottom.
 * Touch goes from dispatchTouchEvent, which records each down and up, through
 * onInterceptTouchEvent and onTouchEvent into startDrag, which picks the header or footer side
 * once per pull. From there moveBy divides the finger distance by a resistance and calls movePos,
 * the one place that moves the children, updates PtrIndicator and steps mStatus. On release,
 * onRelease starts loading if the pull is past the line, and scrollToPos animates through the
 * Scroller. Only refreshComplete leaves LOADING, so each onRefreshBegin or onLoadMoreBegin needs
 * one.
 */
package com.quaralia.xcar.widget.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.nordarex.witscam.hsgcam.R;

/**
 * Pull to refresh and pull to load more around one content view. A vertical drag that the content
 * cannot scroll itself (and the handler allows) moves the content and brings out the header from
 * above or the footer from below. Released past the refresh line, it calls onRefreshBegin or
 * onLoadMoreBegin and holds there until refreshComplete closes it. The header and footer get the
 * PtrUIHandler calls when they implement it.
 */
public class PtrFrameLayout extends ViewGroup {

    // status, handed to PtrUIHandler.onUIPositionChange
    public final static byte PTR_STATUS_INIT = 1;
    /**
     * The cycle runs INIT, then PREPARE on the first move off 0, then LOADING from startLoading,
     * then COMPLETE from refreshComplete, then INIT again once movePos reaches 0.
     */
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    // bits of ptr_mode: none 0, refresh 1, loadMore 2, both 3
    private static final int MODE_REFRESH = 1;
    /**
     * ptr_mode defaults to both bits (3); canRefresh and canLoadMore each test only their own bit.
     */
    private static final int MODE_LOAD_MORE = 2;

    /**
     * Resource id from ptr_content; 0 makes onFinishInflate take the first child that is neither
     * the header nor the footer.
     */
    private final int mMode;
    private final int mContentId;
    private View mHeaderView;
    private View mContent;
    private View mFooterView;
    /**
     * Measured heights, set again in every onMeasure; 0 while a view is missing, which stops
     * autoRefresh from scrolling and onLayout from opening a pending header.
     */
    private int mHeaderHeight;
    private int mFooterHeight;

    /**
     * Finger pixels per pulled pixel: with the default 1.7, a 170 px drag brings the header out
     * 100 px.
     */
    private float mResistanceHeader;
    private float mResistanceFooter;
    /**
     * Lengths in ms for scrollToPos: back to the loading hold, back to closed after a pull without
     * a load, and closing after a completion; ptr_duration_to_close_either (default 1000) is the
     * fallback for both close values.
     */
    private final int mDurationToBackRefresh;
    private final int mDurationToBackHeader;
    private final int mDurationToBackFooter;
    private final int mDurationToCloseHeader;
    private int mDurationToCloseFooter;
    private final boolean mPullToRefresh;
    /**
     * When false, a pull that starts loading still scrolls back to 0 on release, and the load goes
     * on with nothing shown.
     */
    private final boolean mKeepHeaderWhenRefresh;
    private boolean mForceBackWhenComplete;

    private PtrHandler mPtrHandler;
    /**
     * Holds the current offset; movePos is its only writer of the position.
     */
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    /** Which one is out: the header (pulled down) or the footer (pulled up). */
    private boolean mHeaderActive = true;
    /** autoRefresh came before the header was laid out: show it at the next layout. */
    private boolean mShowHeaderAtLayout;

    /**
     * Vertical distance from the down point that startDrag needs before it takes a gesture.
     */
    private final int mTouchSlop;
    /**
     * Where the gesture started; startDrag measures from here, so the distance covered within the
     * slop still counts.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Y of the last handled move; onTouchEvent pulls by the difference from it.
     */
    private float mLastY;
    /** The exact pull distance while dragging; the children move by whole pixels. */
    private float mPullPos;
    /**
     * True from the down to the up or cancel as dispatchTouchEvent sees them, even when the
     * content handles the gesture; refreshComplete and pull-to-refresh check it.
     */
    private boolean mUnderTouch;
    /**
     * This frame has taken the current gesture and moves the pull with it.
     */
    private boolean mDragging;
    /** Set when a completion closes the header under the finger: the rest of that gesture is left alone. */
    private boolean mIgnoreGesture;

    /**
     * Drives scrollToPos: mScrollStep reads one position per animation frame, hands it to movePos
     * and posts itself again until the Scroller finishes.
     */
    private final Scroller mScroller;
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                movePos(mScroller.getCurrY());
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                }
            }
        }
    };

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrFrameLayout);
        mContentId = a.getResourceId(R.styleable.PtrFrameLayout_ptr_content, 0);
        // Defaults: resistance 1.7 for both sides, refresh line at 1.2 header heights, 200 ms back
        // animations, 1000 ms closing, and mode 3 (both).
        float resistance = a.getFloat(R.styleable.PtrFrameLayout_ptr_resistance, 1.7f);
        mResistanceHeader = a.getFloat(R.styleable.PtrFrameLayout_ptr_resistance_header, resistance);
        mResistanceFooter = a.getFloat(R.styleable.PtrFrameLayout_ptr_resistance_footer, resistance);
        mIndicator.setRatioOfHeaderHeightToRefresh(
                a.getFloat(R.styleable.PtrFrameLayout_ptr_ratio_of_header_height_to_refresh, 1.2f));
        mDurationToBackRefresh = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_back_refresh, 200);
        mDurationToBackHeader = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_back_header, 200);
        mDurationToBackFooter = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_back_footer, 200);
        int close = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close_either, 1000);
        mDurationToCloseHeader = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close_header, close);
        mDurationToCloseFooter = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close_footer, close);
        mPullToRefresh = a.getBoolean(R.styleable.PtrFrameLayout_ptr_pull_to_fresh, false);
        mKeepHeaderWhenRefresh = a.getBoolean(R.styleable.PtrFrameLayout_ptr_keep_header_when_refresh, true);
        mMode = a.getInt(R.styleable.PtrFrameLayout_ptr_mode, MODE_REFRESH | MODE_LOAD_MORE);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /**
     * With no handler no pull starts and autoRefresh does nothing; a PtrHandler2 also enables the
     * footer pull.
     */
    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setResistanceFooter(float resistance) {
        mResistanceFooter = resistance;
    }

    public void setDurationToCloseFooter(int duration) {
        mDurationToCloseFooter = duration;
    }

    /** Close on completion even while the finger is still down (else it closes on release). */
    public void setForceBackWhenComplete(boolean force) {
        mForceBackWhenComplete = force;
    }

    /** ptr_pull_to_fresh: loading starts as soon as the line is crossed. */
    public boolean isPullToRefresh() {
        return mPullToRefresh;
    }

    protected void setHeaderView(View header) {
        // The header is added with wrap-content height, and onMeasure then reads its height from
        // the measurement.
        mHeaderView = header;
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected void setFooterView(View footer) {
        mFooterView = footer;
        addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Refreshes as if pulled: the header comes out and onRefreshBegin is called at once. */
    public void autoRefresh() {
        // A header or footer still out from a pull that did not load, or from a close, snaps to 0
        // first, which returns the status to INIT so the refresh below can start; a finger still
        // down blocks this.
        if (!mUnderTouch && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            stopScroll();
            movePos(0);
        }
        // A running load, a pull the finger still holds, or a missing handler leave everything as
        // it is.
        if (mStatus != PTR_STATUS_INIT || mPtrHandler == null) {
            return;
        }
        stopScroll();
        // Switching to the header is sound here because INIT is only ever reached or kept at
        // offset 0.
        setHeaderActive(true);
        mStatus = PTR_STATUS_PREPARE;
        PtrUIHandler ui = activeUIHandler();
        if (ui != null) {
            ui.onUIRefreshPrepare(this);
        }
        // onRefreshBegin runs at once; if the handler calls refreshComplete inside it, the status
        // is COMPLETE afterwards and the header is not opened.
        startLoading();
        if (mStatus == PTR_STATUS_LOADING && mKeepHeaderWhenRefresh) {
            // Before the first layout the header height is unknown, so onLayout opens the header
            // later; scrollToPos would otherwise jump to the end without animating.
            if (mHeaderHeight > 0 && isLaidOut()) {
                scrollToPos(mHeaderHeight, mDurationToBackRefresh);
            } else {
                mShowHeaderAtLayout = true;
            }
        }
    }

    /** Ends a refresh or a load-more and closes the header or footer. */
    public void refreshComplete() {
        // Repeated calls, and calls while nothing is loading, do nothing.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        // Cancels an autoRefresh header that is still waiting for layout.
        mShowHeaderAtLayout = false;
        PtrUIHandler ui = activeUIHandler();
        if (ui != null) {
            ui.onUIRefreshComplete(this);
        }
        // With the finger down the header stays where the finger holds it; onRelease then sees
        // COMPLETE and closes it with the close duration.
        if (mUnderTouch) {
            if (!mForceBackWhenComplete) {
                return;
            }
            // Clearing mDragging together with setting mIgnoreGesture stops onInterceptTouchEvent
            // and onTouchEvent from moving the closing header; onDown clears the flag for the next
            // gesture.
            mIgnoreGesture = true;
            mDragging = false;
        }
        scrollToPos(0, mHeaderActive ? mDurationToCloseHeader : mDurationToCloseFooter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the id matches no view, the loop takes the first child that is neither the header nor
        // the footer; with no such child mContent stays null, and layout and movePos skip it.
        if (mContentId != 0) {
            mContent = findViewById(mContentId);
        }
        for (int i = 0; mContent == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame takes its own size from the specs as a plain View does; each visible child is
        // then measured against the same specs with its margins, so the header and footer get
        // their natural height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        mHeaderHeight = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        mFooterHeight = mFooterView == null ? 0 : mFooterView.getMeasuredHeight();
        // The refresh line follows the active side: 1.2 times the header height when pulling down,
        // 1.2 times the footer height when pulling up.
        mIndicator.setHeaderHeight(mHeaderActive ? mHeaderHeight : mFooterHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A pending autoRefresh header opens here without animation now that its height is known;
        // it is dropped if the load has already finished.
        if (mShowHeaderAtLayout && mHeaderHeight > 0) {
            mShowHeaderAtLayout = false;
            if (mStatus == PTR_STATUS_LOADING && mHeaderActive) {
                movePos(mHeaderHeight);
            }
        }
        // The header sits above the content and the footer below it; the pull moves them along.
        int pos = mIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Example with pos 40: when the header is active the content top is paddingTop + 40 and
        // the header ends at that line; when the footer is active the content starts 40 px up and
        // the header stays wholly above. These are the spots movePos reaches with offsets, so a
        // relayout in mid-pull moves nothing.
        int bottom = top + (mHeaderActive ? pos : -pos);
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int ct = bottom + lp.topMargin;
            mContent.layout(left + lp.leftMargin, ct, left + lp.leftMargin + mContent.getMeasuredWidth(),
                    ct + mContent.getMeasuredHeight());
            // The footer starts right below the content's bottom margin.
            bottom = ct + mContent.getMeasuredHeight() + lp.bottomMargin;
        }
        if (mHeaderView != null) {
            int ht = top + (mHeaderActive ? pos : 0) - mHeaderHeight;
            mHeaderView.layout(left, ht, left + mHeaderView.getMeasuredWidth(), ht + mHeaderHeight);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterHeight);
        }
    }

    /** Sees every down and up, also those of gestures the content keeps to itself. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // onDown runs before the children see the down, so a running animation stops first;
            // onUp runs after they have seen the up.
            onDown(ev);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onUp();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only moves are taken; once startDrag accepts one, the rest of the gesture comes to this
        // frame's onTouchEvent.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mIgnoreGesture && (mDragging || startDrag(ev));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached for moves after interception, or when no child took the down; returning true
        // keeps the gesture here.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mIgnoreGesture) {
            if (mDragging) {
                moveBy(ev.getY() - mLastY);
                mLastY = ev.getY();
            } else {
                startDrag(ev);
            }
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = mLastY = ev.getY();
        mUnderTouch = true;
        mDragging = false;
        mIgnoreGesture = false;
        // stopScroll freezes a back or close animation where it is, so the finger can pick it up;
        // only a close is finished at once.
        stopScroll();
        if (mStatus == PTR_STATUS_COMPLETE) {
            // a close still under way ends at once
            movePos(0);
        }
    }

    /** Takes the gesture once it is vertical and moves the header or footer, or leaves it to the content. */
    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Example with a slop of 8: a move of dx 3, dy 9 goes on to the checks below, while dx 12,
        // dy 9 is left to the content.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        // A new pull needs INIT, and the finger's direction picks the side; once something is out,
        // the drag continues on the active side whichever way the finger moves.
        if (mIndicator.getCurrentPosY() == 0) {
            if (mStatus != PTR_STATUS_INIT) {
                return false;
            }
            if (dy > 0 && canRefresh()) {
                setHeaderActive(true);
            } else if (dy < 0 && canLoadMore()) {
                setHeaderActive(false);
            } else {
                return false;
            }
        }
        mDragging = true;
        if (getParent() != null) {
            // Keeps scrolling parents from taking the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // the whole way from the down point: the event that starts the drag is not seen again
        mPullPos = mIndicator.getCurrentPosY();
        moveBy(dy);
        mLastY = ev.getY();
        return true;
    }

    private void moveBy(float dy) {
        // The float keeps sub-pixel moves from being lost: mPullPos 10.0, dy 5 and resistance 1.7
        // give 12.94, and the children move to 13. A pull up adds to the footer offset.
        mPullPos += mHeaderActive ? dy / mResistanceHeader : -dy / mResistanceFooter;
        // Dragging back past 0 stops there instead of showing the other side.
        mPullPos = Math.max(0, mPullPos);
        movePos(Math.round(mPullPos));
    }

    private void onUp() {
        // An up or cancel without a recorded down does nothing.
        if (!mUnderTouch) {
            return;
        }
        mUnderTouch = false;
        mDragging = false;
        if (mIgnoreGesture) {
            mIgnoreGesture = false;
            return;
        }
        // At 0 nothing needs moving, and movePos has already reset the status.
        if (mIndicator.getCurrentPosY() > 0) {
            onRelease();
        }
    }

    private void onRelease() {
        // A pull past the line in PREPARE starts the load here; with pull-to-refresh it started
        // during the drag.
        if (mStatus == PTR_STATUS_PREPARE && mIndicator.isOverOffsetToRefresh()) {
            startLoading();
        }
        if (mStatus == PTR_STATUS_LOADING) {
            // Example: footer 60 px, keep on, released at 90: it scrolls to 60 over
            // mDurationToBackRefresh and holds there.
            scrollToPos(mKeepHeaderWhenRefresh ? (mHeaderActive ? mHeaderHeight : mFooterHeight) : 0,
                    mDurationToBackRefresh);
        } else if (mStatus == PTR_STATUS_COMPLETE) {
            scrollToPos(0, mHeaderActive ? mDurationToCloseHeader : mDurationToCloseFooter);
        } else {
            scrollToPos(0, mHeaderActive ? mDurationToBackHeader : mDurationToBackFooter);
        }
    }

    private boolean canRefresh() {
        // PtrDefaultHandler agrees only when the content cannot scroll up any further.
        return (mMode & MODE_REFRESH) != 0 && mPtrHandler != null && mHeaderView != null
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    private boolean canLoadMore() {
        // The footer pull also needs the handler to be a PtrHandler2, which startLoading relies on
        // for its cast.
        return (mMode & MODE_LOAD_MORE) != 0 && mPtrHandler instanceof PtrHandler2 && mFooterView != null
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView);
    }

    /** Only while nothing is out, so the children stay where onLayout puts them. */
    private void setHeaderActive(boolean headerActive) {
        mHeaderActive = headerActive;
        mIndicator.setHeaderHeight(headerActive ? mHeaderHeight : mFooterHeight);
    }

    private PtrUIHandler activeUIHandler() {
        // The header or footer receives UI calls only when the view itself implements
        // PtrUIHandler.
        View view = mHeaderActive ? mHeaderView : mFooterView;
        return view instanceof PtrUIHandler ? (PtrUIHandler) view : null;
    }

    private void startLoading() {
        // LOADING is set before calling out, so a refreshComplete from inside onRefreshBegin finds
        // LOADING and closes the header; callers have already checked the handler.
        mStatus = PTR_STATUS_LOADING;
        PtrUIHandler ui = activeUIHandler();
        if (ui != null) {
            ui.onUIRefreshBegin(this);
        }
        if (mHeaderActive) {
            mPtrHandler.onRefreshBegin(this);
        } else {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    /** Sets how far the header (or footer) is out, moving the children, and follows the status. */
    private void movePos(int pos) {
        // A negative target is clamped to 0, so the active side never shows past its own edge.
        pos = Math.max(0, pos);
        int change = pos - mIndicator.getCurrentPosY();
        if (change != 0) {
            mIndicator.setCurrentPos(pos);
            // On a footer pull the header stays above and does not move, while the content and
            // footer move up by the change.
            if (mHeaderActive && mHeaderView != null) {
                mHeaderView.offsetTopAndBottom(change);
            }
            int move = mHeaderActive ? change : -change;
            if (mContent != null) {
                mContent.offsetTopAndBottom(move);
            }
            if (mFooterView != null) {
                mFooterView.offsetTopAndBottom(move);
            }
            invalidate();

            PtrUIHandler ui = activeUIHandler();
            // The first move off 0 in INIT tells the UI to prepare and enters PREPARE.
            if (mStatus == PTR_STATUS_INIT && ui != null) {
                ui.onUIRefreshPrepare(this);
            }
            if (mStatus == PTR_STATUS_INIT) {
                mStatus = PTR_STATUS_PREPARE;
            }
            if (ui != null) {
                ui.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
            }
            // Pull-to-refresh: with the finger down, crossing the line starts the load at once
            // instead of on release.
            if (mPullToRefresh && mUnderTouch && mStatus == PTR_STATUS_PREPARE && mIndicator.isOverOffsetToRefresh()) {
                startLoading();
            }
        }
        // Back at 0 after a pull that did not load, or after a close, the cycle returns to INIT,
        // even with no change; a running load stays LOADING at 0.
        if (pos == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            mStatus = PTR_STATUS_INIT;
            PtrUIHandler ui = activeUIHandler();
            if (ui != null) {
                ui.onUIReset(this);
            }
        }
    }

    private void scrollToPos(int pos, int duration) {
        stopScroll();
        int from = mIndicator.getCurrentPosY();
        // Jumps at once when there is no duration, no distance or no layout to animate in.
        if (duration <= 0 || pos == from || !isLaidOut()) {
            movePos(pos);
            return;
        }
        // The Scroller counts y from the current offset; mScrollStep applies each position.
        mScroller.startScroll(0, from, 0, pos - from, duration);
        postOnAnimation(mScrollStep);
    }

    private void stopScroll() {
        // Stops the Scroller and drops any queued step, so an old animation cannot fight a new
        // one.
        mScroller.forceFinished(true);
        removeCallbacks(mScrollStep);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children must carry margin params, because onMeasure and onLayout read margins; default
        // params fill the frame.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}

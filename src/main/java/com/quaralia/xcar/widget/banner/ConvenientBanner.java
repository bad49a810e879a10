/*
 * Builds a page banner from a ViewPager and a row of dot images, both inflated from
 * include_viewpager. setPages installs a fresh adapter and rebuilds the dots; setPageIndicator
 * supplies the dot drawables and rebuilds them too, so the two may be called in either order, but
 * dots appear only once both have been called. A page change listener repaints the dots, and
 * mTurnTask reposts itself on the view's message queue every mTurningTime milliseconds while
 * mTurning is set.
 */
package com.quaralia.xcar.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordarex.witscam.hsgcam.R;

import java.util.List;

/**
 * A banner: one page per item, each page made by its own holder from the creator, with a row of
 * page indicator dots, turning by itself while started. With canLoop (the default) the turning
 * goes from the last page back to the first; without it, it stops at the last page.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager mViewPager;
    private final LinearLayout mPageIndicatorLayout;
    /**
     * Read once from the canLoop attribute (true when absent) and fixed for the banner's life.
     */
    private final boolean mCanLoop;
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private List<T> mDatas;
    private int[] mPageIndicatorIds;
    private boolean mTurning;
    private long mTurningTime;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            // stopTurning also removes the task, but this check ends the chain if a run slips
            // through after turning was stopped.
            if (!mTurning) {
                return;
            }
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            int next = mViewPager.getCurrentItem() + 1;
            // With 3 pages on page 2, next is 3: looping goes to 0, otherwise the page stays. With
            // 0 or 1 pages nothing moves.
            if (count > 1 && (next < count || mCanLoop)) {
                mViewPager.setCurrentItem(next < count ? next : 0);
            }
            // The task reposts even when it did not move, and it reads the count afresh each run,
            // so pages set later are turned as well.
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        mCanLoop = a.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
        a.recycle();
        LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
        // If the layout lacks either id, findViewById returns null and the listener call below
        // throws.
        mViewPager = (ViewPager) findViewById(R.id.cbLoopViewPager);
        mPageIndicatorLayout = (LinearLayout) findViewById(R.id.loPageTurningPoint);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndicator();
            }
        });
    }

    /** Shows one page per item of datas; each page gets a new holder from holderCreator. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mViewPager.setAdapter(new PagesAdapter());
        buildPageIndicator();
        return this;
    }

    /** The dot drawables: ids[0] for the other pages, ids[1] for the current one. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        mPageIndicatorIds = pageIndicatorIds;
        buildPageIndicator();
        return this;
    }

    /**
     * Always adds CENTER_HORIZONTAL, whatever value is passed.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mPageIndicatorLayout.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mPageIndicatorLayout.setLayoutParams(lp);
        return this;
    }

    /** Turns to the next page every turningTime milliseconds until stopTurning. */
    public ConvenientBanner<T> startTurning(long turningTime) {
        // Removing first keeps a second startTurning call from leaving two chains of the task
        // posted.
        removeCallbacks(mTurnTask);
        mTurning = true;
        mTurningTime = turningTime;
        postDelayed(mTurnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    private void buildPageIndicator() {
        // Old dots are removed even when the method then returns early, so a null id array leaves
        // no dots.
        mPageIndicatorLayout.removeAllViews();
        if (mPageIndicatorIds == null || mDatas == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // This padding is in raw pixels, not dp.
            dot.setPadding(5, 0, 5, 0);
            mPageIndicatorLayout.addView(dot);
        }
        updatePageIndicator();
    }

    private void updatePageIndicator() {
        if (mPageIndicatorIds == null) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < mPageIndicatorLayout.getChildCount(); i++) {
            ((ImageView) mPageIndicatorLayout.getChildAt(i))
                    .setImageResource(mPageIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new holder is made for each page shown and is not kept; the view itself is the
            // page key, matched by identity in isViewFromObject.
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

package com.quaralia.xcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.nordarex.witscam.hsgcam.R;

/**
 * A LinearLayout that makes one child per adapter item, for short lists inside a scrolling row
 * (a comment's replies). It is rebuilt whenever the adapter's data changes. Vertical unless the
 * layout says otherwise; dividerThickness puts a line of that height between two items.
 */
public class LinearListView extends LinearLayout {

    private static final int DIVIDER_COLOR = 0xFFE0E0E0;

    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearListView);
        int thickness = a.getDimensionPixelSize(R.styleable.LinearListView_dividerThickness, 0);
        if (thickness > 0) {
            GradientDrawable divider = new GradientDrawable();
            divider.setColor(DIVIDER_COLOR);
            divider.setSize(thickness, thickness);
            setDividerDrawable(divider);
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
        CharSequence[] entries = a.getTextArray(R.styleable.LinearListView_android_entries);
        if (entries != null) {
            setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, entries));
        }
        a.recycle();
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    /** Makes the children again, handing the old ones back to the adapter for reuse. */
    private void fill() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(mAdapter.getView(i, i < old.length ? old[i] : null, this));
        }
    }
}

package com.quaralia.xcar.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PtrFrameLayout with the classic header (arrow, title, last update time) and the same kind of
 * footer for loading more.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final PtrClassicHeader mPtrClassicHeader;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPtrClassicHeader = new PtrClassicHeader(context, attrs, false);
        setHeaderView(mPtrClassicHeader);
        setFooterView(new PtrClassicHeader(context, attrs, true));
    }

    /** The header shows the time of the last refresh made for an object of this class. */
    public void setLastUpdateTimeRelateObject(Object object) {
        mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
    }
}

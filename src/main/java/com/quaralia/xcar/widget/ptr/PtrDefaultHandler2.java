package com.quaralia.xcar.widget.ptr;

import android.view.View;

/**
 * A PtrHandler2 that also allows the pull up whenever the content shows its end.
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !canScroll(content, 1);
    }
}

/*
 * Extends PtrHandler with a check and a start hook for load-more, mirroring refresh.
 */
package com.quaralia.xcar.widget.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer);

    void onLoadMoreBegin(final PtrFrameLayout frame);
}

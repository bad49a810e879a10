package com.quaralia.xcar.widget.ptr;

import android.view.View;
import android.widget.AbsListView;

/**
 * A PtrHandler that allows the pull down whenever the content shows its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScroll(content, -1);
    }

    /**
     * Whether the content can scroll itself in direction (negative: up). A list answers from its
     * rows, so a scrollTo offset on the list view does not count.
     */
    static boolean canScroll(View content, int direction) {
        if (content instanceof AbsListView) {
            return ((AbsListView) content).canScrollList(direction);
        }
        return content != null && content.canScrollVertically(direction);
    }
}

/*
 * Callback receiving only an item position, with no view or data.
 */
package com.quaralia.xcar.widget.banner;

/**
 * item点击事件
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}

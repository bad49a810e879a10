/*
 * Holder contract: createView makes a view, UpdateUI fills it per position.
 */
package com.quaralia.xcar.widget.banner;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);  //显示的view设置
    void UpdateUI(Context context, int position, T data);  //普通的ui设置

}

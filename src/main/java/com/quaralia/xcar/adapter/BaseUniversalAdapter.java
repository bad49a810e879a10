/*
 * Backs a ListView-style widget with a list of items that all share one layout: getView gets a
 * reused or new holder for the row, hands it with the item to the subclass's convert, and returns
 * the holder's view.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：每项用同一个布局，子类在convert中填入数据
 */
public abstract class BaseUniversalAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;

    public BaseUniversalAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows and getItem is not reached
        // for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseUniversalViewHolder holder = BaseUniversalViewHolder.get(mContext, convertView, parent, mLayoutId);
        // Subclasses should set every field of the row each time, since a recycled row still shows
        // the previous item's values.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 把一项数据填入holder的控件
     */
    public abstract void convert(BaseUniversalViewHolder holder, T t, int position);
}

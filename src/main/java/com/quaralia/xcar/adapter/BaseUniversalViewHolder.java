/*
 * Inflates one row layout and tags the row view with its holder, so a recycled row leads back to
 * it. It also caches the child views found by id, so convert can fill them through setText and
 * setImageUrl without repeated lookups.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordarex.witscam.hsgcam.R;

/**
 * BaseUniversalAdapter的ViewHolder：缓存一项布局里按id找到的控件
 */
public class BaseUniversalViewHolder {

    private Context mContext;
    private View mConvertView;
    private SparseArray<View> mViews = new SparseArray<View>();

    private BaseUniversalViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what get reads back when the adapter passes this row in as convertView.
        mConvertView.setTag(this);
    }

    /**
     * convertView为null时新建，否则复用它的holder
     */
    public static BaseUniversalViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseUniversalViewHolder(context, parent, layoutId);
        }
        return (BaseUniversalViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // The first lookup of an id searches the row with findViewById; later lookups for that id
        // come from mViews.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public BaseUniversalViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 用Glide加载网络或本地图片
     */
    public BaseUniversalViewHolder setImageUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // The loading background shows until the image arrives; centerCrop fills the ImageView and
        // cuts off what overflows.
        Glide.with(mContext).load(url).placeholder(R.drawable.image_loading_bg).centerCrop().into(imageView);
        return this;
    }
}

/*
 * ListView adapter for post models that shows each post's first thumbnail above its description.
 * The image height is fixed to a third of the phone width held in AppConfigs. It is set once when
 * a row is inflated and kept while the row is recycled.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.model.PostModel;
import com.quaralia.xcar.utils.AppConfigs;
import com.nordarex.witscam.hsgcam.R;

import java.util.List;

public class HomeDataAdapter extends BaseAdapter {
	private Context mContext;
	private List<PostModel> pmList;

	public HomeDataAdapter(Context context, List<PostModel> pmList) {
		mContext = context;
		this.pmList = pmList;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_list_home_data, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) view.findViewById(R.id.image);
			viewHolder.text = (TextView) view.findViewById(R.id.text);

			// Integer division: a phoneWidth of 1080 gives a 360 px tall image across the full row
			// width. The value is read at inflation time, so it must be set before the list first
			// shows. A value of 0 gives a zero-height image.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, AppConfigs.phoneWidth / 3);
			viewHolder.image.setLayoutParams(params);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Loads only when there is at least one thumbnail. With none, a recycled image view is
		// cleared of the picture of the post it showed before.
		if (null != pmList.get(pos).resobjs && null != pmList.get(pos).resobjs.thumbPath
				&& !pmList.get(pos).resobjs.thumbPath.isEmpty()) {
			// fitCenter scales the whole thumbnail to fit inside the fixed-height box without
			// cropping, unlike the centerCrop used by the other adapters.
			Glide.with(mContext).load(pmList.get(pos).resobjs.thumbPath.get(0)).fitCenter().into(viewHolder.image);
		} else {
			Glide.clear(viewHolder.image);
			viewHolder.image.setImageDrawable(null);
		}

		viewHolder.text.setText(pmList.get(pos).des);

		return view;
	}

	@Override
	public int getCount() {
		return pmList.size();
	}

	/**
	 * Keeps the new list by reference and rebinds every visible row from it.
	 */
	public void refresh(List<PostModel> pmList) {
		this.pmList = pmList;

		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int pos) {
		return pmList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pmList.get(pos).id;
	}

	private class ViewHolder {

		ImageView image;
		TextView text;
	}
}

/*
 * Binds a list of file models to album rows that show a thumbnail, the file name and a play badge
 * for videos, plus a checkbox while select mode is on. Image thumbnails load from the url when the
 * file is remote and from the local path otherwise; video thumbnails load only for local files. A
 * checkbox tap is reported through SelectCallBack with the box and row position. The adapter
 * itself never writes isSelected, so the caller must update the model and then the box.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.middle.model.FileModel;
import com.nordarex.witscam.hsgcam.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	private Context mContext;
	private List<FileModel> fmList;

	private boolean isSelectMode;
	private SelectCallBack mSelectCallBack;

	public AlbumAdapter(Context context, List<FileModel> fmList, SelectCallBack mSelectCallBack) {
		mContext = context;
		this.fmList = fmList;
		this.mSelectCallBack = mSelectCallBack;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		// A recycled view without a tag was not built here, so it is inflated anew rather than
		// cast.
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_list_album, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) view.findViewById(R.id.image);
			viewHolder.fileName = (TextView) view.findViewById(R.id.fileName);
			viewHolder.videoPlay = (ImageView) view.findViewById(R.id.videoPlay);
			viewHolder.selectLabel = (CheckBox) view.findViewById(R.id.selectLabel);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The anonymous listener below can only capture a final local, and viewHolder is assigned
		// in two branches, so it is copied here.
		final ViewHolder holder = viewHolder;

		viewHolder.fileName.setText(fmList.get(pos).name);

		// Outside select mode the box is only hidden and keeps its last checked state. It is set
		// from the model again whenever select mode shows it.
		if (isSelectMode) {
			viewHolder.selectLabel.setVisibility(View.VISIBLE);
			viewHolder.selectLabel.setChecked(fmList.get(pos).isSelected);
		} else {
			viewHolder.selectLabel.setVisibility(View.GONE);
		}

		// 图片
		if (FileModel.Type.IMAGE == fmList.get(pos).type) {
			viewHolder.videoPlay.setVisibility(View.GONE);
			if (fmList.get(pos).isRemote) {
				Glide.with(mContext).load(fmList.get(pos).url).centerCrop().into(viewHolder.image);
			} else {
				Glide.with(mContext).load(fmList.get(pos).path).centerCrop().into(viewHolder.image);
			}
		}
		// 视频
		else if (FileModel.Type.VIDEO == fmList.get(pos).type) {
			viewHolder.videoPlay.setVisibility(View.VISIBLE);
			if (!fmList.get(pos).isRemote) {
				Glide.with(mContext).load(fmList.get(pos).path).centerCrop().into(viewHolder.image);
			} else {
				// a remote video has no thumbnail: a recycled row drops the previous file's image
				Glide.clear(viewHolder.image);
				viewHolder.image.setImageDrawable(null);
			}
		}

		// Each bind installs a new listener, replacing the one from the row's previous position,
		// so a recycled box reports the current pos.
		viewHolder.selectLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectCallBack != null) {
					mSelectCallBack.onSelect(holder.selectLabel, pos);
				}
			}
		});

		return view;
	}

	@Override
	public int getCount() {
		return fmList.size();
	}

	/**
	 * Rebinds every visible row so that all checkboxes appear or hide at once.
	 */
	public void setSelectMode(boolean isSelectMode) {
		this.isSelectMode = isSelectMode;

		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list by reference, so later changes to it show after the next
	 * notifyDataSetChanged.
	 */
	public void refresh(List<FileModel> fmList) {
		this.fmList = fmList;

		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int pos) {
		return fmList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return fmList.get(pos).id;
	}

	private class ViewHolder {
		ImageView image;
		TextView fileName;
		ImageView videoPlay;
		CheckBox selectLabel;
	}

	public interface SelectCallBack {
		void onSelect(CheckBox box, int position);
	}
}

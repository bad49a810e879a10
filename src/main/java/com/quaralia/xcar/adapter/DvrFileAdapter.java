/*
 * RecyclerView adapter that shows file models as rows with a thumbnail from the local path, the
 * name and a play badge on videos. A thumbnail tap goes to the registered item-click listener. add
 * and remove change the list the adapter holds and post single-row insert or remove notifications,
 * so only that row is animated. refresh swaps in a whole new list and rebinds everything.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.middle.model.FileModel;
import com.nordarex.witscam.hsgcam.R;

import java.util.List;

public class DvrFileAdapter extends RecyclerView.Adapter<DvrFileAdapter.DvrViewHolder> {
	private Context mContext;
	private List<FileModel> fmList;

	private OnItemClickListener mOnItemClickListener;

	public DvrFileAdapter(Context context, List<FileModel> fmList) {
		mContext = context;
		this.fmList = fmList;
	}

	@Override
	public void onBindViewHolder(final DvrViewHolder holder, final int pos) {

		holder.fileName.setText(fmList.get(pos).name);

		// 图片
		if (FileModel.Type.IMAGE == fmList.get(pos).type) {
			holder.videoPlay.setVisibility(View.GONE);
			Glide.with(mContext).load(fmList.get(pos).path).centerCrop().into(holder.image);
		}
		// 视频
		else if (FileModel.Type.VIDEO == fmList.get(pos).type) {
			holder.videoPlay.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(fmList.get(pos).path).centerCrop().into(holder.image);
		}

		// The click reports the row's position now, which add and remove shift without a rebind.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read when the click happens, so one set after rows are bound
				// still receives clicks.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public DvrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_dvr_files, parent, false);

		return new DvrViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return fmList.size();
	}

	/**
	 * This changes the list given to the constructor or to refresh, so the caller sees the change
	 * too. position must lie in 0..size, or List.add throws IndexOutOfBoundsException.
	 */
	public void add(FileModel fm, int position) {
		fmList.add(position, fm);

		notifyItemInserted(position);
	}

	public void remove(FileModel fm) {
		// fm must be in the list, where it is found with equals. If it is absent, indexOf gives -1
		// and the removal throws.
		int position = fmList.indexOf(fm);
		fmList.remove(position);

		notifyItemRemoved(position);
	}

	public void refresh(List<FileModel> fmList) {
		this.fmList = fmList;

		notifyDataSetChanged();
	}

	class DvrViewHolder extends RecyclerView.ViewHolder {

		ImageView image;
		TextView fileName;
		ImageView videoPlay;

		/**
		 * The child views are looked up once per holder; each later bind reuses them.
		 */
		public DvrViewHolder(View view) {
			super(view);

			image = (ImageView) view.findViewById(R.id.image);
			fileName = (TextView) view.findViewById(R.id.fileName);
			videoPlay = (ImageView) view.findViewById(R.id.videoPlay);
		}

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {

		void onItemClick(View view, int position);
	}
}

/*
 * ListView adapter for a feed of posts. Each row shows the author's avatar, name, relative time,
 * location, text and view, like and comment counts. Depending on the post type, it also shows a
 * grid of images or a video thumbnail with play controls. Every tap is forwarded to PostsCallBack
 * with the post and its list position, and the adapter changes no post state itself. Image-grid
 * adapters are cached per list position in a SparseArray, which refresh clears so that no row
 * reuses an adapter built for the old list.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.model.PostModel;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.UserUtils;
import com.quaralia.xcar.widget.PostsImagesGridView;
import com.nordarex.witscam.hsgcam.R;

import java.util.List;

public class HomeNewestDataAdapter extends BaseAdapter {
	private Context mContext;
	private List<PostModel> pmList;

	private PostsCallBack mPostsCallBack;

	/**
	 * Keyed by list position, not post id: an entry matches its post only while the list order
	 * stays the same, which is why refresh empties it.
	 */
	private SparseArray<PostsImagesAdapter> postsImagesAdapterMap;

	public HomeNewestDataAdapter(Context context, List<PostModel> pmList, PostsCallBack mPostsCallBack) {
		mContext = context;
		this.pmList = pmList;
		this.mPostsCallBack = mPostsCallBack;

		postsImagesAdapterMap = new SparseArray<PostsImagesAdapter>();
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {

		// Final so that the play listeners can pass this row's holder to the callback.
		final ViewHolder viewHolder;
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_list_home_newest_data, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);

			viewHolder.headImage = (ImageView) view.findViewById(R.id.headImage);
			viewHolder.deleteImage = (ImageView) view.findViewById(R.id.deleteImage);
			viewHolder.nameText = (TextView) view.findViewById(R.id.nameText);
			viewHolder.timeText = (TextView) view.findViewById(R.id.timeText);
			viewHolder.addressText = (TextView) view.findViewById(R.id.addressText);
			viewHolder.contentText = (TextView) view.findViewById(R.id.contentText);

			viewHolder.imagesGridView = (PostsImagesGridView) view.findViewById(R.id.imagesGridView);

			viewHolder.videoLayout = (RelativeLayout) view.findViewById(R.id.videoLayout);
			viewHolder.videoFullScreenImage = (ImageView) view.findViewById(R.id.videoFullScreenImage);
			viewHolder.videoProgressBar = (ProgressBar) view.findViewById(R.id.videoProgressBar);
			viewHolder.videoThumbImage = (ImageView) view.findViewById(R.id.videoThumbImage);
			viewHolder.videoSignPlay = (ImageView) view.findViewById(R.id.videoSignPlay);

			viewHolder.viewsText = (TextView) view.findViewById(R.id.viewsText);
			viewHolder.likesText = (CheckBox) view.findViewById(R.id.likesText);
			viewHolder.commentText = (TextView) view.findViewById(R.id.commentText);
			viewHolder.doCommentImage = (ImageView) view.findViewById(R.id.doCommentImage);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The equals calls are made on the literals, so a null type does not throw; it falls into
		// the outer branch and matches neither inner case. Types other than "text", "image" and
		// "video" change the visibility of neither area.
		if (!"text".equals(pmList.get(pos).type)) {
			if ("image".equals(pmList.get(pos).type)) {
				showPostImage(viewHolder, pos);
			} else if ("video".equals(pmList.get(pos).type)) {
				showPostVideo(viewHolder, pos);
			}
		} else {
			// 纯文字：隐藏复用行中残留的图片和视频
			viewHolder.imagesGridView.setVisibility(View.GONE);
			viewHolder.videoLayout.setVisibility(View.GONE);
		}

		// Every post must carry a user object. The unknown-user drawable shows while the avatar
		// loads and also when the load fails.
		Glide.with(mContext).load(pmList.get(pos).user.coverPath).placeholder(R.drawable.user_img_unknown_user)
				.error(R.drawable.user_img_unknown_user).centerCrop().into(viewHolder.headImage);
		viewHolder.nameText.setText(pmList.get(pos).user.nick);
		viewHolder.timeText.setText(StringUtils.getPostTime(pmList.get(pos).timestamp));
		viewHolder.addressText.setText(pmList.get(pos).locale);
		viewHolder.contentText.setText(pmList.get(pos).des);

		// Concatenation turns the counts into strings; a bare int passed to setText would be
		// looked up as a string resource id.
		viewHolder.viewsText.setText(pmList.get(pos).browse_count + "");
		viewHolder.likesText.setText(pmList.get(pos).praise_count + "");
		// Any nonzero is_dynamic_praise checks the like box; only 0 clears it.
		if (0 == pmList.get(pos).is_dynamic_praise) {
			viewHolder.likesText.setChecked(false);
		} else {
			viewHolder.likesText.setChecked(true);
		}
		viewHolder.commentText.setText(pmList.get(pos).comment_count + "");

		// The delete icon appears only on posts whose userid matches the logged-in user's id.
		if (UserUtils.getLoginResult().userid == pmList.get(pos).userid) {
			viewHolder.deleteImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.deleteImage.setVisibility(View.GONE);
		}

		// Each listener is replaced on every bind, so a recycled row reports its current pos.
		// mPostsCallBack is called without a null check here, so it must be supplied.
		viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPostsCallBack.onDeleteClick(pmList.get(pos), pos);
			}
		});

		viewHolder.likesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPostsCallBack.onLikeTextClick(pmList.get(pos), pos);
			}
		});

		viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPostsCallBack.onMainLayoutClick(pmList.get(pos), pos);
			}
		});

		// A touch on empty space in the grid is treated as a tap on the post body.
		viewHolder.imagesGridView.setOnTouchBlankPositionListener(new PostsImagesGridView.OnTouchBlankPositionListener() {
			@Override
			public boolean onTouchBlankPosition() {
				mPostsCallBack.onMainLayoutClick(pmList.get(pos), pos);
				return false;
			}
		});
		// position is the index of the tapped image within the grid, while pos is the post's row.
		viewHolder.imagesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPostsCallBack.onPostImageClick(pmList.get(pos), pos, position);
			}
		});

		viewHolder.videoFullScreenImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPostsCallBack.onFullScreenClick(pmList.get(pos), pos);
			}
		});

		// The thumbnail and the play sign both start playback and hand over the same holder.
		viewHolder.videoThumbImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPostsCallBack.onPlayClick(viewHolder, pmList.get(pos), pos);
			}
		});

		viewHolder.videoSignPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPostsCallBack.onPlayClick(viewHolder, pmList.get(pos), pos);
			}
		});

		return view;
	}

	private void showPostImage(ViewHolder viewHolder, int pos) {
		viewHolder.imagesGridView.setVisibility(View.VISIBLE);
		viewHolder.videoLayout.setVisibility(View.GONE);

		if (null != pmList.get(pos).resobjs && null != pmList.get(pos).resobjs.remotePath
				&& !pmList.get(pos).resobjs.remotePath.isEmpty()) {
			// The cached adapter for this position is reused on each rebind instead of being
			// rebuilt every time the row scrolls into view.
			PostsImagesAdapter postsImagesAdapter = postsImagesAdapterMap.get(pos);
			if (null == postsImagesAdapter) {
				postsImagesAdapter = new PostsImagesAdapter(mContext, pmList.get(pos).resobjs.remotePath);

				postsImagesAdapterMap.put(pos, postsImagesAdapter);
			}
			viewHolder.imagesGridView.setAdapter(postsImagesAdapter);

			// One image gets one column, two or four images get two (four form a 2x2 square), and
			// any other count gets three. For example, five images lay out as 3 + 2.
			if (1 == pmList.get(pos).resobjs.remotePath.size()) {
				viewHolder.imagesGridView.setNumColumns(1);
			} else if (2 == pmList.get(pos).resobjs.remotePath.size()
					|| 4 == pmList.get(pos).resobjs.remotePath.size()) {
				viewHolder.imagesGridView.setNumColumns(2);
			} else {
				viewHolder.imagesGridView.setNumColumns(3);
			}
		} else {
			// a recycled row shows no pictures of the post it showed before
			viewHolder.imagesGridView.setAdapter(null);
		}
	}

	private void showPostVideo(ViewHolder viewHolder, int pos) {
		viewHolder.imagesGridView.setVisibility(View.GONE);
		viewHolder.videoLayout.setVisibility(View.VISIBLE);

		// Each bind resets the video area to idle, whatever state the recycled row was left in:
		// progress hidden, thumbnail and play sign shown.
		viewHolder.videoProgressBar.setVisibility(View.GONE);
		viewHolder.videoThumbImage.setVisibility(View.VISIBLE);
		viewHolder.videoSignPlay.setVisibility(View.VISIBLE);

		if (null != pmList.get(pos).resobjs && null != pmList.get(pos).resobjs.thumbPath
				&& !pmList.get(pos).resobjs.thumbPath.isEmpty()) {
			Glide.with(mContext).load(pmList.get(pos).resobjs.thumbPath.get(0)).centerCrop()
					.into(viewHolder.videoThumbImage);
		}
	}

	@Override
	public int getCount() {
		return pmList.size();
	}

	public void refresh(List<PostModel> pmList) {
		this.pmList = pmList;

		if (null != postsImagesAdapterMap) {
			postsImagesAdapterMap.clear();
		}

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

	/**
	 * Public so that PostsCallBack.onPlayClick can pass a row's views to outside code.
	 */
	public class ViewHolder {
		public LinearLayout mainLayout;
		public ImageView headImage;
		public ImageView deleteImage;
		public TextView nameText;
		public TextView timeText;
		public TextView addressText;
		public TextView contentText;
		public PostsImagesGridView imagesGridView;
		public RelativeLayout videoLayout;
		public ImageView videoFullScreenImage;
		public ProgressBar videoProgressBar;
		public ImageView videoThumbImage;
		public ImageView videoSignPlay;
		public TextView viewsText;
		public CheckBox likesText;
		public TextView commentText;
		public ImageView doCommentImage;
	}

	/**
	 * Receives row taps together with the post and its position in the current list.
	 */
	public interface PostsCallBack {
		void onDeleteClick(PostModel post, int position);

		void onLikeTextClick(PostModel post, int position);

		void onReplyTextClick(PostModel post, int position);

		void onMainLayoutClick(PostModel post, int position);

		void onPostImageClick(PostModel post, int position, int imagePosition);

		void onPlayClick(ViewHolder viewHolder, PostModel post, int position);

		void onFullScreenClick(PostModel post, int position);
	}
}

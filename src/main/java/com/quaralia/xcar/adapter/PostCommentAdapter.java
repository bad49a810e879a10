/*
 * Binds a list of post comments to rows: each row shows the commenter's avatar, nick, formatted
 * time and text, plus a nested LinearListView of replies when the comment has sub-comments. Reply
 * adapters are created lazily and cached per position in a SparseArray, so a row bound again
 * reuses its adapter. refresh swaps the list and empties that cache before notifying. Tapping the
 * reply icon reports the row position to the CommentCallBack given at construction.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.model.PostCommentModel;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.widget.LinearListView;
import com.nordarex.witscam.hsgcam.R;

import java.util.List;

public class PostCommentAdapter extends BaseAdapter {
    private List<PostCommentModel> pcmList;
    private Context mContext;
    // 以position作为key
    private SparseArray<PostCommentReplyAdapter> postCommentReplyAdapterMap;
    /**
     * Receives the position of the row whose reply icon was tapped; it is invoked without a null
     * check, so it must be non-null whenever a bound comment has a user.
     */
    private CommentCallBack mCommentCallBack;

    public interface CommentCallBack {
        void onDoCommentClick(int position);
    }

    public PostCommentAdapter(Context context, List<PostCommentModel> pcmList, CommentCallBack commentCallBack) {
        mContext = context;
        this.pcmList = pcmList;
        this.mCommentCallBack = commentCallBack;
        postCommentReplyAdapterMap = new SparseArray<PostCommentReplyAdapter>();
    }

    @Override
    public int getCount() {
        return pcmList.size();
    }

    @Override
    public Object getItem(int position) {
        return pcmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the comment's own id rather than the position, so ids follow the model across
        // refreshes.
        return pcmList.get(position).id;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is inflated afresh instead of cast, so only
        // rows built by this method are reused.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_post_comment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.headImage = (ImageView) view.findViewById(R.id.headImage);
            viewHolder.nameText = (TextView) view.findViewById(R.id.nameText);
            viewHolder.timeText = (TextView) view.findViewById(R.id.timeText);
            viewHolder.doCommentImage = (ImageView) view.findViewById(R.id.doCommentImage);
            viewHolder.contentText = (TextView) view.findViewById(R.id.contentText);
            viewHolder.replys = (LinearListView) view.findViewById(R.id.replys);
            viewHolder.replysSplitLine = view.findViewById(R.id.replys_split_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every field is bound on each bind, so a recycled row shows nothing of the comment it
        // showed before. A comment without a user shows the unknown user, no name and no reply
        // action, because a reply is addressed to the user.
        if (pcmList.get(pos).user != null) {
            Glide.with(mContext)
                    .load(pcmList.get(pos).user.coverPath)
                    .placeholder(R.drawable.user_img_unknown_user)
                    .error(R.drawable.user_img_unknown_user)
                    .centerCrop()
                    .into(viewHolder.headImage);

            viewHolder.nameText.setText(pcmList.get(pos).user.nick);

            viewHolder.doCommentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is captured when the row is bound, and the listener is replaced on every
                    // bind, so a recycled row always reports the position it currently shows.
                    mCommentCallBack.onDoCommentClick(pos);
                }
            });
        } else {
            // Clearing first cancels any avatar load still pending for this recycled view, so a
            // late image of the previous comment cannot replace the unknown-user drawable set
            // next.
            Glide.clear(viewHolder.headImage);
            viewHolder.headImage.setImageResource(R.drawable.user_img_unknown_user);
            viewHolder.nameText.setText("");
            viewHolder.doCommentImage.setOnClickListener(null);
        }
        viewHolder.timeText.setText(StringUtils.getPostTime(pcmList.get(pos).commenttime));
        viewHolder.contentText.setText(pcmList.get(pos).comment);

        // Both a null and an empty reply list hide the split line and the list; only a non-empty
        // list builds or reuses an adapter.
        if (pcmList.get(pos).subComment != null && !pcmList.get(pos).subComment.isEmpty()) {
            viewHolder.replysSplitLine.setVisibility(View.VISIBLE);
            viewHolder.replys.setVisibility(View.VISIBLE);
            // Lookup by position: binding row 3 twice creates one adapter on the first bind and
            // returns that same adapter on the second, until refresh clears the map.
            PostCommentReplyAdapter postCommentReplyAdapter = postCommentReplyAdapterMap.get(pos);
            if (postCommentReplyAdapter == null) {
                postCommentReplyAdapter = new PostCommentReplyAdapter(mContext, pcmList.get(pos).subComment);
                postCommentReplyAdapterMap.put(pos, postCommentReplyAdapter);
            }
            viewHolder.replys.setAdapter(postCommentReplyAdapter);
        } else {
            viewHolder.replysSplitLine.setVisibility(View.GONE);
            viewHolder.replys.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list
     * appear after the next notify.
     */
    public void refresh(List<PostCommentModel> pcmList){
        this.pcmList = pcmList;
        // 数据已变，按position缓存的回复适配器不再对应
        postCommentReplyAdapterMap.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        ImageView doCommentImage;
        TextView contentText;
        LinearListView replys;
        View replysSplitLine;
    }
}

/*
 * Renders each reply as one styled line: the replier's nick, a full-width colon, @, the addressed
 * user's nick, two spaces, then the reply text. The prefix is tinted in the app's base color and
 * the rest in the comment text color.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.quaralia.xcar.model.PostCommentModel;
import com.nordarex.witscam.hsgcam.R;

import java.util.List;

public class PostCommentReplyAdapter extends BaseUniversalAdapter<PostCommentModel> {
    public PostCommentReplyAdapter(Context context, List<PostCommentModel> datas) {
        super(context, datas, R.layout.list_item_reply);
    }

    @Override
    public void convert(BaseUniversalViewHolder holder, PostCommentModel pcm, int position) {
        if (pcm != null && pcm.user != null) {
            String frontStr = pcm.user.nick + "：@" + pcm.atUser.nick + "  ";
            String totalStr = frontStr + pcm.comment;
            SpannableStringBuilder builder = new SpannableStringBuilder(totalStr);
            //ForegroundColorSpan 为文字前景色， BackgroundColorSpan为文字背景色
            ForegroundColorSpan baseTonalSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_base_tonal));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.post_comment_text));
            // The tinted span stops one character short of the prefix end. With nick A and
            // addressed nick B, the prefix "A：@B  " has length 6, so indexes 0 to 4 are tinted,
            // and the second span runs from 5, taking the last space, to the end.
            builder.setSpan(baseTonalSpan, 0, frontStr.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blackSpan, frontStr.length()-1, totalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.mTextView, builder);
        }
    }
}

/*
 * Shows a list of image URLs, passing each string to the holder's setImageUrl for the image view
 * of the list_item_posts_images row.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;

import com.nordarex.witscam.hsgcam.R;

import java.util.List;

public class PostsImagesAdapter extends BaseUniversalAdapter<String> {
    public PostsImagesAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.list_item_posts_images);
    }

    @Override
    public void convert(BaseUniversalViewHolder holder, String url, int position) {
        holder.setImageUrl(R.id.image, url);
    }
}

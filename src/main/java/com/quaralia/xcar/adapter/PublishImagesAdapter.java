/*
 * Binds each string in the list as an image URL into item_grid_image of the list_item_publish row,
 * with convert setting only that one image per row.
 */
package com.quaralia.xcar.adapter;

import android.content.Context;

import com.nordarex.witscam.hsgcam.R;

import java.util.List;

public class PublishImagesAdapter extends BaseUniversalAdapter<String> {
    public PublishImagesAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.list_item_publish);
    }

    @Override
    public void convert(BaseUniversalViewHolder holder, String url, int position) {
        holder.setImageUrl(R.id.item_grid_image, url);
    }
}

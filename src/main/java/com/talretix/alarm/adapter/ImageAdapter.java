/*
 * Shows each string in the list as an image loaded by Universal Image Loader into a recycled list
 * row.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;

import java.util.List;

public class ImageAdapter extends HolderBaseAdapter<String> {

    private BaseActivity mContext;

    public ImageAdapter(BaseActivity mContext, List<String> list) {
        this.mContext = mContext;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        // Passing convertView lets rows be recycled; the loader then replaces whatever image the
        // row showed for its previous position.
        ViewHolder holder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent,
                R.layout.item_work_detail_image);
        ImageView image = holder.findViewById(R.id.imageView);
        ImageLoader.getInstance().displayImage(data.get(position), image, ImageOptions.getImageDefault());

        return holder;
    }
}

/*
 * Lists the replies to a work order: who replied, when, the text and, when the reply carries a
 * photo, that photo, which opens full screen when tapped.
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.alarm.app.ImageViewActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.WorkOrderDetail;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 工单回复adapter
 */

public class WorkOrderDetailAdapter extends HolderBaseAdapter<WorkOrderDetail.ItemBean> {

    /**
     * Activity that builds the rows and starts the full-screen image view.
     */
    private BaseActivity mContext;

    /**
     * Shares the caller's list of replies rather than copying it.
     */
    public WorkOrderDetailAdapter(BaseActivity context, List<WorkOrderDetail.ItemBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_work_order_reply);
        TextView name = holder.findViewById(R.id.name);
        TextView time = holder.findViewById(R.id.time);
        TextView content = holder.findViewById(R.id.content);
        ImageView image = holder.findViewById(R.id.image);
        // final so the image click listener below can read this reply's URL.
        final WorkOrderDetail.ItemBean bean = data.get(position);
        name.setText(bean.getUserName());
        // Reply times use getDateStr, the formatter of the work-order list, not getDateSecond.
        time.setText(DateUtils.getDateStr(bean.getCreateTime()));
        content.setText(bean.getContent());
        // TextUtils.isEmpty is true for both null and "", so either hides the photo.
        if (TextUtils.isEmpty(bean.getUrl())) {
            // Visibility is set in both branches because rows are reused: a row that last showed a
            // photo would keep it visible, and the wrong image, if only this branch set it.
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            // ImageLoader fetches the URL into the view with the default display options from
            // ImageOptions.
            ImageLoader.getInstance().displayImage(bean.getUrl(), image, ImageOptions.getImageDefault());
        }
        // A view that is GONE receives no taps, so this listener only fires for replies whose
        // photo is shown.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen screen receives the photo address under the key "url".
                mContext.startActivity(new Intent(mContext, ImageViewActivity.class).putExtra("url", bean.getUrl()));
            }
        });
        return holder;
    }
}

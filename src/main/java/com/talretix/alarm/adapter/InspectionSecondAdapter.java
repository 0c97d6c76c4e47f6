/*
 * Lists inspection photo records, each with its upload time, a description and up to four
 * thumbnails taken from the record's URL list. Tapping a thumbnail opens ImageViewActivity with
 * that image's URL in the url extra.
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretix.alarm.app.ImageViewActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.InspectionPhotoResult;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;

import java.util.List;

public class InspectionSecondAdapter extends HolderBaseAdapter<InspectionPhotoResult.ItemsBean> {

    private BaseActivity mContext;

    public InspectionSecondAdapter(BaseActivity mContext, List<InspectionPhotoResult.ItemsBean> list) {
        this.mContext = mContext;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        InspectionPhotoResult.ItemsBean bean = data.get(position);
        // convertView is not reused, so each row is freshly inflated and the holder's view cache
        // starts empty.
        ViewHolder holder = HolderBaseAdapter.ViewHolder
                .get(mContext, null, parent, R.layout.item_inspection_second);
        TextView time = holder.findViewById(R.id.time);
        TextView desc = holder.findViewById(R.id.desc);
        LinearLayout imageLy = holder.findViewById(R.id.imageLy);
        ImageView image0 = holder.findViewById(R.id.image0);
        ImageView image1 = holder.findViewById(R.id.image1);
        ImageView image2 = holder.findViewById(R.id.image2);
        ImageView image3 = holder.findViewById(R.id.image3);
        time.setText(DateUtils.getDateStr(bean.getUploadTime()));
        desc.setText(bean.getDesc());
        // Everything starts hidden and is then shown only for URLs that exist, so a record with
        // two URLs shows image0 and image1 and leaves the rest gone.
        imageLy.setVisibility(View.GONE);
        image0.setVisibility(View.GONE);
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        if (bean.getUrls().size() == 0) {
            imageLy.setVisibility(View.GONE);
        }
        // Each check reveals one more slot; URLs beyond the fourth are not shown.
        if (bean.getUrls().size() > 0) {
            imageLy.setVisibility(View.VISIBLE);
            image0.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage(bean.getUrls().get(0), image0, ImageOptions.getImageDefault());
        }
        if (bean.getUrls().size() > 1) {
            image1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage(bean.getUrls().get(1), image1, ImageOptions.getImageDefault());
        }
        if (bean.getUrls().size() > 2) {
            image2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage(bean.getUrls().get(2), image2, ImageOptions.getImageDefault());
        }
        if (bean.getUrls().size() > 3) {
            image3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage(bean.getUrls().get(3), image3, ImageOptions.getImageDefault());
        }

        // Listeners are set on all four slots, but a slot left GONE is never drawn and cannot be
        // tapped, so each index read here exists whenever its listener can fire.
        image0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoImage(bean.getUrls().get(0));
            }
        });
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoImage(bean.getUrls().get(1));
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoImage(bean.getUrls().get(2));
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoImage(bean.getUrls().get(3));
            }
        });
        return holder;
    }

    /**
     * Hands the chosen URL to ImageViewActivity under the key url; the receiving activity has to
     * read that same key.
     */
    private void gotoImage(String url) {
        mContext.startActivity(new Intent(mContext, ImageViewActivity.class)
                .putExtra("url", url));

    }
}

/*
 * Pages through banner items, loading each item's image URL into a recycled image view, and can
 * present the list as an endless carousel. With infinite loop on and any items, getCount reports
 * Integer.MAX_VALUE and getPosition folds the pager position back onto the list with a modulo by
 * the size captured at construction. The jump helpers split a string of the form type:value into
 * its prefix and its URL-decoded remainder.
 */
package com.talretix.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.HomeBannerResult;
import com.talretix.alarm.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<HomeBannerResult.ItemsBean> imageIdList;
    /**
     * Taken once in the constructor and used by getPosition, so it does not follow later changes
     * to the list.
     */
    private int size;
    private boolean isInfiniteLoop;


    public ImagePagerAdapter(Context context, List<HomeBannerResult.ItemsBean> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        this.size = imageIdList.size();
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : imageIdList.size();

    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // Example: with 3 banners, pager position 7 maps to item 7 % 3 = 1.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A null view means no recycled page, so one is inflated and its holder stored as the tag
        // for later reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
            holder.imageView = view.findViewById(R.id.imageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HomeBannerResult.ItemsBean imgBean = imageIdList.get(getPosition(position));

        ImageLoader.getInstance()
                .displayImage(imgBean.getImgURL(), holder.imageView, ImageOptions.getImageDefault());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /***
     * "alarmprticulars:asdafasfadfag"
     * where alarmprticulars is A page jump
     * where asdafasfadfag is LIST_id
     */
    public String getJumpString(String jumpStr) {
        String jumpType = "";
        // Without a colon the whole string is the type; otherwise it is the part before the first
        // colon, e.g. detail:42 gives detail.
        if (!jumpStr.contains(":")) {
            jumpType = jumpStr;
        } else {
            if (jumpStr != null) {
                int index = jumpStr.indexOf(":");
                if (index != -1 && index >= 0) {
                    jumpType = jumpStr.substring(0, index);
                }
            }
        }
        return jumpType;
    }

    /**
     * Returns the text after the first colon, URL-decoded, e.g. detail:a%20b gives a b; null input
     * or input without a colon gives an empty string.
     */
    public String getJumpID(String jumpId) {
        String id = "";
        if (jumpId != null) {
            int index = jumpId.indexOf(":");
            int indexJumpId = jumpId.length();
            if (index != -1 && indexJumpId != -1 && indexJumpId >= index) {
                String url = jumpId.substring(index + 1, indexJumpId);
                id = URLDecoder.decode(url);
            }
        }
        return id;
    }

    /**
     * Same extraction as getJumpID: everything after the first colon, URL-decoded.
     */
    public String getJumpStringHttp(String jumpId) {
        String id = "";
        if (jumpId != null) {
            int index = jumpId.indexOf(":");
            int indexJumpId = jumpId.length();
            if (index != -1 && indexJumpId != -1 && indexJumpId >= index) {
                String url = jumpId.substring(index + 1, indexJumpId);
                id = URLDecoder.decode(url);
            }
        }
        return id;
    }

}

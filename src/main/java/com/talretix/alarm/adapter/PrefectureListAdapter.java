/*
 * Lists CityBean entries by city name in the single-text item_province row. Taps are handled by
 * the activity's item listener.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.CityBean;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 地级市选择adapter
 */

public class PrefectureListAdapter extends HolderBaseAdapter<CityBean> {

    private BaseActivity mContext;

    public PrefectureListAdapter(BaseActivity context, List<CityBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_province);
        ((TextView) holder.findViewById(R.id.text)).setText(this.data.get(position).getcityName());

        return holder;
    }
}

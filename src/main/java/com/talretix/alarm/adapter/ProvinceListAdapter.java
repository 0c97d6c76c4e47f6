/*
 * Lists ProvinceBean entries by province name in the single-text item_province row. Taps are
 * handled by the activity's item listener.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.ProvinceBean;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 省份选择adapter
 */

public class ProvinceListAdapter extends HolderBaseAdapter<ProvinceBean> {

    private BaseActivity mContext;

    public ProvinceListAdapter(BaseActivity context, List<ProvinceBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_province);
        ((TextView) holder.findViewById(R.id.text)).setText(this.data.get(position).getProvinceName());

        return holder;
    }
}

/*
 * Lists CountyBean entries by county name in the same item_province single-text row that
 * AreaListAdapter uses, reading the name of the item at the row's position.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.CountyBean;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 地区选择adapter
 */

public class CountyListAdapter extends HolderBaseAdapter<CountyBean> {

    private BaseActivity mContext;

    public CountyListAdapter(BaseActivity context, List<CountyBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_province);
        ((TextView) holder.findViewById(R.id.text)).setText(this.data.get(position).getcountyName());

        return holder;
    }
}

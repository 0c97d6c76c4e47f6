/*
 * Lists system messages with their title, content and time.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.SysMessageBean;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 系统消息adapter
 */

public class SysMessageListAdapter extends HolderBaseAdapter<SysMessageBean> {

    /**
     * Activity that ViewHolder.get uses to build the item_sys_message rows.
     */
    private BaseActivity mContext;

    /**
     * The list is held by reference, so the caller owns and fills it.
     */
    public SysMessageListAdapter(BaseActivity context, List<SysMessageBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        // ViewHolder.get receives the recycled convertView, so a scrolled-off row may be refilled
        // here instead of inflated again.
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_sys_message);
        TextView title = holder.findViewById(R.id.title);
        TextView content = holder.findViewById(R.id.content);
        TextView time = holder.findViewById(R.id.time);
        // position must be within 0..size-1 of data, or List.get throws.
        SysMessageBean bean = data.get(position);
        title.setText(bean.getTitle());
        content.setText(bean.getContent());
        // The creation time is formatted with getDateSecond, the same formatter the check-duty and
        // patrol lists use.
        time.setText(DateUtils.getDateSecond(bean.getCreateTime()));

        return holder;
    }
}

/*
 * Lists duty-check records, each with its check time and result text.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.CheckDutyBean;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 查岗记录adapter
 */

public class PersonCheckDutyAdapter extends HolderBaseAdapter<CheckDutyBean> {

    /**
     * Activity the rows are built with; ViewHolder.get receives it along with the row layout.
     */
    private BaseActivity mContext;

    /**
     * The adapter keeps the caller's list object rather than a copy, so the rows show whatever
     * that list holds when they are next drawn.
     */
    public PersonCheckDutyAdapter(BaseActivity context, List<CheckDutyBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        // Passing the recycled convertView to ViewHolder.get lets a row that scrolled away be
        // filled again here rather than inflated anew.
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_check_duty);
        TextView time = holder.findViewById(R.id.time);
        TextView result = holder.findViewById(R.id.result);
        CheckDutyBean bean = data.get(position);
        // The raw check time goes through DateUtils.getDateSecond, the same formatter the patrol
        // and system-message lists use.
        time.setText(DateUtils.getDateSecond(bean.getCheckDutyTime()));
        result.setText(bean.getCheckDutyResult());

        return holder;
    }
}

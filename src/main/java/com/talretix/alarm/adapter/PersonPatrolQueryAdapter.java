/*
 * Lists patrol records: who patrolled, where, when and the resulting state.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.PatrolQuery;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 巡更查询adapter
 */

public class PersonPatrolQueryAdapter extends HolderBaseAdapter<PatrolQuery> {

    /**
     * Activity that ViewHolder.get uses to build the item_patrol_query rows.
     */
    private BaseActivity mContext;

    /**
     * Shares the caller's list rather than copying it, so later changes to that list reach the
     * rows when they are redrawn.
     */
    public PersonPatrolQueryAdapter(BaseActivity context, List<PatrolQuery> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_patrol_query);
        TextView name = holder.findViewById(R.id.name);
        // Named positionText so it does not hide the position parameter, which still indexes data
        // two lines below.
        TextView positionText = holder.findViewById(R.id.position);
        TextView time = holder.findViewById(R.id.time);
        TextView state = holder.findViewById(R.id.state);
        // position must lie inside data; List.get throws IndexOutOfBoundsException for anything
        // outside 0..size-1.
        PatrolQuery bean = data.get(position);
        name.setText(bean.getPatrolPerson());
        positionText.setText(bean.getPosition());
        // Formatted with getDateSecond, like the check-duty and system-message times.
        time.setText(DateUtils.getDateSecond(bean.getPatrolTime()));
        state.setText(bean.getState());

        return holder;
    }
}

/*
 * Lists past maintenance entries, filling each recycled row with position, alarm type, date and
 * equipment type from a MaintenanceBean.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.MaintenanceBean;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

public class MaintenanceHistoryAdapter extends HolderBaseAdapter<MaintenanceBean> {

    private BaseActivity mContext;

    public MaintenanceHistoryAdapter(BaseActivity mContext, List<MaintenanceBean> list) {
        this.mContext = mContext;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = HolderBaseAdapter.ViewHolder
                .get(mContext, convertView, parent, R.layout.item_maintenance_history);
        TextView adress = holder.findViewById(R.id.adress);
        TextView type = holder.findViewById(R.id.type);
        TextView floor = holder.findViewById(R.id.floor);
        TextView time = holder.findViewById(R.id.time);
        TextView equipmentType = holder.findViewById(R.id.equipmentType);
        // Every field is set on each call, so nothing from a recycled row's previous item
        // survives.
        MaintenanceBean bean = data.get(position);
        adress.setText(bean.getPosition());
        type.setText(bean.getAlarmType());
        floor.setText(bean.getPosition());
        // The time value goes through Long.valueOf before DateUtils.getDateDay formats it as a
        // day.
        time.setText(DateUtils.getDateDay(Long.valueOf(bean.getTime())));
        equipmentType.setText(bean.getEquipmentType());

        return holder;
    }
}

/*
 * Fills alarm-maintenance rows from MaintenanceFacilitiesBean items and opens the alarm detail
 * screen when a row is tapped. The constructor keeps the activity and the list it is given.
 * getViewHolder obtains a holder for item_maintenance_facilities, copies eight bean fields into
 * its text views and formats the alarm time with DateUtils. It then wires a click listener that
 * carries the bean's alarm id under the key "Id".
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.EquipmentAlarmDetailActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.MaintenanceFacilitiesBean;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 告警设施运维  adapter
 */

public class AlarmFacilitiesAdapter extends HolderBaseAdapter<MaintenanceFacilitiesBean> {

    private BaseActivity mContext;

    public AlarmFacilitiesAdapter(BaseActivity context, List<MaintenanceFacilitiesBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, final int position) {
        final ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_maintenance_facilities);

        TextView companyText = (TextView) holder.findViewById(R.id.company);
        TextView timeText = (TextView) holder.findViewById(R.id.time);
        TextView nameText = (TextView) holder.findViewById(R.id.name);
        TextView typeText = (TextView) holder.findViewById(R.id.type);
        TextView adressText = (TextView) holder.findViewById(R.id.adress);
        TextView companyAdressText = (TextView) holder.findViewById(R.id.companyAdress);
        TextView numberText = (TextView) holder.findViewById(R.id.number);
        TextView buildTypeText = (TextView) holder.findViewById(R.id.buildType);

        final MaintenanceFacilitiesBean bean = data.get(position);
        companyText.setText(bean.getCompanyName());
        // getAlarmTime goes straight to DateUtils.getDateSecond with no parsing, whereas the alarm
        // and fault lists first parse a string with Long.valueOf.
        timeText.setText(DateUtils.getDateSecond(bean.getAlarmTime()));
        nameText.setText(bean.getAlarmName());
        typeText.setText(bean.getAlarmType());
        adressText.setText(bean.getAlarmLocation());
        companyAdressText.setText(bean.getCompanyLocation());
        numberText.setText(bean.getGatewayNumber());
        buildTypeText.setText(bean.getBuildingNature());

        // The listener is set on every bind, and setOnClickListener replaces any earlier one, so a
        // reused row view always opens the bean now at this position. The bean is final so the
        // anonymous class can capture it.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, EquipmentAlarmDetailActivity.class).putExtra("Id", bean.getAlarmId()));
            }
        });
        return holder;
    }


}

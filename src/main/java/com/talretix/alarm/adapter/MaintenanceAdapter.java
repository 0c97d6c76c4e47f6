/*
 * Lists maintenance records with their id, company, start and end month and sensor type, and
 * offers a history link for records whose flag is 1.
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.MaintenanceHistoryActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.MaintenanceBean;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

public class MaintenanceAdapter extends HolderBaseAdapter<MaintenanceBean> {

    private BaseActivity mContext;

    public MaintenanceAdapter(BaseActivity mContext, List<MaintenanceBean> list) {
        this.mContext = mContext;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        // Rows are recycled through convertView, so the history visibility is set in both branches
        // below to undo what a previous item left.
        ViewHolder holder = HolderBaseAdapter.ViewHolder
                .get(mContext, convertView, parent, R.layout.item_maintenance);
        TextView number = holder.findViewById(R.id.number);
        TextView company = holder.findViewById(R.id.company);
        TextView startTime = holder.findViewById(R.id.startTime);
        TextView endTime = holder.findViewById(R.id.endTime);
        TextView sensorType = holder.findViewById(R.id.sensorType);
        TextView history = holder.findViewById(R.id.history);
        final MaintenanceBean bean = data.get(position);
        number.setText(bean.getMaintenanceInfoId());
        company.setText(bean.getCompanyName());
        startTime.setText(DateUtils.getDateMonth(bean.getMaintenanceStartTime()));
        // The end time goes through Long.valueOf before formatting, while the start time is passed
        // on directly.
        endTime.setText(DateUtils.getDateMonth(Long.valueOf(bean.getMaintenanceEndTime())));
        sensorType.setText(bean.getEquipmentType());
        // getFlag() must not be null here, since equals is called on it.
        if (bean.getFlag().equals("1")) {
            history.setVisibility(View.VISIBLE);
        } else {
            history.setVisibility(View.GONE);
        }
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MaintenanceHistoryActivity.class);
                // The whole bean travels in the Bean extra, so MaintenanceBean must be
                // Serializable or Parcelable for this putExtra call to compile, and the receiving
                // activity has to read the same key.
                intent.putExtra("Bean",bean);
                mContext.startActivity(intent);
            }
        });
        return holder;
    }
}

/*
 * Builds one row per inspection item showing company, equipment name, type and id, plus scan and
 * deadline times colored by whether the scan came before the deadline.
 */
package com.talretix.alarm.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.InspectionFirstBean;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

public class InspectionFirstAdapter extends HolderBaseAdapter<InspectionFirstBean.ItemsBean> {

    private BaseActivity mContext;

    public InspectionFirstAdapter(BaseActivity mContext, List<InspectionFirstBean.ItemsBean> list) {
        this.mContext = mContext;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        InspectionFirstBean.ItemsBean bean = data.get(position);
        // Passing null instead of convertView makes every call inflate a fresh row, so colors and
        // visibility set for one item never carry over to another.
        ViewHolder holder = HolderBaseAdapter.ViewHolder
                .get(mContext, null, parent, R.layout.item_inspection_first);
        TextView companyName = holder.findViewById(R.id.companyName);
        TextView name = holder.findViewById(R.id.name);
        TextView type = holder.findViewById(R.id.type);
        TextView number = holder.findViewById(R.id.number);
        TextView checkTime = holder.findViewById(R.id.check_time);
        TextView outTime = holder.findViewById(R.id.out_time);
        TextView checkTimeTitle = holder.findViewById(R.id.check_time_title);
        TextView outTimeTitle = holder.findViewById(R.id.out_time_title);
        companyName.setText(bean.getCompanyName());
        name.setText(bean.getEquipmentName());
        type.setText(bean.getEquipmentType());
        number.setText(bean.getEquipmentId());
        // A scan time of zero counts as no scan: the scan time and its title are hidden and the
        // deadline text keeps whatever the layout supplies.
        if (bean.getScanTime() == 0) {
            //没有扫描数据
            checkTime.setVisibility(View.GONE);
            checkTimeTitle.setVisibility(View.GONE);
        } else {
            // Strictly earlier scans are shown in orange, anything else in red; e.g. scan 1000
            // with deadline 2000 is orange, while equal times of 2000 fall to the red branch.
            if (bean.getScanTime() < bean.getOutTime()) {
                //准时
                checkTime.setText(DateUtils.getDateString(bean.getScanTime()));
                outTime.setText(DateUtils.getDateString(bean.getOutTime()));
                checkTime.setTextColor(ContextCompat.getColor(mContext, R.color.fontOrange));
                outTime.setTextColor(ContextCompat.getColor(mContext, R.color.fontOrange));
                checkTimeTitle.setTextColor(ContextCompat.getColor(mContext, R.color.fontOrange));
                outTimeTitle.setTextColor(ContextCompat.getColor(mContext, R.color.fontOrange));
            } else {
                //超时
                checkTime.setText(DateUtils.getDateString(bean.getScanTime()));
                outTime.setText(DateUtils.getDateString(bean.getOutTime()));
                checkTime.setTextColor(ContextCompat.getColor(mContext, R.color.fontRed));
                outTime.setTextColor(ContextCompat.getColor(mContext, R.color.fontRed));
                checkTimeTitle.setTextColor(ContextCompat.getColor(mContext, R.color.fontRed));
                outTimeTitle.setTextColor(ContextCompat.getColor(mContext, R.color.fontRed));
            }
        }

        return holder;
    }
}

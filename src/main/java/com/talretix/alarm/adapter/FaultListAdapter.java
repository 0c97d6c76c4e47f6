/*
 * Lists malfunction records with company, place, fault type, floor, time and equipment type, plus
 * a red unread marker, and opens FaultDetailActivity on tap. It mirrors AlarmListAdapter's
 * binding, but it takes a plain Context rather than a BaseActivity. It sends only the malfunction
 * id under "Id", with no flag and no settings-permission check.
 */
package com.talretix.alarm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.FaultDetailActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.FaultBean;
import com.talretix.alarm.utils.DateUtils;

import java.util.List;

/**
 * 故障信息  adapter
 */

public class FaultListAdapter extends HolderBaseAdapter<FaultBean> {

    private Context mContext;

    public FaultListAdapter(Context context, List<FaultBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_fault);


        TextView companyText = (TextView) holder.findViewById(R.id.company);//单位名称
        TextView adressText = (TextView) holder.findViewById(R.id.adress);//发生地点
        TextView typeText = (TextView) holder.findViewById(R.id.type);//故障类型
        TextView floorText = (TextView) holder.findViewById(R.id.floor);//楼层位置
        TextView timeText = (TextView) holder.findViewById(R.id.time);//故障时间
        TextView equipmentTypeText = (TextView) holder.findViewById(R.id.equipmentType);//设备类型
        View circleRed = holder.findViewById(R.id.circleRed);//右上角红色 未读标识

        final FaultBean bean = data.get(position);
        companyText.setText(bean.getcompanyName());
        adressText.setText(bean.getmalfunctionLocation());
        typeText.setText(bean.getmalfunctionType());
        floorText.setText(bean.getmalfunctionPosition());
        // The malfunction time string is parsed with Long.valueOf before DateUtils.getDateSecond
        // formats it, so it must be a plain decimal number or binding throws
        // NumberFormatException.
        timeText.setText(DateUtils.getDateSecond(Long.valueOf(bean.getmalfunctionTime())));
        equipmentTypeText.setText(bean.getequipmentType());
        // "0" shows the marker and any other flag hides it, resetting reused views either way;
        // getFlag must not be null.
        if (bean.getFlag().equals("0")) {
            circleRed.setVisibility(View.VISIBLE);
        } else {
            circleRed.setVisibility(View.GONE);
        }


        // The listener captures the final bean, so the id sent is that of the row most recently
        // bound to this view.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, FaultDetailActivity.class).putExtra("Id", bean.getmalfunctionId()));
            }
        });
        return holder;
    }


}

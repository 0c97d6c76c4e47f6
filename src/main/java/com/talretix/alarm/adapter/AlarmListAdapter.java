/*
 * Shows alarm records with company, place, alarm type, floor, time and equipment type, plus a red
 * unread dot, and opens AlarmDetailActivity on tap. Data flows from the AlarmBean at the row's
 * position into the item_alarm views. On API 23 and later, the tap handler first checks whether
 * the app may change system settings; if it may not, the user is sent to the system grant screen
 * instead of the detail. The detail intent carries the read flag under "Flag" and the alarm id
 * under "Id".
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.AlarmDetailActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.AlarmBean;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 告警信息  adapter
 */

public class AlarmListAdapter extends HolderBaseAdapter<AlarmBean> {

    private BaseActivity mContext;

    public AlarmListAdapter(BaseActivity context, List<AlarmBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, final int position) {
        final ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_alarm);

        TextView companyText = (TextView) holder.findViewById(R.id.company);//单位名称
        TextView adressText = (TextView) holder.findViewById(R.id.adress);//发生地点
        TextView typeText = (TextView) holder.findViewById(R.id.type);//报警类型
        TextView floorText = (TextView) holder.findViewById(R.id.floor);//楼层位置
        TextView timeText = (TextView) holder.findViewById(R.id.time);//报警时间
        TextView equipmentTypeText = (TextView) holder.findViewById(R.id.equipmentType);//设备类型
        View circleRed = holder.findViewById(R.id.circleRed);//右上角红色 未读标识

        final AlarmBean bean = data.get(position);
        companyText.setText(bean.getcompanyName());
        adressText.setText(bean.getalarmLocation());
        typeText.setText(bean.getalarmType());
        floorText.setText(bean.getalarmPosition());
        // The alarm time arrives as a string and is parsed with Long.valueOf, so it must hold a
        // plain decimal number; anything else throws NumberFormatException while the row is bound.
        timeText.setText(DateUtils.getDateSecond(Long.valueOf(bean.getAlarmTime())));
        equipmentTypeText.setText(bean.getEquipmentType());
        // A flag of "0" shows the dot and any other value hides it. Both branches set visibility,
        // so a reused view never keeps the previous row's state. getFlag must not return null,
        // since equals is called on it.
        if (bean.getFlag().equals("0")) {
            circleRed.setVisibility(View.VISIBLE);
        } else {
            circleRed.setVisibility(View.GONE);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断sdk版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without write-settings permission the tap only opens the grant screen for
                    // this package, and the detail is not shown until the user taps the row again.
                    if (!Settings.System.canWrite(mContext)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, AlarmDetailActivity.class).putExtra("Flag", bean.getFlag()).putExtra("Id", bean.getalarmId()));
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, AlarmDetailActivity.class).putExtra("Flag", bean.getFlag()).putExtra("Id", bean.getalarmId()));
                }
            }
        });

        return holder;
    }


}

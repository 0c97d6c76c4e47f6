/*
 * Shows running equipment for facility maintenance, choosing one of two row layouts per item and
 * opening EquipmentDetailActivity on tap. An equipment type of "1" gets item_equipment_facilities2
 * with five fields: name, model, actual state, circuit and alarm state. Every other type gets
 * item_equipment_facilities1, which adds range limits, alarm thresholds, the sensor position and
 * an actual value. Both branches pass the equipment id under the key "ID", in capitals, unlike the
 * "Id" key that the alarm and fault adapters use.
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.EquipmentDetailActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.EquipmentFacilitiesBean;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 设施运维设备运行  adapter
 */

public class EquipmentFacilitiesAdapter extends HolderBaseAdapter<EquipmentFacilitiesBean> {

    private BaseActivity mContext;

    public EquipmentFacilitiesAdapter(BaseActivity context, List<EquipmentFacilitiesBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {

        // The bean is read before a layout is chosen because its equipment type decides the
        // layout. getEquipmentType must not be null, since equals is called on it.
        final EquipmentFacilitiesBean bean = data.get(position);
        // 设备类型决定使用的布局，每次都新建视图
        if (!bean.getEquipmentType().equals("1")) {
            // Passing null instead of convertView means a view built from the other layout is
            // never handed back for this row. The cost is a fresh view per bind, but each holder's
            // lookups always match its layout.
            final ViewHolder holder = ViewHolder.get(this.mContext, null,
                    parent, R.layout.item_equipment_facilities1);
            TextView alarmSystemNameText = (TextView) holder.findViewById(R.id.alarmSystemName);//报警设备名称
            TextView awareModeText = (TextView) holder.findViewById(R.id.awareMode);//设备型号
            TextView actualStateText = (TextView) holder.findViewById(R.id.actualState);//实际状态
            TextView upperRangeValueText = (TextView) holder.findViewById(R.id.upperRangeValue);//上限值
            TextView analogHighAlarmLimitText = (TextView) holder.findViewById(R.id.analogHighAlarmLimit);//报警上限阀值
            TextView sensorInstallPositionText = (TextView) holder.findViewById(R.id.sensorInstallPosition);//传感器安装位置
            TextView alarmCircuitText = (TextView) holder.findViewById(R.id.alarmCircuit);//报警回路
            TextView actualStateValueText = (TextView) holder.findViewById(R.id.actualStateValue);//实际值
            TextView lowestRangeValueText = (TextView) holder.findViewById(R.id.lowestRangeValue);//下限值
            TextView analogLowAlarmLimitText = (TextView) holder.findViewById(R.id.analogLowAlarmLimit);//报警下限阀值

            // All ten values go from bean getters straight to setText, so each is shown exactly as
            // returned, with no formatting or units added.
            alarmSystemNameText.setText(bean.getAlarmSystemName());
            awareModeText.setText(bean.getAwareMode());
            actualStateText.setText(bean.getActualState());
            upperRangeValueText.setText(bean.getUpperRangeValue());
            analogHighAlarmLimitText.setText(bean.getAnalogHighAlarmLimit());
            sensorInstallPositionText.setText(bean.getSensorInstallPosition());
            alarmCircuitText.setText(bean.getAlarmCircuit());
            actualStateValueText.setText(bean.getActualStateValue());
            lowestRangeValueText.setText(bean.getLowestRangeValue());
            analogLowAlarmLimitText.setText(bean.getAnalogLowAlarmLimit());
            // The listener captures the final bean, so a tap opens the equipment this row was
            // bound to.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EquipmentDetailActivity.class);
                    intent.putExtra("ID", bean.getEquipmentId());
                    mContext.startActivity(intent);
                }
            });
            return holder;
        } else {
            // For type "1" only five fields are looked up and bound; none of the range, threshold
            // or sensor-position values are shown.
            final ViewHolder holder = ViewHolder.get(this.mContext, null,
                    parent, R.layout.item_equipment_facilities2);
            TextView alarmSystemNameText = (TextView) holder.findViewById(R.id.alarmSystemName);//报警设备名称
            TextView awareModeText = (TextView) holder.findViewById(R.id.awareMode);//设备型号
            TextView actualStateText = (TextView) holder.findViewById(R.id.actualState);//实际状态
            TextView alarmCircuitText = (TextView) holder.findViewById(R.id.alarmCircuit);//报警回路
            TextView alarmStateText = (TextView) holder.findViewById(R.id.alarmState);//报警状态

            alarmSystemNameText.setText(bean.getAlarmSystemName());
            awareModeText.setText(bean.getAwareMode());
            actualStateText.setText(bean.getActualState());
            alarmCircuitText.setText(bean.getAlarmCircuit());
            alarmStateText.setText(bean.getAlarmState());
            // This listener is identical to the one in the other branch; both must be changed
            // together if the detail screen's extra key changes.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               Intent intent = new Intent(mContext, EquipmentDetailActivity.class);
                                                               intent.putExtra("ID", bean.getEquipmentId());
                                                               mContext.startActivity(intent);
                                                           }
                                                       }
            );
            return holder;
        }
    }
}

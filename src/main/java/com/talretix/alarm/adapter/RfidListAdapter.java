/*
 * Lists RFID tags by the equipment each one marks and its position. A tap opens that equipment's detail screen,
 * which reads the equipment id under the key "ID".
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.AlarmEquipmentDetailActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.RfidBean;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * RFID管理adapter
 */

public class RfidListAdapter extends HolderBaseAdapter<RfidBean> {

    /**
     * Activity used to build rows and to open the equipment detail screen.
     */
    private BaseActivity mContext;

    /**
     * Keeps the caller's list by reference; nothing is copied.
     */
    public RfidListAdapter(BaseActivity context, List<RfidBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_rfid);
        // Each lookup goes through the holder, which ViewHolder.get built from item_rfid.
        TextView name = holder.findViewById(R.id.name);
        // positionText keeps the position parameter visible for the data.get call below.
        TextView positionText = holder.findViewById(R.id.position);
        // final so the click listener can capture the bean of this row.
        final RfidBean bean = data.get(position);
        name.setText(bean.getEquipmentName());
        positionText.setText(bean.getPosition());

        // Set again on every bind so a recycled row opens the equipment it shows now, not the one
        // it showed before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key is "ID" in capitals, unlike the "Id" used by the notice and work-order
                // lists.
                mContext.startActivity(new Intent(mContext, AlarmEquipmentDetailActivity.class).putExtra("ID", bean.getEquipmentId()));
            }
        });
        return holder;
    }
}

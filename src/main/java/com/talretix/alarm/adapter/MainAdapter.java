/*
 * Drives the main menu grid: each position pairs a target activity class, a top icon and a label
 * from three parallel arrays, and shows a red dot on the first two entries when their status
 * strings are not 0.
 */
package com.talretix.alarm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talretix.alarm.app.R;

public class MainAdapter extends HolderBaseAdapter<String> {
    private Context mContext;
    private Class[] classList;
    private int[] drawableList;
    private String[] textList;
    private String alarmStatus;
    private String maintenanceStatus;

    /**
     * The count comes from classList rather than the inherited data list, so drawableList and
     * textList must be at least as long.
     */
    @Override
    public int getCount() {
        return classList.length;
    }

    public MainAdapter(Context mContext, Class[] classList, int[] drawableList, String[] textList) {
        this.mContext = mContext;
        this.classList = classList;
        this.drawableList = drawableList;
        this.textList = textList;
        alarmStatus = "0";
        maintenanceStatus = "0";
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        ViewHolder holder = HolderBaseAdapter.ViewHolder
                .get(mContext, convertView, parent, R.layout.item_main);
        Button button = holder.findViewById(R.id.notifiy);
        View circleRed = holder.findViewById(R.id.circleRed);
        button.setCompoundDrawablesWithIntrinsicBounds(0, drawableList[position], 0, 0);
        button.setText(textList[position]);
        // Example: setMainStatus("2", "0") shows the dot only on position 0; any value other than
        // the string 0 counts as pending.
        if ((!alarmStatus.equals("0") && position == 0) || (!maintenanceStatus
                .equals("0") && position == 1)) {
            circleRed.setVisibility(View.VISIBLE);
        } else {
            circleRed.setVisibility(View.GONE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, classList[position]);
                mContext.startActivity(intent);
            }
        });
        return holder;
    }

    /**
     * Calls notifyDataSetChanged so the visible rows redraw their dots with the new values.
     */
    public void setMainStatus(String alarmStatus, String maintenanceStatus) {
        this.alarmStatus = alarmStatus;
        this.maintenanceStatus = maintenanceStatus;
        notifyDataSetChanged();
    }
}

/*
 * Draws a small bar chart per company from broadcast statistics and opens that company's broadcast
 * list on tap. For each item, getViewHolder scales the alarm and malfunction counts by 100 and
 * sizes the Y axis to the larger total. It feeds seven columns to BarGraphView, forces a redraw
 * and passes the company id under "companyId".
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.BroadCastListActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.BroadCastListResult;
import com.talretix.alarm.views.BarGraphView;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 消息广播
 */

public class BroadCastOperatorAdapter extends HolderBaseAdapter<BroadCastListResult.ItemsBean> {

    private BaseActivity mContext;

    public BroadCastOperatorAdapter(BaseActivity context, List<BroadCastListResult.ItemsBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_broad_cast_company);

        BarGraphView barGraphView = (BarGraphView) holder.findViewById(R.id.bar_graph);//柱状图
        TextView companyText = (TextView) holder.findViewById(R.id.company);//公司名称

        final BroadCastListResult.ItemsBean resultBean = data.get(position);
        // The Y maximum is the larger total times 100, but at least 500. Totals 3 and 7 give 700,
        // so the axis runs to 800 with 700/100+1 = 8 steps. Totals 2 and 1 give 500, so the axis
        // runs to 600 with 6 steps.
        int alarmMax = Math.max(500, Math.max(resultBean.getAlarmTotalCount(), resultBean.getMalfunctionTotalCount()) * 100);//最大数
        barGraphView.setAxisX(800.0F, 8);
        barGraphView.setAxisY(alarmMax + 100, (int) Math.floor(alarmMax / 100) + 1);
        // Column order is alarm total, alarm processed, two empty slots of zero height,
        // malfunction total, malfunction processed, then one empty slot. Each value is scaled by
        // 100 to match alarmMax.
        barGraphView.setColumnInfo(new int[][]{
                {resultBean.getAlarmTotalCount() * 100, ContextCompat.getColor(mContext, R.color.backgroundRed)},
                {resultBean.getAlarmProcessCount() * 100, ContextCompat.getColor(mContext, R.color.backgroundBlue)},
                {0, -1},
                {0, -1},
                {resultBean.getMalfunctionTotalCount() * 100, ContextCompat.getColor(mContext, R.color.backgroundRed)},
                {resultBean.getMalfunctionProcessCount() * 100, ContextCompat.getColor(mContext, R.color.backgroundBlue)},
                {0, -1}});
        // invalidate is needed because a reused BarGraphView would otherwise keep drawing the
        // previous company's columns until something else triggered a redraw.
        barGraphView.invalidate();
        companyText.setText(resultBean.getCompanyName());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,BroadCastListActivity.class).putExtra("companyId",resultBean.getCompanyId()));
            }
        });
        return holder;
    }
}

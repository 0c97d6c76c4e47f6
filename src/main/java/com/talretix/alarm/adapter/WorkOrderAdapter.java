/*
 * Lists work orders by creation time and content. A tap opens the order's detail screen for
 * request 1000 through the hosting activity, so the inspection screens can refresh their list
 * when the detail answers 101 after a reply or a delete.
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.app.WorkOrderDetailActivity;
import com.talretix.alarm.beans.WorkOrderResult;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 工单列表adapter
 */

public class WorkOrderAdapter extends HolderBaseAdapter<WorkOrderResult.ItemsBean> {

    private BaseActivity mContext;

    public WorkOrderAdapter(BaseActivity context, List<WorkOrderResult.ItemsBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_work_order);
        TextView time = holder.findViewById(R.id.time);
        TextView content = holder.findViewById(R.id.content);
        final WorkOrderResult.ItemsBean bean = data.get(position);
        time.setText(DateUtils.getDateStr(bean.getCreateTime()));
        content.setText(bean.getContent());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivityForResult(new Intent(mContext, WorkOrderDetailActivity.class).putExtra("Id", bean.getWorkOrderId()), 1000);
            }
        });
        return holder;
    }
}

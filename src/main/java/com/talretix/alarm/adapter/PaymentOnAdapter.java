/*
 * Lists the payment durations on offer with their amounts and keeps one selected row, drawn in
 * fontGreen while the others are fontBlack. The first row is selected until setFlag picks
 * another; getFlag yields the selected row's duration flag. Taps are handled by the activity's
 * item listener.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.PaymentBean;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 在线缴费 缴费时长adapter
 */

public class PaymentOnAdapter extends HolderBaseAdapter<PaymentBean> {

    private BaseActivity mContext;
    private int selectPosition;

    public PaymentOnAdapter(BaseActivity context, List<PaymentBean> list) {
        this.mContext = context;
        this.data = list;
        this.selectPosition = 0;
    }

    public void setFlag(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    public String getFlag() {
        return data.get(selectPosition).getPayDurationFlag();
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_payment_on);
        TextView duration = holder.findViewById(R.id.duration);
        TextView money = holder.findViewById(R.id.money);
        PaymentBean bean = data.get(position);
        duration.setText(bean.getpaymentDuration());
        money.setText(bean.getpaymentAmount() + "元");
        int color = mContext.getResources().getColor(selectPosition == position ? R.color.fontGreen : R.color.fontBlack);
        duration.setTextColor(color);
        money.setTextColor(color);

        return holder;
    }
}

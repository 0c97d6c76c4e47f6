/*
 * Lists payments in recycled rows, showing the amount, the paid duration and the payment day for
 * each PaymentBean.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.PaymentBean;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

public class PaymentHistoryListAdapter extends HolderBaseAdapter<PaymentBean> {

    private BaseActivity mContext;

    public PaymentHistoryListAdapter(BaseActivity mContext, List<PaymentBean> list) {
        this.mContext = mContext;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = HolderBaseAdapter.ViewHolder
                .get(mContext, convertView, parent, R.layout.item_payment_history);
        TextView payDay = holder.findViewById(R.id.payDay);
        TextView money = holder.findViewById(R.id.money);
        TextView duration = holder.findViewById(R.id.duration);
        PaymentBean bean = data.get(position);
        // The amount is shown with the 元 currency suffix appended, e.g. an amount of 300 displays
        // as 300元.
        money.setText(bean.getpaymentAmount() + "元");
        duration.setText(bean.getpaymentDuration());
        // The payment time goes through Long.valueOf before DateUtils.getDateDay formats it as a
        // day.
        payDay.setText(DateUtils.getDateDay(Long.valueOf(bean.getPaymentTime())));

        return holder;
    }
}

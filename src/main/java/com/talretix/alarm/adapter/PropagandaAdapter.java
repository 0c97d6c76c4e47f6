/*
 * Lists fire-publicity notices by title and time. A tap opens the notice's detail screen, which
 * reads the notice id under the key "Id".
 */
package com.talretix.alarm.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.PropagandaDetailActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.PropagandaResult;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 消防宣传adapter
 */

public class PropagandaAdapter extends HolderBaseAdapter<PropagandaResult.ItemsBean> {

    /**
     * Activity used both to build rows and to start the detail screen from a tap.
     */
    private BaseActivity mContext;

    public PropagandaAdapter(BaseActivity context, List<PropagandaResult.ItemsBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView,
                parent, R.layout.item_propaganda);
        TextView title = holder.findViewById(R.id.title);
        TextView time = holder.findViewById(R.id.time);
        // Declared final so the click listener below can capture this row's notice.
        final PropagandaResult.ItemsBean bean = data.get(position);
        title.setText(bean.getTitle());
        // The date uses DateUtils.getDateStr, not the getDateSecond used by the check-duty and
        // patrol lists.
        time.setText(DateUtils.getDateStr(bean.getCreateTime()));

        // The listener is replaced on every bind because a reused row view would otherwise still
        // open the notice it showed before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extra keys are case-sensitive: this one is "Id", while the RFID list sends "ID".
                mContext.startActivity(new Intent(mContext, PropagandaDetailActivity.class).putExtra("Id", bean.getPropagandaId()));
            }
        });
        return holder;
    }
}

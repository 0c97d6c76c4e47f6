/*
 * Lists AreaBean entries by area name, one per row, in the item_province layout that
 * CountyListAdapter also uses; the list passed to the constructor becomes the adapter's data.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.AreaBean;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 地区选择adapter
 */

public class AreaListAdapter extends HolderBaseAdapter<AreaBean>{

	private BaseActivity mContext;

	public AreaListAdapter(BaseActivity context, List<AreaBean> list)
	{
		this.mContext = context;
		this.data = list;
	}

	@Override
	public ViewHolder getViewHolder(View convertView,
									ViewGroup parent, int position)
	{
		ViewHolder holder = ViewHolder.get(this.mContext, convertView,
				parent, R.layout.item_province);
		((TextView)holder.findViewById(R.id.text)).setText(this.data.get(position).getareaName());

		return holder;
	}
}

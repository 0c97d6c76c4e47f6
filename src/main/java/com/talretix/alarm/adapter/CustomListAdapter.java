/*
 * Shows plain strings in item_custom_list and tracks one selected index, which is drawn in
 * fontGreen while all other rows are fontBlack. Callers set the selection with setSelectPosition
 * and read it back as an index or as the selected string. Changing the selection does not redraw
 * rows by itself; the new colour appears once rows are bound again.
 */
package com.talretix.alarm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;

import java.util.List;

/**
 * 自定义adapter
 */

public class CustomListAdapter extends HolderBaseAdapter<String>{

	private Context mContext;
	private int selectPosition;

	public CustomListAdapter(Context context, List<String> list)
	{
		this.mContext = context;
		this.data = list;
		// -1 means nothing is selected, and no row index can match it.
		this.selectPosition = -1;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	
	public String getSelectString() {
		// The index is range-checked against the current list. With three items, a selection of 3
		// or -1 yields "", while 2 yields the last string.
		if(this.selectPosition>=0 && this.data.size()>this.selectPosition){
			return this.data.get(this.selectPosition);
		} else{
			return "";
		}
	}

	@Override
	public ViewHolder getViewHolder(View convertView,
									ViewGroup parent, int position)
	{
		ViewHolder holder = ViewHolder.get(this.mContext, convertView,
				parent, R.layout.item_custom_list);
		
		TextView textView = (TextView) holder.findViewById(R.id.textView);
		
		textView.setText(this.data.get(position));
		// Both branches set a colour, so a reused view never carries over the green of an earlier
		// selected row.
		if (this.selectPosition == position) {
			textView.setTextColor(mContext.getResources().getColor(R.color.fontGreen));
		} else {
			textView.setTextColor(mContext.getResources().getColor(R.color.fontBlack));
		}
		
		return holder;
	}
}

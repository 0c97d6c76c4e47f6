/*
 * Binds a list of AccountBean entries to rows of the single-text item_custom_list layout. Each row
 * shows the account's user name after a fixed "用户名 : " label, and the constructor keeps the
 * caller's list as the adapter's data.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.AccountBean;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 账号信息adapter
 */

public class AccountAdapter extends HolderBaseAdapter<AccountBean> {

	private BaseActivity mContext;

	public AccountAdapter(BaseActivity context, List<AccountBean> list) {
		this.mContext = context;
		this.data = list;
	}

	@Override
	public ViewHolder getViewHolder(View convertView,
									ViewGroup parent, int position) {
		ViewHolder holder = ViewHolder.get(this.mContext, convertView,
				parent, R.layout.item_custom_list);
		((TextView) holder.findViewById(R.id.textView)).setText("用户名 : " + this.data.get(position).getuserName());

		return holder;
	}

}

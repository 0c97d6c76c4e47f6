/*
 * Shows a company card for each Company item in item_company: the company name, its alarm,
 * damage, off-duty, shutdown and fault counts, the company id in the number view, getGddh in the
 * phone view and getLxdz in the address view. The constructor keeps the given list as the
 * adapter's data.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.Company;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 公司列表信息  adapter
 */

public class CompanyListAdapter extends HolderBaseAdapter<Company> {

	private BaseActivity mContext;

	public CompanyListAdapter(BaseActivity context, List<Company> list)
	{
		this.mContext = context;
		this.data = list;
	}

	@Override
	public ViewHolder getViewHolder(View convertView,
									ViewGroup parent, int position)
	{
		ViewHolder holder = ViewHolder.get(this.mContext, convertView,
				parent, R.layout.item_company);

        TextView companyText = (TextView) holder.findViewById(R.id.company);//公司名称
        TextView alarmNumText = (TextView) holder.findViewById(R.id.alarmNum);//报警数量
        TextView plagueText = (TextView) holder.findViewById(R.id.plague);
        TextView leaveNumText = (TextView) holder.findViewById(R.id.leaveNum);//离线数量
        TextView closeNumText = (TextView) holder.findViewById(R.id.closeNum);//关机数量
        TextView faultNumText = (TextView) holder.findViewById(R.id.faultNum);//故障数量
        TextView numberText = (TextView) holder.findViewById(R.id.number);//公司编号
        TextView phoneText = (TextView) holder.findViewById(R.id.phone);//联系电话
        TextView addressText = (TextView) holder.findViewById(R.id.address);//联系地址

        // The bean is taken by position from the list the constructor stored, so the position must
        // be within that list's current size.
        Company bean = data.get(position);
        companyText.setText(bean.getCompanyName());
        alarmNumText.setText(bean.getalarmCount());
        plagueText.setText(bean.getDamageCount());
        leaveNumText.setText(bean.getOffJobCount());
        closeNumText.setText(bean.getShutdownCount());
        faultNumText.setText(bean.getMalfunctionCount());
        numberText.setText(bean.getCompanyId());
        phoneText.setText(bean.getGddh());
        addressText.setText(bean.getLxdz());
        return holder;
	}
}

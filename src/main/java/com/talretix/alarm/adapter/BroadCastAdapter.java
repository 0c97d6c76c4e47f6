/*
 * Shows one statistics row per broadcast item: the statistical date, alarm and malfunction totals
 * with how many of each were processed, the inspection count, and the company name for users
 * whose type is not "1". The user info is read once from the file cache when the adapter is built.
 * A later change to the cached user therefore has no effect on an existing adapter.
 */
package com.talretix.alarm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.beans.BroadCastListResult;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;

import java.util.List;

/**
 * 消息广播
 */

public class BroadCastAdapter extends HolderBaseAdapter<BroadCastListResult.ItemsBean>{

	private BaseActivity mContext;
    private UserInfoBean userInfo;
	public BroadCastAdapter(BaseActivity context, List<BroadCastListResult.ItemsBean> list)
	{
		this.mContext = context;
		this.data = list;
        // The cached object under "user_info" must exist and be a UserInfoBean, because
        // getViewHolder calls getUserType on it for every row.
        this.userInfo = (UserInfoBean) FrameApplication.getInstance().getFileCache().getAsObject("user_info");
	}

	@Override
	public ViewHolder getViewHolder(View convertView,
									ViewGroup parent, int position)
	{
		ViewHolder holder = ViewHolder.get(this.mContext, convertView,
				parent, R.layout.item_broad_cast);

		TextView timeText = (TextView) holder.findViewById(R.id.time);//时间
        TextView alarmNumText = (TextView) holder.findViewById(R.id.alarmNum);//报警数量
        TextView alarmPunishNumText = (TextView) holder.findViewById(R.id.alarmPunishNum);//报警处理数量
        TextView faultNumText = (TextView) holder.findViewById(R.id.faultNum);//故障数量
        TextView faultPunishNumText = (TextView) holder.findViewById(R.id.faultPunishNum);//故障处理数量
        TextView checkedNumText = (TextView) holder.findViewById(R.id.checkedNum);//巡检数量
        TextView companyNameText = (TextView) holder.findViewById(R.id.companyName);//公司名
        LinearLayout companyLy = (LinearLayout) holder.findViewById(R.id.companyLy);//公司名

        BroadCastListResult.ItemsBean bean = data.get(position);
        timeText.setText(DateUtils.getDateStr(bean.getStatisticalDate()));
        // Counts are appended to "" so that setText receives text; a bare int would be taken as a
        // string resource id.
        alarmNumText.setText(bean.getAlarmTotalCount()+"");
        alarmPunishNumText.setText(bean.getAlarmProcessCount()+"");
        faultNumText.setText(bean.getMalfunctionTotalCount()+"");
        faultPunishNumText.setText(bean.getMalfunctionProcessCount()+"");
        checkedNumText.setText(bean.getInspectionCount()+"");
        // For user type "1" the whole company block is hidden. For any other type only the name
        // text is set, and "" is appended so a null name shows as "null".
        if(userInfo.getUserType().equals("1")){
            companyLy.setVisibility(View.GONE);
        }else {
            companyNameText.setText(bean.getCompanyName()+"");
        }
		return holder;
	}
}

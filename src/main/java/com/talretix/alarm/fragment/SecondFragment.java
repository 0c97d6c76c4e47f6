/*
 * Shows a statistics dashboard: the online count, the device's NFC state, and a bar chart
 * comparing alarm and malfunction totals with their processed counts, all fetched from
 * STATISTICAL_DETAIL. The view fields stay null until onInitView inflates the layout, so both
 * refresh paths check them first. A request goes out on every onResume and each time the page
 * becomes visible. The JSON reply is parsed with Gson in the HttpGet callback, which then rescales
 * and redraws the chart. NFC status is refreshed on load and whenever the page becomes visible.
 */
package com.talretix.alarm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretix.alarm.app.BroadCastListActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BroadCastDailyResult;
import com.talretix.alarm.views.BarGraphView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;

/**
 * 主页面 运营者主页
 */


public class SecondFragment extends BaseFragment {

    private TextView check_number, nfc_status, other_login_number;
    private LinearLayout broad_cast_daily_list;//日播放量
    private BarGraphView mBarGraphView;


    @Override
    protected void onInitVariable() {
    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, null);


        broad_cast_daily_list = (LinearLayout) view.findViewById(R.id.broad_cast_daily_list);
        check_number = (TextView) view.findViewById(R.id.check_number);
        other_login_number = (TextView) view.findViewById(R.id.other_login_number);
        nfc_status = (TextView) view.findViewById(R.id.nfc_status);

        mBarGraphView = (BarGraphView) view.findViewById(R.id.bar_graph);

        // The daily-play list starts hidden; its click listener opens BroadCastListActivity once
        // it is shown.
        broad_cast_daily_list.setVisibility(View.GONE);
        broad_cast_daily_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondFragment.this.getActivity(), BroadCastListActivity.class));
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onInitView, which is why both setNFCStatus and request check for
        // null views.
        if (isVisibleToUser) {
            setNFCStatus();
            request();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        request();
    }

    private void request() {
        // broad_cast_daily_list is only non-null after onInitView, so this stops a request whose
        // callback would write into views that do not exist yet.
        if (broad_cast_daily_list != null) {
            onRequestData();
        }
    }

    @Override
    protected void onRequestData() {

        new HttpGet(getActivity(), new HttpGet.InterfaceHttpGet() {

            @Override
            public void getCallback(int statusCode, String content) {
                // An empty reply, or one that comes after the page has left its activity (the
                // colours below are looked up there), is ignored, so the previous numbers and
                // chart stay on screen.
                if (TextUtils.isEmpty(content) || getActivity() == null) return;
                BroadCastDailyResult result = new Gson().fromJson(content, BroadCastDailyResult.class);
                other_login_number.setText(result.getOnlineCount() + "");
                //设置数值


                int highestColumn = Math.max(result.getAlarmTotalCount(), result.getMalfunctionTotalCount()) * 100;

                // The chart works in units of 100 per count, with a floor of 500. For example, 3
                // alarms and 7 malfunctions give highestColumn 700, so chartTop is 700; counts of 2
                // and 2 give highestColumn 200, raised to 500.
                int chartTop =  Math.max(500, highestColumn);

                // Fixed X axis of 800 split into 8 steps; the column array below has 7 entries.
                mBarGraphView.setAxisX(800, 8);

                // The Y maximum is chartTop plus one step of 100, with one tick per 100. For
                // chartTop = 700 that is 800 with 7 + 1 = 8 ticks; for 500 it is 600 with 6 ticks.
                // Integer division already happens before Math.floor.
                mBarGraphView.setAxisY(chartTop + 100, (int) (Math.floor(chartTop / 100) + 1));
                // Each entry is {height, colour}: alarm total in red, alarm processed in blue, two
                // white zero columns as a gap, then malfunction total and processed, then one
                // trailing white zero. Heights use the same ×100 scale as the axis.
                int[][] columnInfo = {{result.getAlarmTotalCount() * 100, ContextCompat.getColor(getActivity(), R.color.backgroundRed)},
                        {result.getAlarmProcessCount() * 100, ContextCompat.getColor(getActivity(), R.color.backgroundBlue)},
                        {0, Color.WHITE}, {0, Color.WHITE},
                        {result.getMalfunctionTotalCount() * 100, ContextCompat.getColor(getActivity(), R.color.backgroundRed)},
                        {result.getMalfunctionProcessCount() * 100, ContextCompat.getColor(getActivity(), R.color.backgroundBlue)},
                        {0, Color.WHITE}};

                mBarGraphView.setColumnInfo(columnInfo);
                // invalidate makes the chart redraw with the new axes and columns.
                mBarGraphView.invalidate();
            }
        }, true) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.STATISTICAL_DETAIL);
    }

    @Override
    protected void onLoadData() {
        setNFCStatus();
    }

    private void setNFCStatus() {
        // getDefaultAdapter returns null on devices without NFC hardware, which gives the first of
        // the three messages. It is looked up only once the views exist, since before that the
        // page may not have its activity yet.
        NfcAdapter nfcAdapter = nfc_status == null ? null : NfcAdapter.getDefaultAdapter(getActivity());
        if (nfc_status != null) {
            if (nfcAdapter == null) {
                nfc_status.setText("本机不支持NFC！");
            } else if (!nfcAdapter.isEnabled()) {
                nfc_status.setText("未打开");
            } else {
                nfc_status.setText("已打开");
            }
        }

    }

    @Override
    protected void onUnLoadData() {
    }

    @Override
    protected void onRelease() {
    }

}

/*
 * Shows a paged list of RFID records from GET_RFID_LIST, with pull-down to reload and pull-up to
 * load the next page. A request starts from one of two paths. On becoming visible with an empty
 * list, setUserVisibleHint sets page 1 and companyId "0" and fetches. Alternatively, the host
 * calls upDateResources with its own page and company. Gestures reuse the stored companyId, and
 * getCallback parses an RfidResult, replacing or appending rows in the shared data list according
 * to pageIndex, or shows the server's message on failure.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.RfidListAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.RfidBean;
import com.talretix.alarm.beans.RfidResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RfidManageListFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    /**
     * pageIndex is the last page requested. totalPage takes the total count from each successful
     * reply, and the footer listener compares the two.
     */
    private int pageIndex, totalPage;
    private TextView emptyView;
    private List<RfidBean> data;
    private RfidListAdapter adapter;
    private String companyId;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_pulltorefresh, null);
        pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        listView = (ListView) v.findViewById(R.id.listView);
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        listView.setEmptyView(emptyView);
        data = new ArrayList<>();
        // The adapter keeps this list, so getCallback changes it in place and then notifies the
        // adapter.
        adapter = new RfidListAdapter(context, data);
        listView.setAdapter(adapter);
        click();
        return v;
    }

    private void click() {
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageIndex = 1;
                getDataResources();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // With a total of 4, pulling up on page 3 requests page 4, and another pull only
                // shows the toast and closes the footer.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(context, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                }
                pageIndex++;
                getDataResources();
            }
        });
    }

    @Override
    protected void onRequestData() {

    }

    /**
     * Stores page and company before requesting, so getCallback sees the new pageIndex and later
     * gestures keep this company.
     */
    public void upDateResources(int pageIndex, String companyId){
        this.pageIndex = pageIndex;
        this.companyId = companyId;
        getDataResources();
    }

    private void getDataResources() {
        new HttpGet(context, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_RFID_LIST, pageIndex + "", companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only when the list has no rows yet. Before onInitView has run there is no
        // adapter yet; the fetch still goes out and its reply comes once the view exists.
        if (getUserVisibleHint() && (adapter == null || adapter.getCount() == 0)) {
            pageIndex = 1;
            // This overwrites any company set earlier by upDateResources whenever the list is
            // still empty at that moment.
            companyId = "0";
            getDataResources();
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void getCallback(int type, String str) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. An empty reply returns before parsing.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(str)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        RfidResult result = new Gson().fromJson(str, RfidResult.class);
        // A failed reply shows getShowMessage as a toast and keeps the current rows.
        if (result.getSuccess()) {
            totalPage = result.getTotalCount();
            // Only a null RFID list returns early. An empty list on page 1 still clears data,
            // which lets a reload show the empty view.
            if (result.getRFIDs() == null) {
                if (pageIndex > 1) pageIndex--;
                return;
            }
            // Page 1 replaces the rows; later pages append.
            if (pageIndex == 1) {
                data.clear();
            }
            data.addAll(result.getRFIDs());
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex > 1) pageIndex--;
            Utils.makeToast(context, result.getShowMessage());
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }
}

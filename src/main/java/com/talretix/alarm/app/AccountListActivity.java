/*
 * Shows a paged list of accounts for one company and opens a payment history for the account that
 * is tapped. Each request goes through HttpGet with the current pageIndex and companyId. The
 * activity itself receives the JSON in getCallback, which replaces the list for page 1 and appends
 * to it for later pages. Pulling down resets pageIndex to 1, and pulling up increments it until it
 * reaches totalPage, which getCallback stores from each response. data is the same list the adapter
 * was built on, so it is changed in place and the adapter is notified rather than replaced.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.AccountAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.AccountBean;
import com.talretix.alarm.beans.AccountResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet{

    private TitleBar titleBar;

    private PullToRefreshView pullToRefreshView;
    private ListView listView;

    private List<AccountBean> data;
    private AccountAdapter adapter;
    private TextView emptyView;
    private String companyId;
    /**
     * totalPage stays 0 until the first successful response, and pageIndex counts from 1.
     */
    private int totalPage, pageIndex;

    View.OnClickListener myClick = new View.OnClickListener(){
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();

                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected void onInitVariable() {
        // The company id arrives under the "Id" extra; a missing extra falls back to "0" so the
        // request always gets a non-null argument.
        companyId = getIntent().getStringExtra("Id");
        if(companyId == null) companyId = "0";
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh);
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("账号列表");
        titleBar.getLeftImg().setOnClickListener(myClick);

        pullToRefreshView  = (PullToRefreshView)this.findViewById(R.id.pullToRefreshView);

        listView = (ListView)this.findViewById(R.id.listView);

        emptyView = (TextView)this.findViewById(R.id.emptyView);
        // The ListView shows the empty view whenever the adapter has no rows, including before the
        // first response arrives.
        listView.setEmptyView(emptyView);
        // A colour resource is used as the divider drawable, drawn 1 pixel tall.
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);

        data = new ArrayList<AccountBean>();
        adapter = new AccountAdapter(AccountListActivity.this, data);
        listView.setAdapter(adapter);

        // Starting at page 1 makes the first response clear the list and complete the header
        // refresh.
        pageIndex = 1;
        getDataResources();

        click();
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
                // Example: with totalPage 3, pulls at pages 1 and 2 request pages 2 and 3. At page
                // 3 (or with a total of 0) the toast is shown and the footer spinner is stopped
                // without sending a request.
                if(pageIndex >= totalPage) {
                    Utils.makeToast(AccountListActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex++;
                    getDataResources();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into data, which stays in step with the rows because
                // the adapter shares the same list.
                startActivity(new Intent(AccountListActivity.this, PaymentHistoryOfNetActivity.class)
                        .putExtra("Id", data.get(position).getuserId()));
            }
        });
    }

    /**
     * The arguments are the endpoint key, the page number as a string, and then the company id.
     * The empty onPreExecute override means this subclass runs nothing before the request.
     */
    private void getDataResources() {
        new HttpGet(this,AccountListActivity.this){
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_ACCOUNTLIST_OF_COMPANY,pageIndex+"",companyId);
    }

    @Override
    public void getCallback(int position, String json) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if(TextUtils.isEmpty(json)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }

        Gson gson = new Gson();
        AccountResult resultBean = gson.fromJson(json, AccountResult.class);
        if(resultBean.getSuccess()) {
            totalPage = resultBean.getTotalCount();
            if(resultBean.getaccountList() != null) {
                // Page 1 replaces the current rows and later pages append.
                if(pageIndex == 1) {
                    data.clear();
                }
                data.addAll(resultBean.getaccountList());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }
}

/*
 * Builds a home screen with a grid of twelve entries and a banner carousel above it. onInitView
 * inflates the layout and hands three parallel arrays (target activities, selector drawables and
 * labels) to MainAdapter, which the grid then shows. onLoadData fetches a status summary and
 * pushes its alarm and maintenance values into that same adapter. onRequestData fetches banner
 * items into the shared data list and, when at least one arrives, calls initPage to rebuild the
 * indicator dots and the pager adapter. Both responses are parsed with Gson and ignored when the
 * body is empty or success is false.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talretix.alarm.adapter.ImagePagerAdapter;
import com.talretix.alarm.adapter.MainAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.HomeBannerResult;
import com.talretix.alarm.beans.MainStatusResult;
import com.talretix.alarm.views.AutoScrollViewPager;
import com.talretix.alarm.views.MyGridView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private TitleBar titleBar;
    private MyGridView gridView;
    private MainAdapter adapter;
    private AutoScrollViewPager viewpager;
    private LinearLayout viewGroup;//包含小圆点的布局
    private ImageView[] imageViewpoints;//表示ImageView数量的数组，用这么个来表示小圆点的数量

    private ScrollView scrollView;


    @Override
    protected void onInitVariable() {

    }

    /**
     * Index i of classList, drawableList and textList describes one grid cell, so all three arrays
     * must keep the same length (twelve) and the same order. Inserting an entry into one array
     * without the others shifts every later icon, label or target.
     */
    private Class[] classList = new Class[]{NewsWebActivity.class, AlarmListActivity.class, FaultListActivity.class, FireFacilitiesActivity.class,
            PersonManagerActivity.class, MaintenanceListActivity.class, PaymentOnActivity.class, ShopWebActivity.class, PersonDetailActivity.class, MessageCenterActivity.class, BroadCastDailyActivity.class, SettingActivity.class};
    private int[] drawableList = new int[]{R.drawable.news_selecter, R.drawable.alarm_selecter, R.drawable.fault_selecter, R.drawable.equipment_selecter, R.drawable.onduty_selecter,
            R.drawable.maintenance_selecter, R.drawable.pay_selecter, R.drawable.market_selecter, R.drawable.operator_selecter, R.drawable.message_selecter, R.drawable.company_selecter,
            R.drawable.set_selecter};

    private String[] textList = new String[]{"消防知识", "报警信息", "故障信息", "消防设施", "值班人员", "维保信息", "在线缴费", "消防商场", "用户信息", "消息中心", "每日播报", "设置"};

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_main);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText(getResources().getString(R.string.app_name));
        gridView = findViewById(R.id.gridView);
        adapter = new MainAdapter(this, classList, drawableList, textList);
        gridView.setAdapter(adapter);

        viewpager = findViewById(R.id.viewpager);
        viewGroup = findViewById(R.id.viewGroup);

        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * Banner items read by initPage, the page listener and the banner callback; the callback
     * clears and refills this same list object rather than replacing it.
     */
    private List<HomeBannerResult.ItemsBean> data = new ArrayList<>();

    /**
     * Rebuilds the dot indicator and the pager adapter from data, so data must be non-empty; the
     * banner callback checks this before calling. A repeat call first removes the old dots, so the
     * dot count always equals data.size().
     */
    private void initPage() {
        if (viewGroup.getChildCount() != 0) {//如果包含小圆点的布局里面有小圆点
            viewGroup.removeAllViews();//就清除所有的小圆点
        }
        //初始化小圆点
        imageViewpoints = new ImageView[data.size()];

        for (int i = 0; i < imageViewpoints.length; i++) {
            //new出来小圆点ImageView并且给其设置参数
            imageViewpoints[i] = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets a right margin of off_6dp to space it from the next.
            layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.off_6dp), 0);
            layoutParams.weight = 1;
            imageViewpoints[i].setLayoutParams(layoutParams);
            if (i == 0) {
                imageViewpoints[i].setBackgroundResource(R.drawable.bannerwhite);  //第一个界面的圆点应该是高亮状态
            }
            else {
                imageViewpoints[i].setBackgroundResource(R.drawable.bannerblack);  //其他的圆点都是普通状态
            }
            viewGroup.addView(imageViewpoints[i]);//把创建好的小圆点添加到包含小圆点的布局
        }

        // With a single item there is nothing to rotate, so looping and auto-scroll stay off.
        if (data.size() == 1) {
            viewpager.setAdapter(new ImagePagerAdapter(MainActivity.this, data).setInfiniteLoop(false));
        }
        else {
            viewpager.setAdapter(new ImagePagerAdapter(MainActivity.this, data).setInfiniteLoop(true));
            viewpager.startAutoScroll();
            // The start position is a multiple of the item count, so the listener's modulo maps it
            // to item 0, which matches the first dot highlighted above; with 3 items it starts at
            // 30000, and 30000 % 3 = 0.
            viewpager.setCurrentItem(data.size() * 10000);
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the raw pager position to an item index; with 3 items, position 30004 gives
                // 30004 % 3 = 1, the second dot. The loop then leaves that dot white and turns
                // every other dot black.
                int newPosition = position % data.size();
                for (int i = 0; i < imageViewpoints.length; i++) {
                    imageViewpoints[newPosition].setBackgroundResource(R.drawable.bannerwhite);

                    if (newPosition != i) {
                        imageViewpoints[i].setBackgroundResource(R.drawable.bannerblack);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onLoadData() {

        new HttpGet(MainActivity.this, new HttpGet.InterfaceHttpGet() {
            @Override
            public void getCallback(int requestId, String result) {
                // An empty body is dropped before Gson is called.
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                MainStatusResult mainStatusResult = new Gson().fromJson(result, MainStatusResult.class);
                if (mainStatusResult.getSuccess()) {
                    // The status figures go into the grid adapter, so they only appear if
                    // onInitView has already created it.
                    adapter.setMainStatus(mainStatusResult.getalarm(), mainStatusResult.getmaintenance());
                }
            }
        }) {

            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.GET_MAIN_STATUS);


    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onRequestData() {

        new HttpGet(MainActivity.this, new HttpGet.InterfaceHttpGet() {
            @Override
            public void getCallback(int requestId, String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                HomeBannerResult bannerResult = new Gson().fromJson(result, HomeBannerResult.class);
                if (bannerResult.isSuccess()) {
                    // Clearing before addAll replaces the previous banner set instead of appending
                    // to it, so a repeated request never duplicates items.
                    data.clear();
                    data.addAll(bannerResult.getItems());

                    if (data.size() > 0) {
                        initPage();
                    }

                    // Scrolls the page back to its top after a successful banner response, even
                    // when the list came back empty.
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        }) {

            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.HOME_BANNER);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling is delegated to the application object, and its return value becomes
        // this activity's result.
        return FrameApplication.getInstance().closeAppByBack(keyCode, event);
    }
}

/*
 * Builds an operator variant of the home screen: a twelve-entry grid plus a banner carousel,
 * sharing the layout and the adapters used elsewhere. onInitView binds the views and gives
 * MainAdapter three parallel arrays of operator-side target activities, selector drawables and
 * labels. onLoadData requests the status summary and passes alarm and maintenance values to the
 * adapter. onRequestData refills the shared banner list, and initPage turns it into indicator dots
 * and a pager adapter. Empty or unsuccessful responses leave the screen unchanged.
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

public class MainOperatorActivity extends BaseActivity {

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
     * Entries line up by index across classList, drawableList and textList; position 6, for
     * example, pairs BroadCastOperatorListActivity with company_selecter and its label. All three
     * arrays must be edited together and stay at twelve entries.
     */
    private Class[] classList = new Class[]{NewsWebActivity.class, AlarmOperatorListActivity.class, FaultOperatorListActivity.class, FireFacilitiesOperatorActivity.class,
            PersonManagerOperatorActivity.class, MaintenanceOperatorListActivity.class, BroadCastOperatorListActivity.class,
            PaymentOnActivity.class, ShopWebActivity.class, NetCompayDetailActivity.class, MessageCenterActivity.class, SettingActivity.class};
    private int[] drawableList = new int[]{R.drawable.news_selecter, R.drawable.alarm_selecter, R.drawable.fault_selecter, R.drawable.equipment_selecter,
            R.drawable.onduty_selecter, R.drawable.maintenance_selecter, R.drawable.company_selecter, R.drawable.pay_selecter, R.drawable.market_selecter,
            R.drawable.operator_selecter, R.drawable.message_selecter, R.drawable.set_selecter,};

    private String[] textList = new String[]{"消防知识", "报警信息", "故障信息", "消防设施", "值班人员", "维保信息", "联网单位统计", "在线缴费", "消防商场", "运营商信息", "消息中心", "设置"};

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
     * Banner list shared by the callback, initPage and the page listener. It is refilled in place,
     * never reassigned.
     */
    private List<HomeBannerResult.ItemsBean> data = new ArrayList<>();

    /**
     * Requires a non-empty data list, which the banner callback guarantees. Old dots are removed
     * first so that each rebuild leaves exactly one dot per item, with the first one white.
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


        // A lone item gets a non-looping adapter and no auto-scroll.
        if (data.size() == 1) {
            viewpager.setAdapter(new ImagePagerAdapter(MainOperatorActivity.this, data).setInfiniteLoop(false));
        }
        else {
            viewpager.setAdapter(new ImagePagerAdapter(MainOperatorActivity.this, data).setInfiniteLoop(true));
            viewpager.startAutoScroll();
            // Beginning at the item count times 10000 gives a position whose remainder is 0, so
            // the selected page and the white first dot agree; with 4 items the start is 40000.
            viewpager.setCurrentItem(data.size() * 10000);
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reduces the pager position to an item index by modulo; with 4 items, position
                // 40006 gives 2. That dot is set white and all others black.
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

        new HttpGet(MainOperatorActivity.this, new HttpGet.InterfaceHttpGet() {
            @Override
            public void getCallback(int requestId, String result) {
                // Empty responses are skipped before parsing.
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                MainStatusResult mainStatusResult = new Gson().fromJson(result, MainStatusResult.class);
                if (mainStatusResult.getSuccess()) {
                    // Alarm and maintenance figures are handed to the grid adapter only on a
                    // successful response.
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

        new HttpGet(MainOperatorActivity.this, new HttpGet.InterfaceHttpGet() {
            @Override
            public void getCallback(int requestId, String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                HomeBannerResult bannerResult = new Gson().fromJson(result, HomeBannerResult.class);
                if (bannerResult.isSuccess()) {
                    // Clearing before addAll swaps in the new banner set, so repeated refreshes
                    // never accumulate duplicate items.
                    data.clear();
                    data.addAll(bannerResult.getItems());

                    // initPage runs only for a non-empty list, since its page listener divides by
                    // data.size().
                    if (data.size() > 0) {
                        initPage();
                    }

                    // Returns the screen to the top after any successful banner response.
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
        // The application object decides how the back key is handled, and its return value is
        // passed through.
        return FrameApplication.getInstance().closeAppByBack(keyCode, event);
    }

}

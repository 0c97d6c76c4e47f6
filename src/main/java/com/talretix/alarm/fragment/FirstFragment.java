/*
 * Home screen fragment showing a shortcut grid chosen by user type, a looping image banner with
 * dot indicators, and status counts. onInitVariable fills the grid arrays from the cached
 * user_info object, and onInitView builds MainAdapter from them, so it depends on those arrays
 * being set first. onRequestData loads banner items into data and calls initPage to rebuild the
 * dots and the pager. onLoadData fetches alarm, maintenance and fire-message counts, pushes the
 * first two into the grid adapter and all three to the host MainNewActivity's badges. Once
 * created, a CountDownTimer calls onLoadData on each 30-second tick to keep the counts current.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talretix.alarm.adapter.ImagePagerAdapter;
import com.talretix.alarm.adapter.MainAdapter;
import com.talretix.alarm.app.MainNewActivity;
import com.talretix.alarm.app.PersonManagerActivity;
import com.talretix.alarm.app.PersonManagerOperatorActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.HomeBannerResult;
import com.talretix.alarm.beans.MainStatusResult;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.views.AutoScrollViewPager;
import com.talretix.alarm.views.MyGridView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.frame.FrameApplication;
import com.v210.utils.LogWriter;

import java.util.ArrayList;
import java.util.List;

public class FirstFragment extends BaseFragment {

    private MyGridView gridView;
    /**
     * classList, drawableList and textList are parallel arrays: index i gives the target activity,
     * icon and label of grid cell i.
     */
    private Class[] classList;
    private int[] drawableList;
    private String[] textList;
    private MainAdapter adapter;
    private AutoScrollViewPager viewpager;
    private LinearLayout viewGroup;
    private ImageView[] imageViewpoints;
    private ScrollView scrollView;
    CountDownTimer countDownTimer;
    /**
     * Banner items shared by the pager adapter and the page-change listener, which reduces
     * positions modulo its size.
     */
    private List<HomeBannerResult.ItemsBean> data = new ArrayList<>();
    /**
     * Read from the file cache under "user_info" when the fragment is constructed; onInitVariable
     * calls getUserType on it without a null check.
     */
    UserInfoBean userInfo = (UserInfoBean) FrameApplication.getInstance().getFileCache().getAsObject("user_info");

    @Override
    protected void onInitVariable() {
        // User type "1" opens PersonManagerActivity and every other type opens
        // PersonManagerOperatorActivity; both get one cell with the same icon and label.
        if (userInfo.getUserType().equals("1")) {
            classList = new Class[]{PersonManagerActivity.class};
            drawableList = new int[]{R.drawable.onduty_selecter};
            textList = new String[]{"值班人员"};
        } else {
            classList = new Class[]{PersonManagerOperatorActivity.class};
            drawableList = new int[]{R.drawable.onduty_selecter};
            textList = new String[]{"值班人员"};
        }
    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, null);

        gridView = (MyGridView) view.findViewById(R.id.gridView);
        // The adapter is built from the arrays chosen in onInitVariable; they are null if that
        // method has not run.
        adapter = new MainAdapter(getActivity(), classList, drawableList, textList);
        gridView.setAdapter(adapter);

        viewpager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
        viewGroup = (LinearLayout) view.findViewById(R.id.viewGroup);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        createCountDown();
        return view;
    }


    private void initPage() {
        // Old dots are removed so that repeated banner loads do not add a second row of
        // indicators.
        if (viewGroup.getChildCount() != 0) {
            viewGroup.removeAllViews();
        }
        // One indicator dot per banner item, all added in order to viewGroup.
        imageViewpoints = new ImageView[data.size()];
        for (int i = 0; i < imageViewpoints.length; i++) {
            imageViewpoints[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layout.setMargins(0, 0, (int) getResources().getDimension(R.dimen.off_6dp), 0);
            layout.weight = 1;
            imageViewpoints[i].setLayoutParams(layout);

            // The first dot starts white because the starting page maps to item 0. For example,
            // with 3 items, 30000 % 3 = 0.
            if (i == 0)
                imageViewpoints[i].setBackgroundResource(R.drawable.bannerwhite);
            else
                imageViewpoints[i].setBackgroundResource(R.drawable.bannerblack);
            viewGroup.addView(imageViewpoints[i]);
        }
        // A single item gets no looping and no auto-scroll; several items loop and auto-scroll.
        if (data.size() == 1) {
            viewpager.setAdapter(new ImagePagerAdapter(getActivity(), data).setInfiniteLoop(false));
        } else {
            viewpager.setAdapter(new ImagePagerAdapter(getActivity(), data).setInfiniteLoop(true));
            viewpager.startAutoScroll();
            // start far from position 0 so the infinite loop can be scrolled in both directions
            viewpager.setCurrentItem(data.size() * 10000);
        }
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the raw looping position to an item index. For example, with 3 items,
                // position 30001 becomes 1.
                position = position % data.size();
                // The selected dot is set white and every other dot black, so exactly one dot is
                // highlighted.
                for (int i = 0; i < imageViewpoints.length; i++) {
                    imageViewpoints[position].setBackgroundResource(R.drawable.bannerwhite);
                    if (position != i) {
                        imageViewpoints[i].setBackgroundResource(R.drawable.bannerblack);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onLoadData() {
        HttpGet httpGet = new HttpGet(getActivity(), new HttpGet.InterfaceHttpGet() {
            @Override
            public void getCallback(int requestCode, String content) {
                if (TextUtils.isEmpty(content))
                    return;
                MainStatusResult result = new Gson().fromJson(content, MainStatusResult.class);
                if (result.getSuccess()) {
                    // The alarm and maintenance counts feed the grid adapter's status display.
                    adapter.setMainStatus(result.getalarm(), result.getmaintenance());
                    // The callback can arrive after the fragment is detached, hence the null
                    // check. The cast requires the host to be MainNewActivity, and Integer.valueOf
                    // throws NumberFormatException on a non-numeric count. For example, alarm "2"
                    // and maintenance "3" put 5 on the first badge.
                    if (getActivity() != null) {
                        ((MainNewActivity) getActivity()).setFirstCircle(Integer.valueOf(result.getalarm()) + Integer.valueOf(result.getmaintenance()));
                        ((MainNewActivity) getActivity()).setThirdCircle(Integer.valueOf(result.getFireMessage()));
                    }
                }
            }
        }, false) {
            @Override
            public void onPreExecute() {
            }
        };
        httpGet.execute(RequestHttp.GET_MAIN_STATUS);
    }

    @Override
    protected void onRequestData() {
        HttpGet httpGet = new HttpGet(getActivity(), new HttpGet.InterfaceHttpGet() {
            @Override
            public void getCallback(int requestCode, String content) {
                if (TextUtils.isEmpty(content))
                    return;
                HomeBannerResult result = new Gson().fromJson(content, HomeBannerResult.class);
                if (result.isSuccess()) {
                    // The list is replaced, not appended to. With no items initPage is skipped, so
                    // the dots and pager are not rebuilt.
                    data.clear();
                    data.addAll(result.getItems());
                    if (data.size() > 0) {
                        initPage();
                    }
                    // Returns to the top after every successful banner load.
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        }) {
            @Override
            public void onPreExecute() {
            }
        };
        httpGet.execute(RequestHttp.HOME_BANNER);
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onRelease() {

    }

    private void createCountDown() {
        // The timer is created only once; later calls restart the same instance.
        if (countDownTimer == null) {
            // A total of 10,000,000 ms at a 30,000 ms interval gives about 333 ticks, each calling
            // onLoadData. onFinish is empty, so polling ends when the countdown runs out.
            countDownTimer = new CountDownTimer(10000000, 30000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogWriter.debugInfo("CountDownTimer " + millisUntilFinished);
                    onLoadData();
                }

                @Override
                public void onFinish() {
                }
            };
        }
        // start restarts the countdown from its full length each time.
        countDownTimer.start();
    }

    public void startTimer() {
        // Does nothing until createCountDown has created the timer.
        if (countDownTimer != null)
            countDownTimer.start();
    }

    public void cancelTimer() {
        // Stops polling until startTimer is called again, which restarts the full countdown.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from calling onLoadData after the fragment is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}

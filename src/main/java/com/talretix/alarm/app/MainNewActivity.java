/*
 * Hosts the main tabbed screen: four radio buttons over a pager of four fragments, plus a title
 * bar and two badge counters. onInitView creates the fragments, picks the second tab's fragment
 * from the cached user's type, and wires both the button clicks and the page changes. Clicking a
 * button moves the pager and starts or cancels the first fragment's timer. The page listener then
 * decides which button is checked and what the title shows. The public setFirstCircle and
 * setThirdCircle update the badges, and a reply to request code 100 replaces the right-hand title
 * text for users whose type is not "1".
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talretix.alarm.adapter.FragmentViewPagerAdapter;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.fragment.FirstFragment;
import com.talretix.alarm.fragment.FourthFragment;
import com.talretix.alarm.fragment.SecondFragment;
import com.talretix.alarm.fragment.SecondOperatorFragment2;
import com.talretix.alarm.fragment.ThirdFragment;
import com.talretix.alarm.utils.Constants;
import com.talretix.alarm.views.NoScrollViewPager;
import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;
import com.v210.frame.BaseFragment;
import com.v210.frame.FrameApplication;

import java.util.ArrayList;

public class MainNewActivity extends BaseActivity {

    private TitleBar titleBar;
    private RadioGroup radio_group;
    private RadioButton first, second, third, fourth;
    private TextView first_circle, third_circle;
    private NoScrollViewPager viewPager;
    private FirstFragment homeFragment;
    private SecondFragment secondFragment;
    private ThirdFragment thirdFragment;
    private FourthFragment fourthFragment;
    private SecondOperatorFragment2 secondOperatorFragment;

    /**
     * Pager pages in tab order. Index 1 holds either secondFragment or secondOperatorFragment,
     * so the list always has four entries whichever branch runs.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Pager positions the click handler moves to, one for each button.
     */
    public static final int HOME_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    public static final int THIRD_INDEX = 2;
    public static final int FOURTH_INDEX = 3;
    private String title;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_main_new);

        titleBar = findViewById(R.id.title_bar);
        radio_group = findViewById(R.id.radio_group);
        first = findViewById(R.id.first);
        second = findViewById(R.id.second);
        third = findViewById(R.id.third);
        fourth = findViewById(R.id.fourth);
        first_circle = findViewById(R.id.first_circle);
        third_circle = findViewById(R.id.third_circle);
        viewPager = findViewById(R.id.viewPager);

        // Each fragment receives this activity through setContext before it is added to the pager.
        homeFragment = new FirstFragment();
        homeFragment.setContext(MainNewActivity.this);
        secondFragment = new SecondFragment();
        secondFragment.setContext(MainNewActivity.this);
        thirdFragment = new ThirdFragment();
        thirdFragment.setContext(MainNewActivity.this);
        fourthFragment = new FourthFragment();
        fourthFragment.setContext(MainNewActivity.this);
        secondOperatorFragment = new SecondOperatorFragment2();
        secondOperatorFragment.setContext(MainNewActivity.this);

        titleBar.getRightText().setOnClickListener(clickListener);

        first.setOnClickListener(clickListener);
        second.setOnClickListener(clickListener);
        third.setOnClickListener(clickListener);
        fourth.setOnClickListener(clickListener);

        fragments.add(homeFragment);

        // userInfo is a field initialised when the object is constructed, before onInitView runs.
        // User type "1" gets SecondFragment as the second tab and any other type gets
        // SecondOperatorFragment2. getUserType is called on it directly, so a missing cache entry
        // would throw here.
        if (userInfo.getUserType().equals("1")) {
            fragments.add(secondFragment);
        }
        else {
            fragments.add(secondOperatorFragment);
        }
        fragments.add(thirdFragment);
        fragments.add(fourthFragment);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(pageChangeListener);
        // An offscreen limit equal to the fragment count keeps all four pages alive once created,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setCurrentItem(0);
        first.setChecked(true);

        // The stored app name is kept in title so onPageSelected can restore it for pages 0 and 2.
        title = FrameApplication.getInstance().getPrefsManager().getString(Constants.APP_NAME);
        titleBar.setTitleText(title);
    }

    /**
     * Right-hand title text, which onActivityResult replaces with the chosen company name.
     */
    private String titleRightString = "选择企业";

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.first:
                    viewPager.setCurrentItem(HOME_INDEX);

                    // Only the first button starts the first fragment's timer, and every other
                    // button cancels it. onPageSelected never touches the timer, so it follows
                    // these clicks alone.
                    homeFragment.startTimer();
                    break;
                case R.id.second:
                    viewPager.setCurrentItem(SECOND_INDEX);

                    homeFragment.cancelTimer();
                    break;
                case R.id.third:
                    viewPager.setCurrentItem(THIRD_INDEX);

                    homeFragment.cancelTimer();
                    break;
                case R.id.fourth:
                    viewPager.setCurrentItem(FOURTH_INDEX);

                    homeFragment.cancelTimer();
                    break;

                default:
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // All buttons are cleared first so that exactly one ends up checked for the selected
            // page. Page 1 changes only the title and leaves the right-hand text as it was, while
            // pages 0, 2 and 3 blank it.
            setRadioChecked(false);
            if (position == 0) {
                first.setChecked(true);
                titleBar.setTitleText(title);
                titleBar.setRightText("");
            }
            else if (position == 1) {
                second.setChecked(true);
                titleBar.setTitleText("今日统计");
            }
            else if (position == 2) {
                third.setChecked(true);
                titleBar.setTitleText(title);
                titleBar.setRightText("");
            }
            else if (position == 3) {
                fourth.setChecked(true);
                titleBar.setTitleText("我的");
                titleBar.setRightText("");
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };


    private void setRadioChecked(boolean a) {
        // Clears the group's selection and then each button individually.
        radio_group.clearCheck();
        first.setChecked(false);
        second.setChecked(false);
        third.setChecked(false);
        fourth.setChecked(false);
    }

    /**
     * Shows the count badge on the first tab and caps its text: 5 shows "5" and 150 shows "99+".
     * Zero or a negative count hides it with GONE, so the badge takes no space.
     */
    public void setFirstCircle(int count) {

        if (count > 0) {

            if (count > 99) {
                first_circle.setText("99+");
            }
            else {
                first_circle.setText(count + "");
            }

            first_circle.setVisibility(View.VISIBLE);
        }
        else {
            first_circle.setVisibility(View.GONE);
        }
    }

    /**
     * The third-tab badge shows only for user type "1" with a positive count, and unlike the first
     * badge it is not capped, so 150 shows "150". The Integer argument is unboxed for the
     * comparison, so null would throw.
     */
    public void setThirdCircle(Integer count) {

        if (count > 0 && userInfo.getUserType().equals("1")) {
            this.third_circle.setText(count + "");
            this.third_circle.setVisibility(View.VISIBLE);
        }
        else {
            this.third_circle.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling is delegated to the application object.
        return FrameApplication.getInstance().closeAppByBack(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored before any extras are read.
        if (data == null) {
            return;
        }

        // Only a reply to request code 100 with result code 101 is handled. The chosen name is
        // shown only for users whose type is not "1".
        if (requestCode == 100 && resultCode == 101) {
            String companyId = data.getExtras().getString("companyId");
            String companyName = data.getExtras().getString("companyName");

            if (!userInfo.getUserType().equals("1")) {
                titleBar.getRightText().setText(companyName);
                titleRightString = companyName;
            }
        }
    }

    /**
     * Read from the application's file cache under "user_info" when the activity object is
     * constructed. Nothing in this class reloads it.
     */
    UserInfoBean userInfo = (UserInfoBean) FrameApplication.getInstance().getFileCache().getAsObject("user_info");

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onRequestData() {

    }
}

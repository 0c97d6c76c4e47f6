/*
 * Shows a four-page swipeable introduction, then hands off to MainActivity. onInitView inflates
 * each page from its own layout and collects the pages in order into the list that
 * ViewPagerDefaultAdapter pages through. It ties the circle indicator to the same pager. A button
 * on the last page and a skip view in the activity layout both open MainActivity and close this
 * screen.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talretix.alarm.adapter.ViewPagerDefaultAdapter;
import com.talretix.alarm.widgets.CirclePageIndicator;
import com.talretix.alarm.widgets.ViewPager3D;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

	private ViewPager3D viewPager3D;
	private CirclePageIndicator circleIndicator;
	private ViewPagerDefaultAdapter adapter;
	/**
	 * Holds the inflated pages in display order; the capacity of four matches the four pages added
	 * in onInitView.
	 */
	private ArrayList<View> pages = new ArrayList<>(4);

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_guide);
		viewPager3D = (ViewPager3D) findViewById(R.id.viewPager);
		circleIndicator = (CirclePageIndicator) findViewById(R.id.circleIndicator);
		View guide1View = View.inflate(this, R.layout.item_guide1, null);
		View guide2View = View.inflate(this, R.layout.item_guide2, null);
		View guide3View = View.inflate(this, R.layout.item_guide3, null);
		View guide5View = View.inflate(this, R.layout.item_guide5, null);
		// The button is looked up on the last page's own view because that view was inflated with
		// no parent and is not yet in the activity's hierarchy, unlike the skip view found on the
		// next line.
		Button button = (Button) guide5View.findViewById(R.id.button);
		TextView skipView = (TextView) findViewById(R.id.skip);
		
		pages.add(guide1View);
		pages.add(guide2View);
		pages.add(guide3View);
		pages.add(guide5View);
		adapter = new ViewPagerDefaultAdapter(pages);
		viewPager3D.setAdapter(adapter);
		circleIndicator.setViewPager(viewPager3D);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,MainActivity.class);
				GuideActivity.this.startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});
		skipView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,MainActivity.class);
				GuideActivity.this.startActivity(intent);
				finish();
			}
		});
	}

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

/*
 * Shows a single image full screen: the URL comes from the launching intent's "url" extra and goes
 * to the base activity's image loader with the default display options, while the title bar's left
 * icon closes the screen.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talretix.alarm.utils.ImageOptions;
import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;

public class ImageViewActivity extends BaseActivity {
	private TitleBar titleBar;
	private ImageView image;
	private String url;
	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the left title-bar icon is wired to this listener; any other id falls through
			// and does nothing.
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
		url = getIntent().getStringExtra("url");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_image);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("图片详情");
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.getLeftImg().setOnClickListener(myClick);
		image = (ImageView) findViewById(R.id.image);
		getImageLoader().displayImage(url, image, ImageOptions.getImageDefault());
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

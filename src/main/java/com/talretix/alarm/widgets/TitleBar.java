/*
 * Green title bar built from view_title_bar: a centred title (id titleText, kept apart from the
 * title ids used in screen layouts), a left image, and on the right an image or a text. The left
 * image and the right items stay hidden until a setter gives them content. The left image is the
 * back button and the right image the location button, so each shows its word (返回, 位置) with it.
 */
package com.talretix.alarm.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretix.alarm.app.R;

public class TitleBar extends RelativeLayout {

    private ImageView leftImg;
    private ImageView rightImg;
    private TextView titleText;
    private TextView rightText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.backgroundGreen);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        leftImg = (ImageView) findViewById(R.id.leftImg);
        rightImg = (ImageView) findViewById(R.id.rightImg);
        titleText = (TextView) findViewById(R.id.titleText);
        rightText = (TextView) findViewById(R.id.rightText);
        final View leftWord = findViewById(R.id.leftWord);
        final View rightWord = findViewById(R.id.rightWord);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each word shows and hides with its image, which screens may also hide themselves.
                leftWord.setVisibility(leftImg.getVisibility());
                rightWord.setVisibility(rightImg.getVisibility());
            }
        });
    }

    public void setLeftImg(int resId) {
        leftImg.setImageResource(resId);
        leftImg.setVisibility(VISIBLE);
    }

    public ImageView getLeftImg() {
        return leftImg;
    }

    public void setRightImg(int resId) {
        rightImg.setImageResource(resId);
        rightImg.setVisibility(VISIBLE);
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public TextView getRightText() {
        return rightText;
    }
}

/*
 * ViewPager whose pages turn about their shared edge while swiping, like the faces of a cube.
 */
package com.talretix.alarm.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPager3D extends ViewPager {

    public ViewPager3D(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setPivotX(position < 0 ? page.getWidth() : 0);
                page.setPivotY(page.getHeight() / 2f);
                page.setRotationY(45 * position);
            }
        });
    }
}

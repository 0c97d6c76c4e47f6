/*
 * Row of dots, one per page of the ViewPager given to setViewPager, centred in the view. The dot
 * of the current page is filled and follows page changes.
 */
package com.talretix.alarm.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talretix.alarm.app.R;

public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * radius is 4dp in pixels. The stroke is a quarter of it, which is used for the outlined dots.
     */
    private final float radius;
    private ViewPager pager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 4);
        paint.setColor(getResources().getColor(R.color.backgroundGreen));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Only onPageSelected triggers a redraw, so the filled dot jumps at selection rather than
        // following a drag.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until setViewPager is called the view draws nothing. After that, the pager needs an
        // adapter for getCount.
        if (pager == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        float gap = radius * 3;
        // Dot centres are 3 radii apart. With radius 4, gap 12, three pages and width 100, x is 38
        // and the centres fall at 38, 50 and 62, centred on 50.
        float x = (getWidth() - gap * (count - 1)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The current page's dot is filled and every other dot is drawn as an outline.
            paint.setStyle(i == pager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + gap * i, y, radius, paint);
        }
    }
}

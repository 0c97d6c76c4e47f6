/*
 * Row of tabs for a ViewPager, one per page titled by the adapter's getPageTitle, with a bar under
 * the current tab that follows the pager while it scrolls. Tapping a tab selects its page. The
 * strip listens to the pager itself and passes every page event on to the listener given to
 * setOnPageChangeListener.
 */
package com.talretix.alarm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretix.alarm.app.R;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * There is one TextView per adapter page, added in page order, so child index equals page
     * index. Both selectTab and onDraw rely on this.
     */
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    /**
     * indicatorHeight is 3dp converted to pixels. It is the thickness of the bar drawn along the
     * bottom edge.
     */
    private final int indicatorHeight;
    /**
     * When delegate is null, page events stop at the strip.
     */
    private ViewPager.OnPageChangeListener delegate;
    private int position;
    /**
     * position and offset hold the last page and fraction reported by onPageScrolled. onDraw uses
     * them to place the bar.
     */
    private float offset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The field needs the outer qualifier because the parameter of the same name hides it.
            PagerSlidingTabStrip.this.position = position;
            offset = positionOffset;
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection only recolours the tab text. The bar moves through onPageScrolled alone.
            selectTab(position);
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, so without this call the bar would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setColor(getResources().getColor(R.color.backgroundGreen));
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(final ViewPager pager) {
        pager.addOnPageChangeListener(pageListener);
        // Tabs are rebuilt from the adapter on each call. The pager must already have its adapter,
        // because getAdapter is used right away.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row, which
            // fillViewport stretches to the strip's width.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The bar starts under the pager's current page, and offset keeps whatever value it last
        // had.
        position = pager.getCurrentItem();
        selectTab(position);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /**
     * The tab at index selected turns green and all others black. An index with no tab leaves
     * every tab black.
     */
    private void selectTab(int selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(i == selected ? R.color.fontGreen : R.color.fontBlack));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is no tab when the adapter is empty or position is past the last tab, and then no
        // bar is drawn.
        View tab = tabs.getChildAt(position);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // The bar slides toward the next tab by offset. With tab 0 spanning 0 to 100, tab 1
        // spanning 100 to 200 and offset 0.25, it runs from 25 to 125. The last tab has no next
        // tab, so the bar stays under it.
        View next = tabs.getChildAt(position + 1);
        if (next != null) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
    }
}

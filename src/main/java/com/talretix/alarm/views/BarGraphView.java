/*
 * Column chart. setAxisY gives the value at the top of the chart and the number of grid steps up
 * to it; setAxisX gives the number of column slots across the width. Each setColumnInfo row is
 * {height, colour} for the slot with the same index, with the height on the Y axis scale. Drawing
 * uses only the values last set, so callers invalidate after changing them.
 */
package com.talretix.alarm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BarGraphView extends View {

    private int xSteps = 1;
    private float yMax = 1;
    private int ySteps = 1;
    private int[][] columns = new int[0][];
    private final Paint paint = new Paint();

    public BarGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every column is one step wide, so only the step count affects the drawing. */
    public void setAxisX(float max, int steps) {
        xSteps = steps;
    }

    public void setAxisY(float max, int steps) {
        yMax = max;
        ySteps = steps;
    }

    public void setColumnInfo(int[][] columns) {
        this.columns = columns;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float bottom = getPaddingTop() + height;
        paint.setColor(0xFFDDDDDD);
        for (int i = 0; i <= ySteps; i++) {
            float y = bottom - height * i / ySteps;
            canvas.drawLine(left, y, left + width, y, paint);
        }
        float slot = width / xSteps;
        for (int i = 0; i < columns.length; i++) {
            paint.setColor(columns[i][1]);
            float x = left + slot * i;
            canvas.drawRect(x + slot / 4, bottom - height * columns[i][0] / yMax, x + slot * 3 / 4, bottom, paint);
        }
    }
}

// Stand-in for MPAndroidChart's LineChart, the progress graph of this app's GraphActivity
// (activity_graph layout).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * A View holding LineData. It draws each data set as a polyline scaled to the view (axes as two
 * grey lines), or the no-data text when there is no data. setData keeps the data and redraws.
 */
public class LineChart extends View {
    private LineData data;
    private String noDataText = "No chart data available.";
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float d = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(0xFFBDBDBD);
        axisPaint.setStrokeWidth(d);
        textPaint.setColor(0xFFF7B500);
        textPaint.setTextSize(12 * d);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(LineData data) {
        this.data = data;
        // Redraws at once; the real chart needs invalidate() after setData before it shows new
        // data.
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Redraws with the current data (as after changing the data sets). */
    public void notifyDataSetChanged() {
        // The real notifyDataSetChanged recalculates ranges but does not redraw; there,
        // invalidate() must follow.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + 8 * d;
        float top = getPaddingTop() + 8 * d;
        float right = getWidth() - getPaddingRight() - 8 * d;
        float bottom = getHeight() - getPaddingBottom() - 8 * d;
        if (data == null || data.getEntryCount() == 0) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet s : data.getDataSets()) {
            if (s.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, s.getXMin());
            xMax = Math.max(xMax, s.getXMax());
            yMin = Math.min(yMin, s.getYMin());
            yMax = Math.max(yMax, s.getYMax());
        }
        float xr = xMax - xMin == 0 ? 1 : xMax - xMin;
        float yr = yMax - yMin == 0 ? 1 : yMax - yMin;
        for (LineDataSet s : data.getDataSets()) {
            linePaint.setColor(s.getColor());
            linePaint.setStrokeWidth(s.getLineWidth() * d);
            Path path = new Path();
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float x = left + (e.getX() - xMin) / xr * (right - left);
                float y = bottom - (e.getY() - yMin) / yr * (bottom - top);
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                if (s.isDrawCirclesEnabled()) canvas.drawCircle(x, y, 2.5f * d, linePaint);
            }
            canvas.drawPath(path, linePaint);
        }
    }
}

// Stand-in for akexorcist's RoundCornerProgressBar, the progress bars of this app's project screen,
// task/sub-task rows and milestone rows.
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.internal.StandInAttrs;

/**
 * A View drawing a rounded bar: the background in progressBackgroundColor, the secondary progress
 * and the progress (0..max, clamped) in their colours. Reads app:rcProgress, app:rcSecondaryProgress,
 * app:rcMax, app:rcRadius, app:rcBackgroundPadding, app:rcProgressColor,
 * app:rcSecondaryProgressColor, app:rcBackgroundColor and app:rcReverse from the layout.
 */
public class RoundCornerProgressBar extends View {
    private float max = 100f;
    private float progress;
    private float secondaryProgress;
    private int radius;
    private int padding;
    private int progressColor = 0xFF547DF2;
    private int secondaryProgressColor = 0x66547DF2;
    private int backgroundColor = 0xFFE0E0E0;
    private boolean reverse;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        radius = (int) StandInAttrs.dimension(context, attrs, "rcRadius", 30 * d);
        padding = (int) StandInAttrs.dimension(context, attrs, "rcBackgroundPadding", 0);
        max = StandInAttrs.number(context, attrs, "rcMax", 100f);
        progress = StandInAttrs.number(context, attrs, "rcProgress", 0f);
        secondaryProgress = StandInAttrs.number(context, attrs, "rcSecondaryProgress", 0f);
        progressColor = StandInAttrs.color(context, attrs, "rcProgressColor", progressColor);
        secondaryProgressColor = StandInAttrs.color(context, attrs, "rcSecondaryProgressColor", secondaryProgressColor);
        backgroundColor = StandInAttrs.color(context, attrs, "rcBackgroundColor", backgroundColor);
        reverse = StandInAttrs.bool(context, attrs, "rcReverse", false);
    }

    public float getMax() { return max; }

    public void setMax(float max) {
        if (max >= 0) this.max = max;
        if (progress > this.max) progress = this.max;
        invalidate();
    }

    public float getProgress() { return progress; }

    public void setProgress(float progress) {
        this.progress = progress < 0 ? 0 : Math.min(progress, max);
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public float getSecondaryProgress() { return secondaryProgress; }

    public void setSecondaryProgress(float secondaryProgress) {
        this.secondaryProgress = secondaryProgress < 0 ? 0 : Math.min(secondaryProgress, max);
        invalidate();
    }

    public void setSecondaryProgress(int secondaryProgress) {
        setSecondaryProgress((float) secondaryProgress);
    }

    public int getProgressColor() { return progressColor; }

    public void setProgressColor(int color) { progressColor = color; invalidate(); }

    public int getSecondaryProgressColor() { return secondaryProgressColor; }

    public void setSecondaryProgressColor(int color) { secondaryProgressColor = color; invalidate(); }

    public int getProgressBackgroundColor() { return backgroundColor; }

    public void setProgressBackgroundColor(int color) { backgroundColor = color; invalidate(); }

    public int getRadius() { return radius; }

    public void setRadius(int radius) { if (radius >= 0) this.radius = radius; invalidate(); }

    public int getPadding() { return padding; }

    public void setPadding(int padding) { if (padding >= 0) this.padding = padding; invalidate(); }

    public boolean isReverse() { return reverse; }

    public void setReverse(boolean reverse) { this.reverse = reverse; invalidate(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defH = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(defH, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private void drawBar(Canvas canvas, float value, int color, float inset) {
        float w = getWidth() - 2 * inset;
        float h = getHeight() - 2 * inset;
        if (w <= 0 || h <= 0 || max <= 0 || value <= 0) return;
        float len = w * value / max;
        float r = Math.min(radius, h / 2f);
        if (reverse) rect.set(getWidth() - inset - len, inset, getWidth() - inset, inset + h);
        else rect.set(inset, inset, inset + len, inset + h);
        paint.setColor(color);
        canvas.drawRoundRect(rect, r, r, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(radius, getHeight() / 2f);
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, r, r, paint);
        drawBar(canvas, secondaryProgress, secondaryProgressColor, padding);
        drawBar(canvas, progress, progressColor, padding);
    }
}

// Stand-in for Material Components' MaterialCardView, used by this app's cards (milestone rows,
// running-timer bar, colour system dialog, project screen cards).
package com.google.android.material.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.cardview.widget.CardView;

import com.google.android.material.internal.StandInAttrs;

/** A CardView with a stroke (app:strokeColor, app:strokeWidth) and a checked state. */
public class MaterialCardView extends CardView implements Checkable {
    private ColorStateList strokeColor;
    private int strokeWidth;
    private boolean checkable;
    private boolean checked;

    public MaterialCardView(Context context) {
        this(context, null);
    }

    public MaterialCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeColor = ColorStateList.valueOf(StandInAttrs.color(context, attrs, "strokeColor", 0));
        strokeWidth = (int) StandInAttrs.dimension(context, attrs, "strokeWidth", 0);
        checkable = StandInAttrs.bool(context, attrs, "checkable", false);
        applyStroke();
    }

    private void applyStroke() {
        getShapeDrawable().setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeColor(int color) {
        setStrokeColor(ColorStateList.valueOf(color));
    }

    public void setStrokeColor(ColorStateList color) {
        strokeColor = color != null ? color : ColorStateList.valueOf(0);
        applyStroke();
    }

    public int getStrokeColor() {
        return strokeColor.getDefaultColor();
    }

    public ColorStateList getStrokeColorStateList() {
        return strokeColor;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        applyStroke();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public void setChecked(boolean checked) {
        // This applies even when the card is not checkable or is disabled, and draws no check
        // icon; MaterialCardView ignores the call then.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        if (checkable && isEnabled()) setChecked(!checked);
    }
}

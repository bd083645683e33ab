// Stand-in for Material Components' ExtendedFloatingActionButton, the "add task" button of this
// app's project screen (shrinks on scroll down, extends on scroll up).
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.google.android.material.internal.StandInAttrs;

/**
 * A pill-shaped Button with an icon (app:icon) before its text. shrink() hides the text and makes
 * the button a circle around the icon; extend() brings the text back; isExtended tells which.
 * The text itself (getText) is kept either way.
 */
public class ExtendedFloatingActionButton extends Button {
    private final GradientDrawable pill = new GradientDrawable();
    private boolean extended = true;
    private ColorStateList textColors;
    private Drawable icon;

    public ExtendedFloatingActionButton(Context context) {
        this(context, null);
    }

    public ExtendedFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        TypedValue accent = new TypedValue();
        int def = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : 0xFF2196F3;
        pill.setColor(ColorStateList.valueOf(StandInAttrs.color(context, attrs, "backgroundTint", def)));
        pill.setCornerRadius(28 * d);
        setBackground(pill);
        setElevation(6 * d);
        setMinHeight((int) (56 * d));
        setMinimumHeight((int) (56 * d));
        setCompoundDrawablePadding((int) (8 * d));
        setPadding((int) (16 * d), 0, (int) (20 * d), 0);
        setGravity(Gravity.CENTER);
        int iconRes = StandInAttrs.resourceId(context, attrs, "icon");
        if (iconRes != 0) {
            try {
                setIcon(context.getDrawable(iconRes));
            } catch (RuntimeException ignored) {
                // not a drawable
            }
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    public void setIconResource(int id) {
        setIcon(id != 0 ? getContext().getDrawable(id) : null);
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isExtended() {
        return extended;
    }

    /** Shows the text again. */
    public void extend() {
        if (extended) return;
        extended = true;
        if (textColors != null) setTextColor(textColors);
        requestLayout();
    }

    /** Hides the text: only the icon shows, in a circle. */
    public void shrink() {
        // This and extend() change size at once, with no animation, unlike Material, which
        // animates the width change.
        if (!extended) return;
        extended = false;
        textColors = getTextColors();
        setTextColor(Color.TRANSPARENT);
        requestLayout();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!extended) {
            int h = getMeasuredHeight();
            setMeasuredDimension(h, h);
        }
    }
}

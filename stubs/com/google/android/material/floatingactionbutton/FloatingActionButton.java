// Stand-in for Material Components' FloatingActionButton, the add button of this app's sub-task
// screen.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.material.internal.StandInAttrs;

/**
 * A round ImageButton (an oval background in app:backgroundTint, else the theme's accent colour)
 * showing android:src or app:srcCompat; show()/hide() switch its visibility.
 */
public class FloatingActionButton extends ImageButton {
    private final GradientDrawable oval = new GradientDrawable();

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        oval.setShape(GradientDrawable.OVAL);
        TypedValue accent = new TypedValue();
        int def = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : 0xFF2196F3;
        oval.setColor(ColorStateList.valueOf(StandInAttrs.color(context, attrs, "backgroundTint", def)));
        setBackground(oval);
        setElevation(6 * d);
        setScaleType(ImageView.ScaleType.CENTER);
        setMinimumWidth((int) (56 * d));
        setMinimumHeight((int) (56 * d));
        int src = StandInAttrs.resourceId(context, attrs, "srcCompat");
        if (src != 0) {
            try {
                setImageResource(src);
            } catch (RuntimeException ignored) {
                // not a drawable
            }
        }
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        oval.setColor(tint);
    }

    public void show() {
        // Visibility changes at once, without the scale-and-fade animation Material plays on
        // show() and hide().
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isOrWillBeShown() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean isOrWillBeHidden() {
        return getVisibility() != View.VISIBLE;
    }
}

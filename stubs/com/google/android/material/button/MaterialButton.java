// Stand-in for Material Components' MaterialButton, used in this app's dialogs and rows (colour
// system, emoji picker, expert plan, running-timer bar, preference upgrade button).
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.material.internal.StandInAttrs;

/**
 * The framework Button (its themed background draws it), plus an optional icon shown before the
 * text (app:icon, app:iconTint) and a stored corner radius.
 */
public class MaterialButton extends Button {
    private Drawable icon;
    private ColorStateList iconTint;
    private int cornerRadius;

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (StandInAttrs.has(attrs, "iconTint")) {
            iconTint = ColorStateList.valueOf(StandInAttrs.color(context, attrs, "iconTint", 0xFF000000));
        }
        int iconRes = StandInAttrs.resourceId(context, attrs, "icon");
        if (iconRes != 0) {
            try {
                setIcon(context.getDrawable(iconRes));
            } catch (RuntimeException ignored) {
                // not a drawable
            }
        }
        cornerRadius = (int) StandInAttrs.dimension(context, attrs, "cornerRadius", 0);
    }

    /**
     * iconGravity, iconSize and iconPadding are not applied here.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon != null ? icon.mutate() : null;
        if (this.icon != null && iconTint != null) this.icon.setTintList(iconTint);
        setCompoundDrawablesRelativeWithIntrinsicBounds(this.icon, null, null, null);
    }

    public void setIconResource(int iconResourceId) {
        setIcon(iconResourceId != 0 ? getContext().getDrawable(iconResourceId) : null);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIconTint(ColorStateList iconTint) {
        this.iconTint = iconTint;
        if (icon != null) icon.setTintList(iconTint);
    }

    public ColorStateList getIconTint() {
        return iconTint;
    }

    /**
     * The radius is only stored; unlike MaterialButton, it never changes the drawn shape.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}

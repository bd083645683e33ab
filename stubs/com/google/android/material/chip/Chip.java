// Stand-in for Material Components' Chip, used by this app's project screen (due-date chip with a
// close icon, task-count chip with an icon tint) and daily-log rows.
package com.google.android.material.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.google.android.material.internal.StandInAttrs;

/**
 * A pill-shaped CompoundButton with an optional chip icon before the text (tinted by chipIconTint)
 * and an optional close icon ("x") after it. A touch released on the close icon calls the
 * setOnCloseIconClickListener listener instead of the click listener; code and tests call
 * {@link #performCloseIconClick()} for the same. Checking toggles only when checkable.
 * Reads app:chipIcon, app:chipIconTint, app:chipIconVisible, app:closeIconVisible,
 * app:chipBackgroundColor and android:checkable from the layout.
 */
public class Chip extends CompoundButton {
    private final GradientDrawable background = new GradientDrawable();
    private Drawable chipIcon;
    private ColorStateList chipIconTint;
    private boolean chipIconVisible = true;
    private final CloseIcon closeIcon;
    private boolean closeIconVisible;
    private OnClickListener closeIconClickListener;
    private boolean checkable;
    private boolean closeIconPressed;

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        setButtonDrawable(null);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        background.setCornerRadius(16 * d);
        background.setColor(ColorStateList.valueOf(
                StandInAttrs.color(context, attrs, "chipBackgroundColor", 0xFFE0E0E0)));
        // A plain fill with no ripple and no chip stroke, unlike Chip.
        setBackground(background);
        setMinHeight((int) (32 * d));
        setPadding((int) (12 * d), (int) (4 * d), (int) (12 * d), (int) (4 * d));
        setCompoundDrawablePadding((int) (6 * d));
        closeIcon = new CloseIcon((int) (18 * d), getCurrentTextColor());
        checkable = StandInAttrs.bool(context, attrs, "checkable", false);
        if (StandInAttrs.has(attrs, "chipIconTint")) {
            chipIconTint = ColorStateList.valueOf(StandInAttrs.color(context, attrs, "chipIconTint", 0xFF000000));
        }
        chipIconVisible = StandInAttrs.bool(context, attrs, "chipIconVisible", true);
        int iconRes = StandInAttrs.resourceId(context, attrs, "chipIcon");
        if (iconRes != 0) {
            try {
                chipIcon = context.getDrawable(iconRes);
            } catch (RuntimeException ignored) {
                // not a drawable
            }
        }
        closeIconVisible = StandInAttrs.bool(context, attrs, "closeIconVisible", false);
        updateDrawables();
    }

    private void updateDrawables() {
        Drawable start = null;
        if (chipIcon != null && chipIconVisible) {
            start = chipIcon.mutate();
            if (chipIconTint != null) start.setTintList(chipIconTint);
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, closeIconVisible ? closeIcon : null, null);
    }

    // ---- chip icon ----

    public void setChipIcon(Drawable icon) { chipIcon = icon; updateDrawables(); }
    public void setChipIconResource(int id) { setChipIcon(id != 0 ? getContext().getDrawable(id) : null); }
    public Drawable getChipIcon() { return chipIcon; }
    public void setChipIconTint(ColorStateList tint) { chipIconTint = tint; updateDrawables(); }
    public ColorStateList getChipIconTint() { return chipIconTint; }
    public void setChipIconVisible(boolean visible) { chipIconVisible = visible; updateDrawables(); }
    public boolean isChipIconVisible() { return chipIconVisible && chipIcon != null; }

    // ---- background ----

    public void setChipBackgroundColor(ColorStateList color) { background.setColor(color); }
    public void setChipBackgroundColorResource(int id) { background.setColor(getContext().getColorStateList(id)); }
    public ColorStateList getChipBackgroundColor() { return background.getColor(); }

    // ---- close icon ----

    public void setCloseIconVisible(boolean visible) { closeIconVisible = visible; updateDrawables(); }
    public boolean isCloseIconVisible() { return closeIconVisible; }
    public void setCloseIconTint(ColorStateList tint) { closeIcon.setTintList(tint); invalidate(); }

    public void setOnCloseIconClickListener(OnClickListener listener) { closeIconClickListener = listener; }

    /** Calls the close-icon listener as a click on the icon does; false if there is none. */
    public boolean performCloseIconClick() {
        playSoundEffect(android.view.SoundEffectConstants.CLICK);
        if (closeIconClickListener == null) return false;
        closeIconClickListener.onClick(this);
        return true;
    }

    private boolean onCloseIcon(float x) {
        if (!closeIconVisible) return false;
        int iconStart = getWidth() - getPaddingEnd() - closeIcon.getIntrinsicWidth() - getCompoundDrawablePadding();
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL
                ? x <= getPaddingStart() + closeIcon.getIntrinsicWidth() + getCompoundDrawablePadding()
                : x >= iconStart;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                closeIconPressed = onCloseIcon(event.getX());
                if (closeIconPressed) return true;
                break;
            case MotionEvent.ACTION_UP:
                if (closeIconPressed) {
                    closeIconPressed = false;
                    if (onCloseIcon(event.getX())) performCloseIconClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (closeIconPressed) {
                    closeIconPressed = false;
                    return true;
                }
                break;
            default:
                if (closeIconPressed) return true;
        }
        return super.onTouchEvent(event);
    }

    // ---- checkable ----

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        if (!checkable) setChecked(false);
    }

    public boolean isCheckable() { return checkable; }

    @Override
    public void toggle() {
        if (checkable) super.toggle();
    }

    @Override
    public void setChecked(boolean checked) {
        // Unchecking goes through even when the chip is not checkable; Chip ignores every
        // setChecked then.
        if (checkable || !checked) super.setChecked(checked);
    }

    /** The "x" drawn for the close icon. */
    private static final class CloseIcon extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private ColorStateList tint;

        CloseIcon(int size, int color) {
            this.size = size;
            paint.setColor(color);
            paint.setStrokeWidth(Math.max(2, size / 8f));
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override public void setTintList(ColorStateList tint) {
            this.tint = tint;
            // Only the default colour is used; state colours such as pressed are ignored here.
            if (tint != null) paint.setColor(tint.getDefaultColor());
            invalidateSelf();
        }

        @Override public void draw(Canvas canvas) {
            float inset = getBounds().width() / 4f;
            float l = getBounds().left + inset, t = getBounds().top + inset;
            float r = getBounds().right - inset, b = getBounds().bottom - inset;
            canvas.drawLine(l, t, r, b, paint);
            canvas.drawLine(l, b, r, t, paint);
        }

        @Override public int getIntrinsicWidth() { return size; }
        @Override public int getIntrinsicHeight() { return size; }
        @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
        @Override public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }
        @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    }
}

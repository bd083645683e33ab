// Stand-in for Material Components' TextInputLayout, the box around this app's text fields
// (sub-task name dialog, simple/multiline input dialogs, milestone form).
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.internal.StandInAttrs;

/**
 * A vertical LinearLayout holding a hint label, its EditText (the first EditText added, from XML
 * or addView) and an error line. getEditText() returns that EditText; setHint shows the label
 * (android:hint in XML too); setError shows the error line (null hides it);
 * boxBackgroundMode OUTLINE draws a rounded outline, FILLED a grey box, NONE nothing.
 */
public class TextInputLayout extends LinearLayout {
    public static final int BOX_BACKGROUND_NONE = 0;
    public static final int BOX_BACKGROUND_FILLED = 1;
    public static final int BOX_BACKGROUND_OUTLINE = 2;
    public static final int END_ICON_NONE = 0;
    public static final int END_ICON_PASSWORD_TOGGLE = 1;
    public static final int END_ICON_CLEAR_TEXT = 2;

    private final TextView hintView;
    private final TextView errorView;
    private EditText editText;
    private CharSequence hint;
    private CharSequence error;
    private boolean errorEnabled;
    private boolean hintEnabled = true;
    private int boxBackgroundMode = BOX_BACKGROUND_FILLED;
    private int boxStrokeColor = 0xFF757575;
    private int counterMaxLength = -1;
    private boolean counterEnabled;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float d = context.getResources().getDisplayMetrics().density;
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintView.setPadding((int) (4 * d), 0, (int) (4 * d), 0);
        hintView.setVisibility(GONE);
        errorView = new TextView(context);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setTextColor(0xFFB00020);
        errorView.setVisibility(GONE);
        super.addView(hintView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(errorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        String xmlHint = StandInAttrs.string(context, attrs, "hint");
        if (xmlHint != null) setHint(xmlHint);
        String mode = StandInAttrs.string(context, attrs, "boxBackgroundMode");
        if (mode != null) {
            if (mode.equals("outline") || mode.equals("2")) boxBackgroundMode = BOX_BACKGROUND_OUTLINE;
            else if (mode.equals("none") || mode.equals("0")) boxBackgroundMode = BOX_BACKGROUND_NONE;
        }
        boxStrokeColor = StandInAttrs.color(context, attrs, "boxStrokeColor", boxStrokeColor);
        counterEnabled = StandInAttrs.bool(context, attrs, "counterEnabled", false);
        counterMaxLength = (int) StandInAttrs.number(context, attrs, "counterMaxLength", -1);
        applyBox();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            // between the hint label and the error line
            super.addView(child, indexOfChild(errorView), params);
            if (hint == null && editText.getHint() != null && !(editText instanceof TextInputEditText)) {
                setHint(editText.getHint());
            }
            applyBox();
            return;
        }
        super.addView(child, index < 0 ? indexOfChild(errorView) : index, params);
    }

    private void applyBox() {
        if (editText == null) return;
        float d = getResources().getDisplayMetrics().density;
        if (boxBackgroundMode == BOX_BACKGROUND_NONE) return;
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(4 * d);
        if (boxBackgroundMode == BOX_BACKGROUND_OUTLINE) {
            box.setColor(0x00000000);
            box.setStroke((int) Math.max(1, d), boxStrokeColor);
        } else {
            box.setColor(0x14000000);
        }
        editText.setBackground(box);
        int p = (int) (12 * d);
        editText.setPadding(p, p, p, p);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The label always sits above the field, unlike Material, which shows the hint inside the
     * empty box and floats it up on focus or text.
     */
    public void setHint(CharSequence hint) {
        this.hint = hint;
        hintView.setText(hint);
        hintView.setVisibility(hintEnabled && hint != null && hint.length() > 0 ? VISIBLE : GONE);
    }

    public void setHint(int resId) {
        setHint(getContext().getText(resId));
    }

    public CharSequence getHint() {
        return hintEnabled ? hint : null;
    }

    public void setHintEnabled(boolean enabled) {
        hintEnabled = enabled;
        setHint(hint);
    }

    public boolean isHintEnabled() {
        return hintEnabled;
    }

    public void setError(CharSequence error) {
        this.error = error;
        if (error != null && error.length() > 0) errorEnabled = true;
        errorView.setText(error);
        errorView.setVisibility(errorEnabled && error != null && error.length() > 0 ? VISIBLE : GONE);
    }

    public CharSequence getError() {
        return errorEnabled ? error : null;
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) setError(null);
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public void setBoxBackgroundMode(int mode) {
        boxBackgroundMode = mode;
        applyBox();
    }

    public int getBoxBackgroundMode() {
        return boxBackgroundMode;
    }

    public void setBoxStrokeColor(int color) {
        boxStrokeColor = color;
        applyBox();
    }

    public int getBoxStrokeColor() {
        return boxStrokeColor;
    }

    public void setCounterEnabled(boolean enabled) {
        // Only stored, so no character counter is ever shown, unlike Material, which displays the
        // count below the field.
        counterEnabled = enabled;
    }

    public boolean isCounterEnabled() {
        return counterEnabled;
    }

    public void setCounterMaxLength(int max) {
        counterMaxLength = max;
    }

    public int getCounterMaxLength() {
        return counterMaxLength;
    }
}

// Stand-in for Material Components' TextInputEditText, the text field of this app's input dialogs
// (sub-task name, simple/multiline input, milestone form).
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The framework EditText; inside a TextInputLayout its hint is the layout's hint if it has none. */
public class TextInputEditText extends EditText {
    public TextInputEditText(Context context) { super(context); }
    public TextInputEditText(Context context, AttributeSet attrs) { super(context, attrs, android.R.attr.editTextStyle); }
    public TextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public CharSequence getHint() {
        CharSequence own = super.getHint();
        if (own == null && getParent() instanceof TextInputLayout) return ((TextInputLayout) getParent()).getHint();
        return own;
    }
}

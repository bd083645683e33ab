// Stand-in for Material Components' MaterialCheckBox, the select box of this app's task rows.
package com.google.android.material.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The framework CheckBox. */
public class MaterialCheckBox extends CheckBox {
    public MaterialCheckBox(Context context) { super(context); }
    public MaterialCheckBox(Context context, AttributeSet attrs) { super(context, attrs); }
    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}

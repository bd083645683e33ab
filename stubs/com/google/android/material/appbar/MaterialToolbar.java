// Stand-in for Material Components' MaterialToolbar, the toolbar of this app's graph, settings and
// project-group screens.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/** The androidx Toolbar (a framework Toolbar), usable with setSupportActionBar. */
public class MaterialToolbar extends Toolbar {
    public MaterialToolbar(Context context) { super(context); }
    public MaterialToolbar(Context context, AttributeSet attrs) { super(context, attrs); }
    public MaterialToolbar(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}

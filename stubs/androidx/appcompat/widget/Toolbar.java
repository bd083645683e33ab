// Stand-in for androidx.appcompat:appcompat's Toolbar, the base of this app's MaterialToolbar
// (graph, settings and project-group screens) given to setSupportActionBar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The framework android.widget.Toolbar (so Activity.setActionBar can take it). */
public class Toolbar extends android.widget.Toolbar {
    /**
     * androidx's Toolbar is no android.widget.Toolbar.
     */
    public Toolbar(Context context) { super(context); }
    public Toolbar(Context context, AttributeSet attrs) { super(context, attrs); }
    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}

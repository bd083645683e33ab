// Stand-in for the AndroidX view binding runtime (androidx.databinding:viewbinding), as used by this
// app's generated binding classes (databinding/*Binding.java).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding for one inflated layout: the generated class holds its views as fields. */
public interface ViewBinding {
    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}

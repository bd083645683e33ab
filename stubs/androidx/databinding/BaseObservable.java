// Stand-in for the AndroidX data binding runtime (androidx.databinding), as used by this app's
// generated binding classes (databinding/*Binding.java, *BindingImpl.java).
package androidx.databinding;

/**
 * Base class of ViewDataBinding. A binding's generated setter reports its variable through
 * notifyPropertyChanged; in AndroidX that reaches OnPropertyChangedCallbacks (two-way binding,
 * enclosing bindings), none of which this app has, so there is nobody to tell.
 */
public class BaseObservable {
    /** Reports that the property with BR id {@code fieldId} changed. No listeners exist here. */
    public void notifyPropertyChanged(int fieldId) {
    }
}

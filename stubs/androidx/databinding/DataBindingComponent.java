// Stand-in for the AndroidX data binding runtime (androidx.databinding), as used by this app's
// generated binding classes (databinding/*Binding.java, *BindingImpl.java).
package androidx.databinding;

/**
 * The component that would carry instance binding adapters. This app declares none, so it has no
 * members; the generated classes only pass it along (DataBindingUtil.getDefaultComponent() is null).
 */
public interface DataBindingComponent {
}

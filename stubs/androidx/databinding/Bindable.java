// Stand-in for the AndroidX data binding runtime (androidx.databinding), as used by this app's
// generated binding classes (databinding/*Binding.java, *BindingImpl.java).
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a binding variable (the generated bases put it on their mViewModel fields). A marker only. */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Bindable {
}

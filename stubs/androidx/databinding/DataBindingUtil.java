// Stand-in for the AndroidX data binding runtime (androidx.databinding), as used by this app's
// generated binding classes (databinding/*Binding.java, *BindingImpl.java) and its screens
// (DataBindingUtil.setContentView).
package androidx.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Inflates or binds a layout and returns its binding. There is no generated mapper: the binding
 * class comes from the layout's file name, activity_sub_task ->
 * {@code <package>.databinding.ActivitySubTaskBindingImpl} (constructor (DataBindingComponent,
 * View)), or, when there is no Impl, a view binding class {@code ActivitySubTaskBinding} with a
 * static bind(View). {@code <package>} is the layout resource's package, then the context's package
 * name. Unlike AndroidX, the result type is bounded by ViewBinding (ViewDataBinding implements it),
 * so a layout with a plain view binding class works too.
 */
public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    /** The component the generated inflate/bind overloads pass on: none in this app. */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        // Always null in this stub. AndroidX returns the component given to setDefaultComponent,
        // which is null until one is set.
        return null;
    }

    /** activity.setContentView(layoutId), then the binding of the inflated content view. */
    @NonNull
    public static <T extends ViewBinding> T setContentView(@NonNull Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            throw new IllegalStateException("setContentView(" + layoutName(activity.getResources(), layoutId)
                    + ") left no view in android.R.id.content");
        }
        return bindAdded(null, content, content.getChildCount() - 1, layoutId);
    }

    /** Inflates {@code layoutId} (as LayoutInflater.inflate would) and returns its binding. */
    @NonNull
    public static <T extends ViewBinding> T inflate(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, null);
    }

    @NonNull
    static <T extends ViewBinding> T inflate(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int start = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindAdded(bindingComponent, parent, start, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /**
     * The binding of a layout root: the one already bound to it, else a new one for the layout named
     * by its tag "layout/<name>_0" (data-bound layouts carry it, see ViewDataBinding).
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends ViewBinding> T bind(@NonNull View root) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Object tag = root.getTag();
        String name = tag instanceof String ? (String) tag : null;
        if (name == null || !name.startsWith("layout") || !name.endsWith("_0") || name.indexOf('/') < 0) {
            throw new IllegalArgumentException("View is not a binding layout root: its tag is " + tag);
        }
        name = name.substring(name.indexOf('/') + 1, name.length() - 2);
        for (String pkg : packages(root, 0)) {
            int layoutId = root.getResources().getIdentifier(name, "layout", pkg);
            if (layoutId != 0) {
                return bind(null, root, layoutId);
            }
        }
        throw new IllegalArgumentException("View tag " + tag + " names no layout resource");
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewBinding> T bind(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Resources res = root.getResources();
        String layout = res.getResourceEntryName(layoutId);
        String binding = toCamelCase(layout) + "Binding";
        Set<String> tried = new LinkedHashSet<>();
        try {
            for (String pkg : packages(root, layoutId)) {
                String name = pkg + ".databinding." + binding;
                tried.add(name + "Impl");
                Class<?> impl = load(name + "Impl");
                if (impl != null) {
                    return (T) impl.getConstructor(DataBindingComponent.class, View.class)
                            .newInstance(bindingComponent, root);
                }
                tried.add(name);
                Class<?> plain = load(name);
                if (plain != null) {
                    if (ViewDataBinding.class.isAssignableFrom(plain)) {
                        throw new IllegalStateException("Layout " + layout + ": " + name
                                + " is a data binding, but there is no " + name + "Impl");
                    }
                    return (T) plain.getMethod("bind", View.class).invoke(null, root);
                }
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("Binding layout " + layout + " failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Binding layout " + layout + " failed", e);
        }
        throw new IllegalArgumentException("No binding class for layout " + layout + ": tried " + tried);
    }

    /** Binds the single view {@code parent} got from index {@code start} on (no <merge> roots). */
    private static <T extends ViewBinding> T bindAdded(@Nullable DataBindingComponent component,
            ViewGroup parent, int start, int layoutId) {
        int added = parent.getChildCount() - start;
        // Unlike AndroidX, which binds a layout that added several views (a merge root) from all
        // of them, this stub throws unless exactly one view was added.
        if (added != 1) {
            throw new IllegalStateException("Layout " + layoutName(parent.getResources(), layoutId)
                    + " added " + added + " views; only layouts with one root view can be bound");
        }
        return bind(component, parent.getChildAt(start), layoutId);
    }

    /** The packages the generated classes may live in: the layout's resource package, the app's. */
    private static Set<String> packages(View root, int layoutId) {
        Set<String> packages = new LinkedHashSet<>();
        if (layoutId != 0) {
            packages.add(root.getResources().getResourcePackageName(layoutId));
        }
        packages.add(root.getContext().getPackageName());
        return packages;
    }

    @Nullable
    private static Class<?> load(String name) {
        try {
            return Class.forName(name, true, DataBindingUtil.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** activity_sub_task -> ActivitySubTask */
    private static String toCamelCase(String layoutName) {
        StringBuilder sb = new StringBuilder(layoutName.length());
        boolean upper = true;
        for (int i = 0; i < layoutName.length(); i++) {
            char c = layoutName.charAt(i);
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    private static String layoutName(Resources res, int layoutId) {
        try {
            return res.getResourceEntryName(layoutId);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(layoutId);
        }
    }
}

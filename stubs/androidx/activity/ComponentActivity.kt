// Stand-in for androidx.activity:activity's ComponentActivity, the base of this app's
// AppCompatActivity screens: gives an Activity a Lifecycle and a ViewModelStore.
package androidx.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * An android.app.Activity that is a LifecycleOwner and a ViewModelStoreOwner.
 *
 * The lifecycle follows the framework's own per-activity callbacks (API 29+
 * Activity.registerActivityLifecycleCallbacks), like androidx does: ON_CREATE/ON_START/ON_RESUME
 * after onCreate/onStart/onResume returned, ON_PAUSE/ON_STOP/ON_DESTROY before
 * onPause/onStop/onDestroy run. The ViewModelStore is kept across a configuration change (through
 * onRetainNonConfigurationInstance) and cleared when the activity is destroyed for good.
 */
open class ComponentActivity : Activity(), LifecycleOwner, ViewModelStoreOwner {

    @Suppress("LeakingThis")
    private val lifecycleRegistry = LifecycleRegistry(this)
    private var store: ViewModelStore? = null

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val viewModelStore: ViewModelStore
        get() {
            checkNotNull(application) {
                "Your activity is not yet attached to the Application instance. You can't request ViewModel before onCreate call."
            }
            return store ?: ((lastNonConfigurationInstance as? Retained)?.store ?: ViewModelStore()).also { store = it }
        }

    private class Retained(val store: ViewModelStore)

    init {
        /**
         * Activity.registerActivityLifecycleCallbacks exists only from API 29, so below that this
         * lifecycle never moves; androidx moves it on older levels too.
         */
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                // the retained store is only readable until onResume (the framework drops it then)
                viewModelStore
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) =
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPostStarted(activity: Activity) =
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPostResumed(activity: Activity) =
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            override fun onActivityPrePaused(activity: Activity) =
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityPreStopped(activity: Activity) =
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityPreDestroyed(activity: Activity) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }
            override fun onActivityDestroyed(activity: Activity) {
                if (!isChangingConfigurations) store?.clear()
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onRetainNonConfigurationInstance(): Any? {
        val s = store ?: (lastNonConfigurationInstance as? Retained)?.store ?: return null
        return Retained(s)
    }
}

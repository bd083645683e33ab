// Stand-in for androidx.fragment:fragment's FragmentActivity, the base of this app's
// AppCompatActivity screens: adds supportFragmentManager over the framework FragmentManager.
package androidx.fragment.app

import androidx.activity.ComponentActivity

/**
 * A ComponentActivity whose [supportFragmentManager] hands off to the activity's framework
 * android.app.FragmentManager (androidx Fragments here are android.app.Fragments).
 */
open class FragmentActivity : ComponentActivity() {

    private var manager: FragmentManager? = null

    @Suppress("DEPRECATION")
    open val supportFragmentManager: FragmentManager
        get() = manager ?: FragmentManager(fragmentManager).also { manager = it }

    /** Finishes with the exit transition, as Activity.finishAfterTransition does. */
    open fun supportFinishAfterTransition() = finishAfterTransition()

    /** androidx name of Activity.postponeEnterTransition. */
    open fun supportPostponeEnterTransition() = postponeEnterTransition()

    /** androidx name of Activity.startPostponedEnterTransition. */
    open fun supportStartPostponedEnterTransition() = startPostponedEnterTransition()
}

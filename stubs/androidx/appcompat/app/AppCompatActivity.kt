// Stand-in for androidx.appcompat:appcompat's AppCompatActivity, the base of this app's screens
// (through BaseActivity): a FragmentActivity with setSupportActionBar/supportActionBar.
package androidx.appcompat.app

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity

/**
 * A [FragmentActivity] (so a LifecycleOwner/ViewModelStoreOwner with supportFragmentManager) whose
 * support action bar hands off to the framework: setSupportActionBar(toolbar) calls
 * Activity.setActionBar(toolbar) (androidx Toolbar is an android.widget.Toolbar), and
 * [supportActionBar] wraps Activity.getActionBar(). The Up button reaches [onSupportNavigateUp].
 */
open class AppCompatActivity : FragmentActivity() {

    private var supportBar: ActionBar? = null

    /**
     * Uses [toolbar] as this activity's action bar. With a window that already has a decor action
     * bar (a theme without NoActionBar), the framework refuses; then the toolbar is still given
     * the title and an Up click that reaches [onSupportNavigateUp], and [supportActionBar] keeps
     * wrapping the decor bar.
     */
    open fun setSupportActionBar(toolbar: Toolbar?) {
        // androidx throws when the window already has a decor action bar; here the framework's
        // IllegalStateException is caught instead.
        try {
            setActionBar(toolbar)
        } catch (e: IllegalStateException) {
            toolbar?.title = title
            toolbar?.setNavigationOnClickListener { onSupportNavigateUp() }
        }
        supportBar = null
    }

    open val supportActionBar: ActionBar?
        get() {
            val bar = actionBar ?: return null
            val wrapped = supportBar
            if (wrapped != null && wrapped.frameworkBar === bar) return wrapped
            return ActionBar(bar).also { supportBar = it }
        }

    /** Called for the Up button; by default navigates up to the parent activity if there is one. */
    open fun onSupportNavigateUp(): Boolean = super.onNavigateUp()

    override fun onNavigateUp(): Boolean = onSupportNavigateUp()
}

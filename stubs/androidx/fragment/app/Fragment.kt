// Stand-in for androidx.fragment:fragment's Fragment, the base of this app's fragments
// (SettingsFragment through PreferenceFragmentCompat, the dialogs and bottom sheets).
package androidx.fragment.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * An androidx Fragment is a framework fragment here. It extends android.app.DialogFragment so that
 * androidx [DialogFragment] can be both an androidx Fragment and the framework's working dialog
 * fragment; a plain Fragment switches the dialog off in onCreate (setShowsDialog(false), the
 * framework's own non-dialog mode), so it behaves as an ordinary android.app.Fragment.
 *
 * What androidx adds on top: a [lifecycle] and a [viewLifecycleOwner] (CREATED once the view
 * exists, then STARTED/RESUMED with the fragment, DESTROYED in onDestroyView), both driven from the
 * framework callbacks (which must call super, so the framework enforces it); a [viewModelStore]
 * (cleared in onDestroy; view models do not outlive a configuration change here);
 * requireContext/requireActivity/requireView/requireArguments; [parentFragmentManager].
 */
@Suppress("DEPRECATION")
open class Fragment : android.app.DialogFragment(), LifecycleOwner, ViewModelStoreOwner {

    @Suppress("LeakingThis")
    private val lifecycleRegistry = LifecycleRegistry(this)
    private var store: ViewModelStore? = null
    private var viewOwner: ViewLifecycleOwner? = null

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val viewModelStore: ViewModelStore
        get() = store ?: ViewModelStore().also { store = it }

    private class ViewLifecycleOwner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * The lifecycle of this fragment's view: valid from onCreateView's result (onViewCreated on)
     * until onDestroyView.
     */
    open val viewLifecycleOwner: LifecycleOwner
        get() {
            viewOwner?.let { return it }
            checkNotNull(view) {
                "Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()"
            }
            return ViewLifecycleOwner().also {
                it.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    it.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                }
                if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    it.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                }
                viewOwner = it
            }
        }

    /** The fragment manager this fragment is (or will be) added to. */
    open val parentFragmentManager: FragmentManager
        get() = FragmentManager(
            fragmentManager ?: throw IllegalStateException("Fragment $this not associated with a fragment manager.")
        )

    fun requireContext(): Context =
        context ?: throw IllegalStateException("Fragment $this not attached to a context.")

    fun requireActivity(): FragmentActivity =
        activity as? FragmentActivity ?: throw IllegalStateException("Fragment $this not attached to a FragmentActivity.")

    fun requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    fun requireArguments(): Bundle =
        arguments ?: throw IllegalStateException("Fragment $this does not have any arguments.")

    /**
     * Inside a fragment, `activity` is the framework Activity (its getter is final there); this
     * gives it the androidx `supportFragmentManager` so `activity?.supportFragmentManager` works as
     * with androidx.
     */
    val Activity.supportFragmentManager: FragmentManager
        get() = (this as? FragmentActivity)?.supportFragmentManager ?: FragmentManager(fragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this !is DialogFragment) showsDialog = false
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (view != null) viewLifecycleOwner
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        if (view != null) viewLifecycleOwner
        viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        viewOwner?.let {
            if (it.registry.currentState != Lifecycle.State.INITIALIZED) {
                it.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }
        }
        viewOwner = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (lifecycleRegistry.currentState != Lifecycle.State.INITIALIZED) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
        // Cleared on every onDestroy, configuration changes included. androidx keeps a fragment's
        // view models across a configuration change and clears them only when the fragment goes
        // away for good.
        store?.clear()
        super.onDestroy()
    }
}

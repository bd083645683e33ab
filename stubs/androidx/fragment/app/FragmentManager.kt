// Stand-in for androidx.fragment:fragment's FragmentManager, used by this app's screens
// (supportFragmentManager / parentFragmentManager for dialogs, pickers and the settings fragment).
package androidx.fragment.app

/**
 * Hands off to a framework [android.app.FragmentManager]: androidx Fragments are
 * android.app.Fragments here, so the framework does the adding, state and back stack.
 */
@Suppress("DEPRECATION")
open class FragmentManager(
    /** The framework manager doing the work. */
    val frameworkManager: android.app.FragmentManager,
) {
    open fun beginTransaction(): FragmentTransaction = FragmentTransaction(frameworkManager.beginTransaction())

    open fun findFragmentByTag(tag: String?): Fragment? = frameworkManager.findFragmentByTag(tag) as? Fragment

    open fun findFragmentById(id: Int): Fragment? = frameworkManager.findFragmentById(id) as? Fragment

    /** The androidx fragments currently added. */
    open val fragments: List<Fragment>
        get() = frameworkManager.fragments.filterIsInstance<Fragment>()

    open fun executePendingTransactions(): Boolean = frameworkManager.executePendingTransactions()

    open fun popBackStack() = frameworkManager.popBackStack()

    open fun popBackStackImmediate(): Boolean = frameworkManager.popBackStackImmediate()

    open val backStackEntryCount: Int get() = frameworkManager.backStackEntryCount

    open val isStateSaved: Boolean get() = frameworkManager.isStateSaved

    open val isDestroyed: Boolean get() = frameworkManager.isDestroyed

    override fun equals(other: Any?): Boolean =
        other is FragmentManager && other.frameworkManager === frameworkManager

    override fun hashCode(): Int = System.identityHashCode(frameworkManager)
}

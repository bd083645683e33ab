// Stand-in for androidx.fragment:fragment's FragmentTransaction, used by this app's screens
// (e.g. the settings host putting SettingsFragment into its container).
package androidx.fragment.app

/** Hands off to a framework [android.app.FragmentTransaction]. */
@Suppress("DEPRECATION")
open class FragmentTransaction(private val transaction: android.app.FragmentTransaction) {
    open fun add(fragment: Fragment, tag: String?): FragmentTransaction = apply { transaction.add(fragment, tag) }
    open fun add(containerViewId: Int, fragment: Fragment): FragmentTransaction = apply { transaction.add(containerViewId, fragment) }
    open fun add(containerViewId: Int, fragment: Fragment, tag: String?): FragmentTransaction =
        apply { transaction.add(containerViewId, fragment, tag) }
    open fun replace(containerViewId: Int, fragment: Fragment): FragmentTransaction = apply { transaction.replace(containerViewId, fragment) }
    open fun replace(containerViewId: Int, fragment: Fragment, tag: String?): FragmentTransaction =
        apply { transaction.replace(containerViewId, fragment, tag) }
    open fun remove(fragment: Fragment): FragmentTransaction = apply { transaction.remove(fragment) }
    open fun show(fragment: Fragment): FragmentTransaction = apply { transaction.show(fragment) }
    open fun hide(fragment: Fragment): FragmentTransaction = apply { transaction.hide(fragment) }
    open fun addToBackStack(name: String?): FragmentTransaction = apply { transaction.addToBackStack(name) }
    open fun setReorderingAllowed(allowed: Boolean): FragmentTransaction = apply { transaction.setReorderingAllowed(allowed) }
    open fun commit(): Int = transaction.commit()
    open fun commitAllowingStateLoss(): Int = transaction.commitAllowingStateLoss()
    open fun commitNow() = transaction.commitNow()
    open fun commitNowAllowingStateLoss() = transaction.commitNowAllowingStateLoss()
}

// Stand-in for androidx.preference:preference's PreferenceFragmentCompat, the base of this app's
// SettingsFragment.
package androidx.preference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment

/**
 * An androidx [Fragment] that shows a preference XML the way the framework PreferenceFragment
 * does: an android.preference.PreferenceManager inflates the XML into a PreferenceScreen
 * (setPreferencesFromResource / addPreferencesFromResource, from [onCreatePreferences] in
 * onCreate), and PreferenceScreen.bind(listView) shows it in this fragment's ListView, which also
 * routes row clicks to the preferences (so click and change listeners run as usual; a test can
 * call `findPreference<Preference>("key")!!` and click its row, or use
 * `preferenceScreen.onItemClick(listView, null, position, 0)`).
 * Values are stored in the default SharedPreferences.
 */
@Suppress("DEPRECATION")
abstract class PreferenceFragmentCompat : Fragment() {

    private var manager: android.preference.PreferenceManager? = null
    private var listView: ListView? = null

    /** The root of the preferences shown, or null before setPreferencesFromResource. */
    var preferenceScreen: PreferenceScreen? = null
        set(value) {
            field = value
            // Binds at once, and again when the same screen is set; the library skips an unchanged
            // screen and posts the bind.
            bindIfReady()
        }

    /** The framework manager that inflates and stores the preferences (created in onCreate). */
    val preferenceManager: android.preference.PreferenceManager
        get() = manager ?: android.preference.PreferenceManager(requireActivity(), FIRST_REQUEST_CODE).also { manager = it }

    /** Called from onCreate; call setPreferencesFromResource here. */
    abstract fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceManager
        onCreatePreferences(savedInstanceState, arguments?.getString(ARG_PREFERENCE_ROOT))
    }

    /** Inflates [preferencesResId]; with [key], shows only the PreferenceScreen of that key. */
    open fun setPreferencesFromResource(preferencesResId: Int, key: String?) {
        val screen = preferenceManager.inflateFromResource(requireContext(), preferencesResId, null)
        preferenceScreen = if (key != null) {
            screen.findPreference(key) as? PreferenceScreen
                ?: throw IllegalArgumentException("Preference object with key $key is not a PreferenceScreen")
        } else {
            screen
        }
    }

    /** Inflates [preferencesResId] and adds it to the current screen. */
    open fun addPreferencesFromResource(preferencesResId: Int) {
        preferenceScreen = preferenceManager.inflateFromResource(requireContext(), preferencesResId, preferenceScreen)
    }

    /** The preference with [key] in the current screen, or null. */
    @Suppress("UNCHECKED_CAST")
    open fun <T : Preference> findPreference(key: CharSequence): T? = preferenceScreen?.findPreference(key) as T?

    /** The ListView showing the preferences (after onCreateView). */
    val listViewOrNull: ListView? get() = listView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = ListView(inflater.context)
        list.id = android.R.id.list
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        listView = list
        bindIfReady()
        return list
    }

    override fun onDestroyView() {
        listView = null
        super.onDestroyView()
    }

    private fun bindIfReady() {
        val list = listView ?: return
        preferenceScreen?.bind(list)
    }

    companion object {
        const val ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT"
        private const val FIRST_REQUEST_CODE = 100
    }
}

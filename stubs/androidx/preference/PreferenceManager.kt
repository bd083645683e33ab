// Stand-in for androidx.preference:preference's PreferenceManager statics, used by this app's
// settings and reminders (getDefaultSharedPreferences).
package androidx.preference

import android.content.Context
import android.content.SharedPreferences

/** Hands off to android.preference.PreferenceManager (same default file, "<package>_preferences"). */
class PreferenceManager private constructor() {
    companion object {
        @Suppress("DEPRECATION")
        @JvmStatic
        fun getDefaultSharedPreferences(context: Context): SharedPreferences =
            android.preference.PreferenceManager.getDefaultSharedPreferences(context)

        @Suppress("DEPRECATION")
        @JvmStatic
        fun getDefaultSharedPreferencesName(context: Context): String =
            android.preference.PreferenceManager.getDefaultSharedPreferencesName(context)

        @Suppress("DEPRECATION")
        @JvmStatic
        fun setDefaultValues(context: Context, resId: Int, readAgain: Boolean) =
            android.preference.PreferenceManager.setDefaultValues(context, resId, readAgain)
    }
}

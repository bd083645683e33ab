// Stand-in for androidx.appcompat:appcompat's AppCompatDelegate night-mode statics, used by this app
// (SubTaskActivity reads getDefaultNightMode; settings may set it).
package androidx.appcompat.app

/**
 * Holds the app-wide default night mode. It is only held (no activity is recreated when it changes):
 * getDefaultNightMode returns what setDefaultNightMode last set, MODE_NIGHT_FOLLOW_SYSTEM at first.
 */
object AppCompatDelegate {
    const val MODE_NIGHT_FOLLOW_SYSTEM = -1
    const val MODE_NIGHT_UNSPECIFIED = -100
    const val MODE_NIGHT_NO = 1
    const val MODE_NIGHT_YES = 2
    const val MODE_NIGHT_AUTO_BATTERY = 3

    @Volatile private var nightMode = MODE_NIGHT_FOLLOW_SYSTEM

    @JvmStatic fun getDefaultNightMode(): Int = nightMode

    @JvmStatic fun setDefaultNightMode(mode: Int) {
        // androidx logs and ignores an unknown mode; this stub throws.
        require(mode in setOf(MODE_NIGHT_FOLLOW_SYSTEM, MODE_NIGHT_UNSPECIFIED, MODE_NIGHT_NO, MODE_NIGHT_YES, MODE_NIGHT_AUTO_BATTERY)) {
            "setDefaultNightMode() called with an unknown mode"
        }
        nightMode = mode
    }
}

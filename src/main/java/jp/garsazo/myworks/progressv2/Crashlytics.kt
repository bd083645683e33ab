package jp.garsazo.myworks.progressv2

import android.util.Log

/**
 * Log-only stand-in for the crash reporting service: the app's wrapper keeps its three calls, and
 * each one writes to the Android log instead of sending a report.
 */
object Crashlytics {
    private const val TAG = "Crashlytics"

    /**
     * JvmStatic lets Java call Crashlytics.log(...) without going through INSTANCE.
     */
    @JvmStatic
    fun setUserIdentifier(identifier: String) {
        Log.d(TAG, "setUserIdentifier: $identifier")
    }

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        // The message may be null; the stack trace still reaches the log through the third
        // argument.
        Log.e(TAG, "logException: ${throwable.message}", throwable)
    }
}

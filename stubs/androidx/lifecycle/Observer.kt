// Stand-in for androidx.lifecycle:lifecycle-livedata-core's Observer (the 2.6+ Kotlin form), used by
// this app's LiveData observers.
package androidx.lifecycle

/** Receives LiveData values. */
fun interface Observer<T> {
    fun onChanged(value: T)
}

// Stand-in for androidx.lifecycle:lifecycle-viewmodel(-ktx) ViewModel / AndroidViewModel /
// viewModelScope, used by this app's view models (SubTaskViewModel, SettingsViewModel, ...).
package androidx.lifecycle

import android.app.Application
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base class of view models. A [ViewModelStore] calls [clear] when its owner goes away for good
 * (activity finishing, fragment destroyed); that closes what was attached (viewModelScope) and
 * then calls [onCleared].
 */
abstract class ViewModel {
    private val closeables = LinkedHashMap<String, Any>()
    @Volatile private var cleared = false

    /** Called once when this view model is no longer used. */
    protected open fun onCleared() {}

    /** Attaches a [Closeable] that is closed when the view model is cleared. */
    fun addCloseable(closeable: Closeable) {
        if (cleared) { closeable.close(); return }
        synchronized(closeables) { closeables["closeable:" + System.identityHashCode(closeable)] = closeable }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> getOrPutTag(key: String, create: () -> T): T {
        val value = synchronized(closeables) { closeables.getOrPut(key, create) } as T
        if (cleared && value is Closeable) value.close()
        return value
    }

    internal fun clear() {
        cleared = true
        val values = synchronized(closeables) { closeables.values.toList() }
        for (v in values) if (v is Closeable) v.close()
        onCleared()
    }
}

/** A view model that knows the [Application]; made by the default factory. */
open class AndroidViewModel(private val application: Application) : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    open fun <T : Application> getApplication(): T = application as T
}

private class CloseableCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context
    override fun close() = coroutineContext.cancel()
}

/** A scope tied to this view model: Dispatchers.Main.immediate + SupervisorJob, cancelled when cleared. */
val ViewModel.viewModelScope: CoroutineScope
    get() = getOrPutTag("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY") {
        CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

// Stand-in for androidx.lifecycle:lifecycle-viewmodel ViewModelStore / ViewModelStoreOwner, used by
// this app's activities and fragments through ViewModelProvider.
package androidx.lifecycle

/** Keeps the view models of one owner by key; [clear] clears each of them. */
open class ViewModelStore {
    private val map = LinkedHashMap<String, ViewModel>()

    fun put(key: String, viewModel: ViewModel) {
        val old = map.put(key, viewModel)
        // Re-putting the same instance keeps it uncleared, unlike the library.
        if (old != null && old !== viewModel) old.clear()
    }

    operator fun get(key: String): ViewModel? = map[key]

    fun keys(): Set<String> = HashSet(map.keys)

    fun clear() {
        val all = map.values.toList()
        map.clear()
        for (vm in all) vm.clear()
    }
}

/** Something that owns a [ViewModelStore] (ComponentActivity, Fragment). */
interface ViewModelStoreOwner {
    val viewModelStore: ViewModelStore
}

// Stand-in for androidx.lifecycle:lifecycle-viewmodel ViewModelProvider (and the deprecated
// lifecycle-extensions ViewModelProviders), used by this app's activities and fragments.
package androidx.lifecycle

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Gets a view model from a [ViewModelStore], making it with [factory] the first time, so the same
 * owner gets the same instance back. The default factory calls the no-argument constructor, or
 * the (Application) constructor of an [AndroidViewModel].
 */
open class ViewModelProvider(
    private val store: ViewModelStore,
    private val factory: Factory,
) {
    interface Factory {
        fun <T : ViewModel> create(modelClass: Class<T>): T
    }

    constructor(owner: ViewModelStoreOwner) : this(owner.viewModelStore, defaultFactory(owner))
    constructor(owner: ViewModelStoreOwner, factory: Factory) : this(owner.viewModelStore, factory)

    /** Makes view models with their no-argument constructor. */
    open class NewInstanceFactory : Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = try {
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }

        companion object {
            @JvmStatic val instance: NewInstanceFactory by lazy { NewInstanceFactory() }
        }
    }

    /** Makes AndroidViewModels with their (Application) constructor, other view models plainly. */
    open class AndroidViewModelFactory(private val application: Application?) : NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (application != null && AndroidViewModel::class.java.isAssignableFrom(modelClass)) {
                return try {
                    modelClass.getConstructor(Application::class.java).newInstance(application)
                } catch (e: Exception) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
            return super.create(modelClass)
        }

        companion object {
            @JvmStatic fun getInstance(application: Application): AndroidViewModelFactory =
                AndroidViewModelFactory(application)
        }
    }

    open operator fun <T : ViewModel> get(modelClass: Class<T>): T {
        val name = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return get("androidx.lifecycle.ViewModelProvider.DefaultKey:$name", modelClass)
    }

    @Suppress("UNCHECKED_CAST")
    open operator fun <T : ViewModel> get(key: String, modelClass: Class<T>): T {
        val existing = store[key]
        if (modelClass.isInstance(existing)) return existing as T
        val created = factory.create(modelClass)
        store.put(key, created)
        return created
    }

    private companion object {
        /**
         * Only no-argument and (Application) constructors are served. androidx uses the owner's
         * default factory (SavedStateViewModelFactory for activities and fragments), which can
         * also pass a SavedStateHandle.
         */
        fun defaultFactory(owner: ViewModelStoreOwner): Factory {
            val app = when (owner) {
                is android.app.Activity -> owner.application
                is android.app.Fragment -> owner.activity?.application
                else -> null
            }
            return AndroidViewModelFactory(app)
        }
    }
}

/** The old lifecycle-extensions entry point: `ViewModelProviders.of(activity).get(X::class.java)`. */
@Deprecated("Use the ViewModelProvider constructors")
object ViewModelProviders {
    @JvmStatic fun of(activity: FragmentActivity): ViewModelProvider = ViewModelProvider(activity)
    @JvmStatic fun of(activity: FragmentActivity, factory: ViewModelProvider.Factory?): ViewModelProvider =
        if (factory == null) ViewModelProvider(activity) else ViewModelProvider(activity, factory)
    @JvmStatic fun of(fragment: Fragment): ViewModelProvider = ViewModelProvider(fragment)
    @JvmStatic fun of(fragment: Fragment, factory: ViewModelProvider.Factory?): ViewModelProvider =
        if (factory == null) ViewModelProvider(fragment) else ViewModelProvider(fragment, factory)
}

// Stand-in for androidx.lifecycle:lifecycle-runtime's LifecycleRegistry, used by this app's
// activities and fragments (ComponentActivity, Fragment, the fragment's viewLifecycleOwner).
// Lifecycle, LifecycleOwner and the observer types come from the served lifecycle-common 2.7.0.
package androidx.lifecycle

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds a lifecycle state and dispatches events to observers, in the order they were added when
 * moving up and in reverse order when moving down. A newly added observer is brought up to the
 * current state at once (so LiveData.observe on a RESUMED owner delivers right away). Once
 * DESTROYED, all observers are dropped. Main-thread only, like the real one.
 */
open class LifecycleRegistry(provider: LifecycleOwner) : Lifecycle() {

    private class ObserverWithState(observer: LifecycleObserver?, var state: State) {
        val observer: LifecycleEventObserver = Lifecycling.lifecycleEventObserver(observer!!)

        fun dispatch(owner: LifecycleOwner, event: Event) {
            val newState = event.targetState
            state = minOf(state, newState)
            observer.onStateChanged(owner, event)
            state = newState
        }
    }

    private val owner = provider
    private var observers = LinkedHashMap<LifecycleObserver, ObserverWithState>()
    private var state: State = State.INITIALIZED
    private val stateFlow = MutableStateFlow(State.INITIALIZED)
    private var syncing = false
    private var newEventOccurred = false

    override var currentState: State
        get() = state
        set(value) = moveToState(value)

    override val currentStateFlow: StateFlow<State>
        get() = stateFlow

    /** Moves to the state that follows [event] and tells every observer. */
    open fun handleLifecycleEvent(event: Event) = moveToState(event.targetState)

    @Deprecated("Use currentState", ReplaceWith("currentState = state"))
    open fun markState(state: State) { currentState = state }

    /**
     * This stub has no thread check. The androidx LifecycleRegistry throws IllegalStateException
     * when it is used off the main thread.
     */
    private fun moveToState(next: State) {
        if (state == next) return
        check(!(state == State.INITIALIZED && next == State.DESTROYED)) {
            "no event down from INITIALIZED in component $owner"
        }
        state = next
        stateFlow.value = next
        sync()
        if (state == State.DESTROYED) observers = LinkedHashMap()
    }

    override fun addObserver(observer: LifecycleObserver) {
        val initial = if (state == State.DESTROYED) State.DESTROYED else State.INITIALIZED
        if (observers.containsKey(observer)) return
        val entry = ObserverWithState(observer, initial)
        observers[observer] = entry
        if (syncing) {
            newEventOccurred = true
            return
        }
        syncing = true
        while (entry.state < state && observers[observer] === entry) {
            val event = Event.upFrom(entry.state) ?: error("no event up from ${entry.state}")
            entry.dispatch(owner, event)
        }
        syncing = false
        sync()
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    /** Number of observers (the real class has it for tests). */
    open val observerCount: Int get() = observers.size

    private fun sync() {
        if (syncing) {
            newEventOccurred = true
            return
        }
        syncing = true
        do {
            newEventOccurred = false
            for ((key, entry) in observers.entries.toList().asReversed()) {
                while (entry.state > state && !newEventOccurred && observers[key] === entry) {
                    val event = Event.downFrom(entry.state) ?: break
                    entry.dispatch(owner, event)
                }
            }
            for ((key, entry) in observers.entries.toList()) {
                while (entry.state < state && !newEventOccurred && observers[key] === entry) {
                    val event = Event.upFrom(entry.state) ?: break
                    entry.dispatch(owner, event)
                }
            }
        } while (newEventOccurred)
        syncing = false
    }
}

package jp.garsazo.myworks.progressv2

import android.content.Context
import android.os.Looper
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.ActivityLogRoomRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * Robolectric gives every test a fresh app folder, while the app's singletons live on in the
 * sandbox's classes: [reset] clears them so each test opens its own database.
 */
object TestEnv {
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun reset(vararg singletons: Class<*>) {
        for (c in listOf(AppDatabase::class.java, ActivityLogRoomRepository::class.java, *singletons)) {
            // Only static fields typed as their own class, which are the singleton holders. Other
            // statics are left as they are.
            for (field in c.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.type == c }) {
                field.isAccessible = true
                (field.get(null) as? AppDatabase)?.close()
                // A database is closed before its holder is cleared. The old file is released, and
                // the next getInstance opens one in this test's folder.
                field.set(null, null)
            }
        }
        // what the app's start sets up, now on this test's database
        (context as App).onCreate()
    }

    /**
     * Runs [block] in a coroutine on the main thread, letting the main looper (and its clock) run
     * until it ends: the remote repositories resume their callers from main-looper callbacks.
     */
    fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        // Nothing in block runs until the main looper is idled below.
        val job = CoroutineScope(Dispatchers.Main).async(block = block)
        // At most 100 rounds of 500 ms, so 50 seconds of looper time before the test fails.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // getCompleted rethrows an exception thrown in block, failing the test with it.
            if (job.isCompleted) return job.getCompleted()
        }
        error("still running")
    }
}

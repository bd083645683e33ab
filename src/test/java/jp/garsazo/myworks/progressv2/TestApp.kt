package jp.garsazo.myworks.progressv2

import android.content.Context
import jp.garsazo.myworks.progressv2.room.AppDatabase
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric gives every test a fresh app folder, while the app's singletons live on in the
 * sandbox's classes: [reset] clears them so each test opens its own database.
 */
object TestApp {
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun reset(vararg singletons: Class<*>) {
        for (c in listOf(AppDatabase::class.java, *singletons)) {
            val field = c.getDeclaredField("instance")
            field.isAccessible = true
            (field.get(null) as? AppDatabase)?.close()
            field.set(null, null)
        }
    }
}

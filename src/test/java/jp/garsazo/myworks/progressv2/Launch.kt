package jp.garsazo.myworks.progressv2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): `mvn test -Dtest=Launch` opens the app's MAIN/LAUNCHER activity as
 * the launcher would, prints the texts on screen and draws it to target/screens/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun launch() {
        // The intent for the manifest's MAIN/LAUNCHER activity. Without such an entry the call
        // returns null and the !! fails the test.
        val intent = TestEnv.context.packageManager.getLaunchIntentForPackage(TestEnv.context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().visible().get()
        // Advances the main looper's clock two seconds, so posted and delayed work is on screen
        // before the texts are read and drawn.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

        val root = activity.window.decorView
        println("Screen of ${activityClass.simpleName}:")
        texts(root).forEach { println("  $it") }

        // The size comes from the layout done by setup() and visible(). A zero width or height
        // makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/launch.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Drawn to ${file.absolutePath}")
    }

    private fun texts(v: View): List<String> = when {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}

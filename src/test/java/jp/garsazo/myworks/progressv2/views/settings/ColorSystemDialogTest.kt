package jp.garsazo.myworks.progressv2.views.settings

import android.os.Looper
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.utility.ColorUtil
import jp.garsazo.myworks.progressv2.views.ColorSystemDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ColorSystemDialogTest {

    /** Shows the dialog as SettingsFragment's colour row does, and returns its window. */
    private fun show(): android.app.Dialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ColorSystemDialog().show(activity.supportFragmentManager, "ColorSystemDialog")
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun checked(dialog: android.app.Dialog, id: Int) = dialog.findViewById<RadioButton>(id).isChecked

    @Test
    fun currentSystemIsCheckedAndDoneStoresTheChosenOne() {
        var dialog = show()
        // Nothing stores a colour system before this first show, so GR is the one checked.
        assertTrue(checked(dialog, R.id.radioColorGR))

        // Checking a radio button alone stores nothing; only Done writes the choice.
        dialog.findViewById<RadioButton>(R.id.radioColorRG).performClick()
        dialog.findViewById<android.view.View>(R.id.btnDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, dialog.isShowing)
        assertEquals(ColorUtil.COLOR_SYSTEM_RG, ColorUtil.getColorSystem(TestEnv.context))
        // The baby colour follows the stored system, so it changes along with it.
        assertEquals(R.color.progress_bar_val_RG_baby, ColorUtil.getBabyColor(TestEnv.context))
        // Reopening proves the dialog reads the stored system back.
        dialog = show()
        assertTrue(checked(dialog, R.id.radioColorRG))
    }

    @Test
    fun cancelKeepsTheOldSystem() {
        // Stored before showing, so the dialog must open with G checked.
        ColorUtil.putColorSystem(TestEnv.context, ColorUtil.COLOR_SYSTEM_G)
        val dialog = show()
        assertTrue(checked(dialog, R.id.radioColorG))

        dialog.findViewById<RadioButton>(R.id.radioColorRG).performClick()
        // Cancel discards the radio change made just above.
        dialog.findViewById<android.view.View>(R.id.btnCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, dialog.isShowing)
        assertEquals(ColorUtil.COLOR_SYSTEM_G, ColorUtil.getColorSystem(TestEnv.context))
    }
}

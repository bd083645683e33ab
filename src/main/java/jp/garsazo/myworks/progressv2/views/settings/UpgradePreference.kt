package jp.garsazo.myworks.progressv2.views.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.databinding.PrefUpgradeButtonBinding

/**
 * A preference row with an upgrade button (pref_upgrade_button) at its end. The button's
 * visibility and click action are kept here and applied each time the row is bound.
 */
class UpgradePreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    private var buttonVisible = true
    private var buttonClickListener: (() -> Unit)? = null

    init {
        // The widget layout goes into the row's widget frame, so pref_upgrade_button must contain
        // btnPrefUpgrade for bind to find it.
        widgetLayoutResource = R.layout.pref_upgrade_button
    }

    fun setButtonVisible(visible: Boolean) {
        buttonVisible = visible
        // notifyChanged makes the list rebind the row, and onBindView then applies the new value.
        notifyChanged()
    }

    fun setButtonClickListener(listener: () -> Unit) {
        buttonClickListener = listener
        notifyChanged()
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        val button = PrefUpgradeButtonBinding.bind(view).btnPrefUpgrade
        button.visibility = if (buttonVisible) View.VISIBLE else View.GONE
        // The listener is read at click time, so the button does nothing while none is set.
        button.setOnClickListener { buttonClickListener?.invoke() }
    }
}

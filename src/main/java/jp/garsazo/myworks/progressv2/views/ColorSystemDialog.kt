package jp.garsazo.myworks.progressv2.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.databinding.ViewColorSystemBinding
import jp.garsazo.myworks.progressv2.utility.ColorUtil

/**
 * Chooses the progress colour system of [ColorUtil] (G, GR or RG): the current one is checked,
 * Done stores the chosen one, Cancel keeps the old one. ColorUtil has no custom system and the
 * colour editor is not in this app, so the layout keeps the custom choice and the customize
 * button hidden.
 */
class ColorSystemDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewColorSystemBinding.inflate(inflater, container, false)
        // Any stored system other than G or RG checks GR, so an unknown stored value shows as GR.
        binding.radioGroupColor.check(
            when (ColorUtil.getColorSystem(requireContext())) {
                ColorUtil.COLOR_SYSTEM_G -> R.id.radioColorG
                ColorUtil.COLOR_SYSTEM_RG -> R.id.radioColorRG
                else -> R.id.radioColorGR
            }
        )
        binding.btnDone.setOnClickListener {
            // With no button checked the id is -1, which also falls to GR, so Done always stores
            // one of the three systems.
            val system = when (binding.radioGroupColor.checkedRadioButtonId) {
                R.id.radioColorG -> ColorUtil.COLOR_SYSTEM_G
                R.id.radioColorRG -> ColorUtil.COLOR_SYSTEM_RG
                else -> ColorUtil.COLOR_SYSTEM_GR
            }
            ColorUtil.putColorSystem(requireContext(), system)
            dismiss()
        }
        // Cancel writes nothing, so the stored system stays as it was.
        binding.btnCancel.setOnClickListener { dismiss() }
        return binding.root
    }
}

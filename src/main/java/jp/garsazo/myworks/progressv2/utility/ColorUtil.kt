package jp.garsazo.myworks.progressv2.utility

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import jp.garsazo.myworks.progressv2.R

object ColorUtil {
    private fun getPref(context: Context): SharedPreferences =
        context.getSharedPreferences("color_setting", Context.MODE_PRIVATE)

    private const val BABY_COLOR = "baby_color"
    private const val YOUNG_COLOR = "young_color"
    private const val MATURE_COLOR = "mature_color"
    private const val COLOR_SYSTEM = "color_system"
    const val COLOR_SYSTEM_G = "G"
    const val COLOR_SYSTEM_GR = "GR"
    const val COLOR_SYSTEM_RG = "RG"

    fun isSetColorSystem(context: Context): Boolean {
        // An empty string stands for "not chosen yet", so storing "" would read as unset.
        return getPref(context).getString(COLOR_SYSTEM, "") != ""
    }

    /**
     * Stores the system name and its three resource ids in one edit; an unknown name saves only
     * the name and leaves the old colors.
     */
    fun putColorSystem(context: Context, system: String) {
        val pref = getPref(context)
        pref.edit {
            putString(COLOR_SYSTEM, system)
            when (system) {
                COLOR_SYSTEM_GR -> {
                    putInt(BABY_COLOR, R.color.progress_bar_val_GR_baby)
                    putInt(YOUNG_COLOR, R.color.progress_bar_val_GR_young)
                    putInt(MATURE_COLOR, R.color.progress_bar_val_GR_mature)
                }
                COLOR_SYSTEM_G -> {
                    putInt(BABY_COLOR, R.color.progress_bar_val_G_baby)
                    putInt(YOUNG_COLOR, R.color.progress_bar_val_G_young)
                    putInt(MATURE_COLOR, R.color.progress_bar_val_G_mature)
                }
                COLOR_SYSTEM_RG -> {
                    putInt(BABY_COLOR, R.color.progress_bar_val_RG_baby)
                    putInt(YOUNG_COLOR, R.color.progress_bar_val_RG_young)
                    putInt(MATURE_COLOR, R.color.progress_bar_val_RG_mature)
                }
            }
        }
    }

    fun getColorSystem(context: Context): String? {
        // Falls back to GR when nothing is stored, matching the GR defaults of the color getters.
        return getPref(context).getString(COLOR_SYSTEM, COLOR_SYSTEM_GR)
    }

    /**
     * Returns a color resource id, not a resolved ARGB value.
     */
    fun getBabyColor(context: Context): Int {
        return getPref(context).getInt(BABY_COLOR, R.color.progress_bar_val_GR_baby)
    }

    fun getYoungColor(context: Context): Int {
        return getPref(context).getInt(YOUNG_COLOR, R.color.progress_bar_val_GR_young)
    }

    fun getMatureColor(context: Context): Int {
        return getPref(context).getInt(MATURE_COLOR, R.color.progress_bar_val_GR_mature)
    }

    /**
     * Maps the stored color id to its drawable; anything other than G or RG, including a stale id,
     * falls back to the GR drawable.
     */
    fun getBabyProgressDrawable(context: Context): Int {
        return when (getBabyColor(context)) {
            R.color.progress_bar_val_G_baby -> R.drawable.progress_bar_g_baby
            R.color.progress_bar_val_RG_baby -> R.drawable.progress_bar_rg_baby
            else -> R.drawable.progress_bar_gr_baby
        }
    }

    fun getYoungProgressDrawable(context: Context): Int {
        return when (getYoungColor(context)) {
            R.color.progress_bar_val_G_young -> R.drawable.progress_bar_g_young
            R.color.progress_bar_val_RG_young -> R.drawable.progress_bar_rg_young
            else -> R.drawable.progress_bar_gr_young
        }
    }

    fun getMatureProgressDrawable(context: Context): Int {
        return when (getMatureColor(context)) {
            R.color.progress_bar_val_G_mature -> R.drawable.progress_bar_g_mature
            R.color.progress_bar_val_RG_mature -> R.drawable.progress_bar_rg_mature
            else -> R.drawable.progress_bar_gr_mature
        }
    }
}

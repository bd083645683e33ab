package jp.garsazo.myworks.progressv2.utility

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * The progress colour bands: up to getFirstUpper the baby colour, up to getSecondUpper the young
 * colour, above it the mature colour. The colours are ColorUtil's chosen system, resolved to ARGB.
 */
object CustomUtil {
    /**
     * The band bounds are fixed at 33 and 66, whatever context is passed.
     */
    private const val FIRST_UPPER = 33
    private const val SECOND_UPPER = 66

    fun getFirstUpper(context: Context): Int = FIRST_UPPER

    fun getSecondUpper(context: Context): Int = SECOND_UPPER

    /**
     * ColorUtil gives a colour resource id; ContextCompat resolves it to an ARGB int for this
     * context.
     */
    fun getBabyColor(context: Context): Int = ContextCompat.getColor(context, ColorUtil.getBabyColor(context))

    fun getYoungColor(context: Context): Int = ContextCompat.getColor(context, ColorUtil.getYoungColor(context))

    fun getMatureColor(context: Context): Int = ContextCompat.getColor(context, ColorUtil.getMatureColor(context))
}

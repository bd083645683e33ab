// Stand-in for Material Components' BottomSheetDialog, the dialog of this app's bottom sheets
// (MilestoneEditBottomSheetFragment through BottomSheetDialogFragment).
package com.google.android.material.bottomsheet

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

/**
 * A framework Dialog shown at the bottom of the screen, full width, its content in a sheet with
 * rounded top corners. Cancelable by back and by a touch outside, like the real one.
 */
open class BottomSheetDialog @JvmOverloads constructor(context: Context, theme: Int = 0) : Dialog(context, theme) {
    /**
     * Unlike the real dialog, the sheet cannot be dragged or swiped away, and its colour is always
     * white.
     */
    private val sheet = FrameLayout(context).apply {
        val d = context.resources.displayMetrics.density
        background = GradientDrawable().apply {
            setColor(0xFFFFFFFF.toInt())
            cornerRadii = floatArrayOf(16 * d, 16 * d, 16 * d, 16 * d, 0f, 0f, 0f, 0f)
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun setContentView(view: View) {
        sheet.removeAllViews()
        sheet.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        super.setContentView(sheet)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        sheet.removeAllViews()
        sheet.addView(view, params ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        super.setContentView(sheet)
    }

    override fun setContentView(layoutResID: Int) {
        setContentView(layoutInflater.inflate(layoutResID, sheet, false))
    }
}

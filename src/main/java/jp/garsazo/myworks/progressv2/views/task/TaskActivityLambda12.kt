package jp.garsazo.myworks.progressv2.views.task

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

/**
 * Popup menu listener; the Boolean from lambda12 tells PopupMenu whether the click was handled.
 */
class TaskActivityLambda12 (
					private val activity: TaskActivity
				) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return TaskActivity.lambda12(activity, item)
    }
}

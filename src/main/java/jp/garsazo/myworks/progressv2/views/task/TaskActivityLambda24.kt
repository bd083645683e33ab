package jp.garsazo.myworks.progressv2.views.task

import androidx.core.widget.NestedScrollView

/**
 * Scroll listener passing the view plus new and old offsets, in that order, to lambda24.
 */
class TaskActivityLambda24 (
					private val activity: TaskActivity
				) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
				v: NestedScrollView,
				scrollX: Int,
				scrollY: Int,
				oldScrollX: Int,
				oldScrollY: Int
		) {
        TaskActivity.lambda24(activity, v, scrollX, scrollY, oldScrollX, oldScrollY)
    }
}

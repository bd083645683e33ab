package jp.garsazo.myworks.progressv2.views.task

/**
 * Function taking an untyped list; lambda20 must check element types itself.
 */
class TaskActivityLambda20 (
					private val activity: TaskActivity
				) : (List<*>)-> Any? {
    override fun invoke(items: List<*>): Any? {
        return TaskActivity.lambda20 (activity, items)
    }
}

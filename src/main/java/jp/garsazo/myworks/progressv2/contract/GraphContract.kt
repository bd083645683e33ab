package jp.garsazo.myworks.progressv2.contract

import android.app.Activity
import android.content.Context
import jp.garsazo.myworks.progressv2.model.DailyItem
import jp.garsazo.myworks.progressv2.model.ProjectModel

/**
 * Contract between the graph screen and its presenter; the presenter loads project and daily data
 * and answers through these View callbacks.
 */
interface GraphContract {
    interface View {
        val activityContext: Context
        fun afterGetProjectData(projectModel: ProjectModel)
        fun afterGetDailyData(dailyData: MutableList<DailyItem>)
        /**
         * Receives the subtasks updated today already joined into one string.
         */
        fun afterGetSubTaskAchieveTodayUpdate(todayUpdatedSubTasks: String)
        fun failureCallback(msg: String)
    }

    interface Presenter {
        fun setView(view: View)
        fun getProjectData(activity: Activity, projectId: String?)
        fun getDailyData(activity: Activity, projectId: String?)
        fun getSubTaskAchieveTodayUpdate(projectId: String?)
    }
}

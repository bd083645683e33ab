package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import java.util.Date
import jp.garsazo.myworks.progressv2.model.AllTaskItem
import jp.garsazo.myworks.progressv2.model.DailyItem
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.model.UserModel
import jp.garsazo.myworks.progressv2.room.table.ProjectSort
import jp.garsazo.myworks.progressv2.room.table.SubtaskCalcOption
import jp.garsazo.myworks.progressv2.room.table.SubtaskSort
import jp.garsazo.myworks.progressv2.room.table.SubtaskTodaysSort
import jp.garsazo.myworks.progressv2.room.table.TaskCountWithDone
import jp.garsazo.myworks.progressv2.room.table.TaskReminderItem
import jp.garsazo.myworks.progressv2.room.table.TaskSort
import jp.garsazo.myworks.progressv2.room.table.TaskTodaysSort
import jp.garsazo.myworks.progressv2.room.table.TaskWithChildCount
import jp.garsazo.myworks.progressv2.room.table.Task as RoomTask

/**
 * The remote repositories' APIs and the callbacks the data layer reports through. Signatures follow
 * the current *RemoteRepository classes.
 */
interface FirestoreApi {

    /**
     * Methods here with neither a callback nor a return value give the caller no result.
     */
    interface Project {
        fun addProject(title: String, callback: Callback)
        fun getAllProject(activity: Activity, where: Int, order: Int, callback: GetProjectsCallback)
        fun editProjectName(id: String, title: String)
        fun updateDate(projectId: String, dateType: Int, date: Date?)
        fun deleteProject(id: String)
        fun archive(id: String, isArchive: Boolean)
        fun updateSort(sortList: List<ProjectSort>)
        fun updateProjectHeader(id: String, encodedEmoji: String)
        fun isComplete(projectId: String, callback: GetBooleanCallback)
        /**
         * A suspend method that also takes a callback reports its outcome through the callback,
         * not by returning.
         */
        suspend fun migrate(newestDbVersion: Int, callback: MigrateCallback)
        fun migrateNewAchieve(isNetworkActive: Boolean, callback: MigrateWithProgressCallback)
        fun migrateProjectAddColumn(callback: MigrateWithProgressCallback)
        suspend fun migrateConvertToRelationsAndParents(isNetworkActive: Boolean, callback: MigrateWithProgressCallback)
        suspend fun migrateAddParentPathAndDepthToSubtask(isNetworkActive: Boolean, callback: CallbackWithProgress)
        suspend fun migrateOnlyDBVersion(callback: Callback)
    }

    interface Task {
        fun getAllTask(activity: Activity, projectId: String, order: Int, callback: GetTasksCallback)
        fun editTaskName(projectId: String, taskId: String, title: String)
        suspend fun deleteTask(projectId: String, taskId: String)
        fun updateDate(projectId: String, targetTaskId: String, dateType: Int, savingDate: Date?)
        fun editDescription(projectId: String, itemId: String, desc: String)
        fun getProject(activity: Activity, projectId: String, callback: GetProjectCallback)
        fun getTask(activity: Activity, projectId: String, taskId: String, callback: GetTaskCallback)
        fun updateSort(projectId: String, sortList: List<TaskSort>)
        fun updateTodaysSort(projectId: String, sortItem: TaskTodaysSort)
        fun isComplete(projectId: String, taskId: String, callback: GetBooleanCallback)
        fun updateAchieve(projectId: String, taskId: String, achieve: Int, individualValue: Int)
        fun updateCalcOption(projectId: String, taskId: String, isIndividualCalc: Boolean, maxValue: Int)
        fun updateTaskHeader(projectId: String, taskId: String, emoji: String)
        fun updateWeight(projectId: String, taskId: String, weight: Int)
        suspend fun uploadNewTask(projectId: String, item: TaskModel)
    }

    interface SubTask {
        suspend fun uploadNewSubtask(projectId: String, taskId: String, item: SubTaskModel)
        fun getAllSubTask(activity: Activity, projectId: String, collectionPaths: ArrayList<String>?, order: Int, callback: GetSubTasksCallback)
        fun getSubTask(activity: Activity, projectId: String, collectionPaths: ArrayList<String>?, targetSubTaskId: String, isForceLoad: Boolean, callback: GetSubTaskCallback)
        fun editSubTaskName(projectId: String, taskId: String, subtaskId: String, title: String)
        suspend fun deleteSubTask(projectId: String, taskId: String, subtaskId: String)
        fun updateAchieve(projectId: String, taskId: String, subtaskId: String, achieve: Int, individualValue: Int, date: Date)
        suspend fun updateOneTapComplete(projectId: String, itemId: String, collectionPaths: ArrayList<String>?, achieve: Int, individualValue: Int, updateLists: List<SubtaskCalcOption>)
        fun getSubTaskAchieveTodayUpdate(projectId: String, callback: GetStringCallback)
        fun updateDate(projectId: String, taskId: String, subtaskId: String, dateType: Int, savingDate: Date?)
        fun editDescription(projectId: String, taskId: String, subtaskId: String, desc: String)
        fun updateSort(projectId: String, taskId: String, sortList: List<SubtaskSort>)
        fun updateTodaysSort(projectId: String, taskId: String, sortItem: SubtaskTodaysSort)
        fun updateCalcOption(projectId: String, taskId: String, subtaskId: String, isIndividualCalc: Boolean, maxValue: Int)
    }

    interface Daily {
        suspend fun updateDailyData(projectId: String)
        fun getYesterdayData(activity: Activity, projectId: String, yearMonth: String, yesterday: String, callback: GetAchieveCallback)
        fun getDailyData(activity: Activity, projectId: String, callback: GetDailyDataCallback)
    }

    /**
     * onFailure takes no argument in every callback here, so the cause never reaches the caller.
     */
    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    interface CallbackWithId {
        fun onSuccess(id: String)
        fun onFailure()
    }

    interface CallbackWithIds {
        fun onSuccess(ids: ArrayList<String>)
        fun onFailure()
    }

    /** onSuccess is called in two forms; the one with a count forwards to the plain one. */
    interface CallbackWithProgress {
        fun onSuccess()
        /**
         * An implementer that overrides only onSuccess() is called for both forms. Overriding this
         * form stops the forward; otherwise done is dropped.
         */
        fun onSuccess(done: Int) = onSuccess()
        fun onFailure()
        fun onDetail(detail: String)
        fun onWholeSize(size: Int)
        fun onProgress(progress: Int)
    }

    /** onNeedMigrate is called in two forms; the one with the app version forwards to the other. */
    interface MigrateCallback {
        fun onSuccess()
        fun onFailure()
        fun onNewUser()
        /**
         * Does nothing by default, so an implementer that overrides neither form ignores the
         * event.
         */
        fun onNeedMigrate(dbVersion: Int) {}
        /**
         * appVersion is dropped unless this form is overridden.
         */
        fun onNeedMigrate(dbVersion: Int, appVersion: String) = onNeedMigrate(dbVersion)
        fun onNotNeedMigrate()
    }

    /**
     * Only success or failure is reported here; the progress calls are in CallbackWithProgress.
     */
    interface MigrateWithProgressCallback {
        fun onSuccess()
        fun onFailure()
    }

    interface GetBooleanCallback {
        fun onSuccess(isTrue: Boolean)
        fun onFailure()
    }

    interface GetProjectsCallback {
        fun onSuccess(projects: List<ProjectModel>)
        fun onFailure()
    }

    interface GetProjectCallback {
        fun onSuccess(projectItem: ProjectModel)
        fun onFailure()
        fun onSnapshotStart()
    }

    interface GetTasksCallback {
        fun onSuccess(tasks: List<TaskModel>)
        fun onFailure()
    }

    interface GetTaskCallback {
        fun onSuccess(task: TaskModel)
        fun onFailure()
        fun onSnapshotStart()
    }

    interface GetSubTasksCallback {
        fun onSuccess(subTasks: ArrayList<SubTaskModel>)
        fun onFailure()
    }

    interface GetSubTaskCallback {
        fun onSuccess(subTask: SubTaskModel)
        fun onFailure()
        fun onSnapshotStart()
    }

    interface GetStringCallback {
        fun onSuccess(data: String)
        fun onFailure()
    }

    interface GetAchieveCallback {
        fun onSuccess(achieve: Int)
        fun onFailure()
    }

    interface GetDailyDataCallback {
        fun onSuccess(dailyData: MutableList<DailyItem>)
        fun onFailure()
    }

    interface GetUserCallback {
        fun onSuccess(user: UserModel)
        fun onFailure()
    }

    /**
     * The Room callbacks carry room.table types, not the Firestore models above.
     */
    interface GetRoomTasksCallback {
        fun onSuccess(tasks: List<TaskWithChildCount>)
        fun onFailure()
    }

    /**
     * RoomTask is the import alias for room.table.Task, because the nested Task interface would
     * otherwise take that name here.
     */
    interface GetRoomTaskCallback {
        fun onSuccess(task: RoomTask)
        fun onFailure()
    }

    interface GetAllTaskAndSubtaskCallback {
        fun onSuccess(items: List<AllTaskItem>)
        fun onFailure()
    }

    interface GetAllTaskAndSubtaskCountWithDoneCallback {
        fun onSuccess(result: TaskCountWithDone)
        fun onFailure()
    }

    interface GetTaskReminderCallback {
        fun onSuccess(items: List<TaskReminderItem>)
        fun onFailure()
    }
}

package jp.garsazo.myworks.progressv2.views.task

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.Date

import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.data.DailyRemoteRepository
import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.data.LogProgressTaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectGroupRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.UserRepository
import jp.garsazo.myworks.progressv2.model.User
import jp.garsazo.myworks.progressv2.model.UserModel
import jp.garsazo.myworks.progressv2.room.repository.AttachmentRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.DailyRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectGroupRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.SubtaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.SyncRepository
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup
import jp.garsazo.myworks.progressv2.room.table.TaskSort
import jp.garsazo.myworks.progressv2.room.table.TaskWithChildCount
import jp.garsazo.myworks.progressv2.utility.Util

import kotlinx.coroutines.launch

/**
 * One project and its tasks. Every write goes to Room first and to the remote copy after it (the
 * Room repositories call the remote ones); the result is reported through [accessResult].
 */
class TaskViewModel : ViewModel() {

    /**
     * While this is null, every project action returns before launching and reports no result.
     */
    private var projectId: String? = null

    private lateinit var projectRemoteRepository: ProjectRemoteRepository
    private lateinit var taskRemoteRepository: TaskRemoteRepository
    private lateinit var subtaskRemoteRepository: SubtaskRemoteRepository
    private lateinit var dailyRemoteRepository: DailyRemoteRepository
    private lateinit var logProgressTaskRemoteRepository: LogProgressTaskRemoteRepository
    private lateinit var userRepository: UserRepository
    private lateinit var syncRepository: SyncRepository
    private lateinit var projectRoomRepository: ProjectRoomRepository
    private lateinit var taskRoomRepository: TaskRoomRepository
    private lateinit var dailyRoomRepository: DailyRoomRepository
    private lateinit var projectGroupRoomRepository: ProjectGroupRoomRepository

    val projectData = MutableLiveData<Project?>()
    val yesterdayAchieve = MutableLiveData<Int?>()
    val dateData = MutableLiveData<Pair<Int, Date?>>()
    val descData = MutableLiveData<String?>()
    val taskList = MutableLiveData<List<TaskWithChildCount>>()
    val userData = MutableLiveData<User?>()
    val projectGroupList = MutableLiveData<List<ProjectGroup>>()

    /** Carries one of the RESULT codes below; set on the main thread, so each one is delivered. */
    val accessResult = MutableLiveData<Int>()

    companion object {
        const val TAG = "TaskViewModel"
        const val RESULT_OK = 1
        const val RESULT_GET_DATA_FAILED = 2
        const val RESULT_EMPTY = 3
        const val RESULT_NEED_RELOAD = 4
        const val RESULT_UPDATE_FAILED = 5
        const val RESULT_UPDATED = 6
        const val RESULT_DELETE_PROJECT = 7
        const val RESULT_UPDATE_SORT = 9
        const val RESULT_PROJECT_COPIED = 10
        const val RESULT_UPDATED_WITH_TOAST = 14
        const val RESULT_RESTORED_ARCHIVE = 16
        const val RESULT_BULK_DONE = 30
    }

    /**
     * Must run before any other method; the lateinit repositories throw until it has run.
     */
    fun init(
        projectId: String?,
        projectRemoteRepository: ProjectRemoteRepository,
        taskRemoteRepository: TaskRemoteRepository,
        subtaskRemoteRepository: SubtaskRemoteRepository,
        dailyRemoteRepository: DailyRemoteRepository,
        projectGroupRemoteRepository: ProjectGroupRemoteRepository,
        logProgressTaskRemoteRepository: LogProgressTaskRemoteRepository,
        userRepository: UserRepository,
        syncRepository: SyncRepository,
        projectRoomRepository: ProjectRoomRepository,
        taskRoomRepository: TaskRoomRepository,
        subtaskRoomRepository: SubtaskRoomRepository,
        dailyRoomRepository: DailyRoomRepository,
        projectGroupRoomRepository: ProjectGroupRoomRepository,
        attachmentRoomRepository: AttachmentRoomRepository,
    ) {
        this.projectId = projectId
        this.projectRemoteRepository = projectRemoteRepository
        this.taskRemoteRepository = taskRemoteRepository
        this.subtaskRemoteRepository = subtaskRemoteRepository
        this.dailyRemoteRepository = dailyRemoteRepository
        this.logProgressTaskRemoteRepository = logProgressTaskRemoteRepository
        this.userRepository = userRepository
        this.syncRepository = syncRepository
        this.projectRoomRepository = projectRoomRepository
        this.taskRoomRepository = taskRoomRepository
        this.dailyRoomRepository = dailyRoomRepository
        this.projectGroupRoomRepository = projectGroupRoomRepository
    }

    /**
     * Loads the project, then its tasks. The project's achieve is recalculated from its tasks and
     * recorded as today's in the daily history on every load, so a load after a change on another
     * screen shows it (forced or not).
     */
    fun fetchProjectData(sortText: String, isForceCalcAchieve: Boolean = false) {
        // Without a project id nothing loads and no result is reported.
        val pid = projectId ?: return
        viewModelScope.launch {
            try {
                // The uncategorized project is created on demand, so it must exist before it is
                // read below.
                if (pid == ProjectRoomRepository.UNCATEGORIZED) {
                    projectRoomRepository.ensureUncategorizedProjectExists(projectRemoteRepository)
                }
                // Runs before the project is read, so projectData and yesterdayAchieve reflect
                // this update.
                dailyRoomRepository.updateDailyData(pid, logProgressTaskRemoteRepository, dailyRemoteRepository)
                val project = projectRoomRepository.getProject(pid)
                if (project == null) {
                    // A missing project stops the load, and no tasks are fetched.
                    accessResult.value = RESULT_GET_DATA_FAILED
                    return@launch
                }
                projectData.value = project
                yesterdayAchieve.value = dailyRoomRepository.getYesterdayAchieve(pid)
            } catch (e: Exception) {
                Log.e(TAG, "Error fetchProjectData", e)
                Crashlytics.logException(e)
                accessResult.value = RESULT_GET_DATA_FAILED
                return@launch
            }
            // This call sits outside the try, so task errors come back through fetchTasks' own
            // callback, not through the catch above.
            fetchTasks(sortText)
        }
    }

    fun fetchTasks(sortText: String) {
        val pid = projectId ?: return
        viewModelScope.launch {
            taskRoomRepository.getAllTask(pid, getOrder(sortText), object : FirestoreApi.GetRoomTasksCallback {
                override fun onSuccess(tasks: List<TaskWithChildCount>) {
                    taskList.value = tasks
                    // taskList is set before the code, so an observer of the code already sees the
                    // new list.
                    accessResult.value = if (tasks.isEmpty()) RESULT_EMPTY else RESULT_OK
                }

                override fun onFailure() {
                    accessResult.value = RESULT_GET_DATA_FAILED
                }
            })
        }
    }

    fun getUserData(uid: String) {
        userRepository.getUserData(uid, object : FirestoreApi.GetUserCallback {
            override fun onSuccess(user: UserModel) {
                // Only subs is copied from the stored user.
                userData.value = User().also { it.subs = user.subs }
            }

            // Without a user document nothing is subscribed.
            override fun onFailure() {
                userData.value = User()
            }
        })
    }

    fun addTask(name: String) {
        viewModelScope.launch {
            taskRoomRepository.addTask(projectId, name, taskRemoteRepository, object : FirestoreApi.CallbackWithId {
                override fun onSuccess(id: String) {
                    accessResult.value = RESULT_UPDATED
                }

                override fun onFailure() {
                    accessResult.value = RESULT_UPDATE_FAILED
                }
            })
        }
    }

    fun bulkUpdateAchieve(ids: List<String>, achieve: Int) {
        val pid = projectId ?: return
        viewModelScope.launch {
            // RESULT_BULK_DONE is reported on failure too, just before RESULT_UPDATE_FAILED.
            taskRoomRepository.bulkUpdateAchieve(pid, ids, achieve, taskRemoteRepository, subtaskRemoteRepository, resultCallback(RESULT_BULK_DONE, RESULT_UPDATED))
        }
    }

    fun bulkDeleteTasks(ids: List<String>) {
        val pid = projectId ?: return
        viewModelScope.launch {
            taskRoomRepository.bulkDeleteTasks(pid, ids, taskRemoteRepository, subtaskRemoteRepository, resultCallback(RESULT_BULK_DONE, RESULT_UPDATED))
        }
    }

    /** Saves the custom order after a drag. */
    fun updateSort(taskSorts: List<TaskSort>) {
        val pid = projectId ?: return
        viewModelScope.launch {
            // Reports either RESULT_UPDATE_SORT or RESULT_UPDATE_FAILED, and either one ends the
            // held-back list updates.
            taskRoomRepository.updateSort(pid, taskSorts, taskRemoteRepository, resultCallback(RESULT_UPDATE_SORT))
        }
    }

    /** dateType 1 is the start date, 2 the due date, 3 the finish date; null clears it. */
    fun updateDate(dateType: Int, date: Date?) {
        val pid = projectId ?: return
        viewModelScope.launch {
            projectRoomRepository.updateDate(pid, dateType, date, projectRemoteRepository, object : FirestoreApi.Callback {
                override fun onSuccess() {
                    // dateData is set only on success. It carries the type, so the observer knows
                    // which date changed, and a null date is sent as well.
                    dateData.value = Pair(dateType, date)
                }

                override fun onFailure() {
                    accessResult.value = RESULT_UPDATE_FAILED
                }
            })
        }
    }

    /**
     * Uses the id passed in, not the one given to init.
     */
    fun editDescription(projectId: String, text: String) {
        viewModelScope.launch {
            projectRoomRepository.editDescription(projectId, text, projectRemoteRepository, object : FirestoreApi.Callback {
                override fun onSuccess() {
                    descData.value = text
                }

                override fun onFailure() {
                    accessResult.value = RESULT_UPDATE_FAILED
                }
            })
        }
    }

    fun updateProjectHeader(emoji: String) {
        val pid = projectId ?: return
        viewModelScope.launch {
            // With no codes, success reports nothing and only a failure reports
            // RESULT_UPDATE_FAILED.
            projectRoomRepository.updateProjectHeader(pid, emoji, projectRemoteRepository, resultCallback())
        }
    }

    fun editProjectName(name: String) {
        val pid = projectId ?: return
        viewModelScope.launch {
            // On success, RESULT_UPDATED_WITH_TOAST is reported first, then RESULT_UPDATED.
            projectRoomRepository.editProjectName(pid, name, projectRemoteRepository, resultCallback(RESULT_UPDATED_WITH_TOAST, RESULT_UPDATED))
        }
    }

    /** The groups to choose from when moving the project. */
    fun prepareProjectGroupList() {
        viewModelScope.launch {
            projectGroupList.value = projectGroupRoomRepository.getProjectGroups()
        }
    }

    fun editProjectGroup(groupId: String?) {
        val pid = projectId ?: return
        viewModelScope.launch {
            projectRoomRepository.editGroupId(pid, groupId, projectRemoteRepository, resultCallback(RESULT_UPDATED_WITH_TOAST, RESULT_UPDATED))
        }
    }

    /** Copies the project with its tasks, each at its position in [taskSorts]. */
    fun copyProject(taskSorts: List<TaskSort>) {
        val pid = projectId ?: return
        viewModelScope.launch {
            projectRoomRepository.copyProject(
                pid, taskSorts, taskRoomRepository, projectRemoteRepository, taskRemoteRepository,
                subtaskRemoteRepository, resultCallback(RESULT_PROJECT_COPIED)
            )
        }
    }

    fun archive() {
        val pid = projectId ?: return
        viewModelScope.launch {
            // true archives; restoreArchive passes false and reports its own code.
            projectRoomRepository.archive(pid, true, projectRemoteRepository, resultCallback(RESULT_UPDATED))
        }
    }

    fun restoreArchive() {
        val pid = projectId ?: return
        viewModelScope.launch {
            projectRoomRepository.archive(pid, false, projectRemoteRepository, resultCallback(RESULT_RESTORED_ARCHIVE))
        }
    }

    fun deleteProject() {
        val pid = projectId ?: return
        viewModelScope.launch {
            projectRoomRepository.deleteProject(pid, projectRemoteRepository, resultCallback(RESULT_DELETE_PROJECT))
        }
    }

    /** Pull to refresh: downloads the remote copy's changes into Room, then reloads. */
    fun syncUpdates(context: Context) {
        val pid = projectId ?: return
        // Checked before launching, so a refresh while offline fails at once with
        // RESULT_GET_DATA_FAILED.
        if (!Util.isNetworkConnected(context)) {
            accessResult.value = RESULT_GET_DATA_FAILED
            return
        }
        viewModelScope.launch {
            try {
                syncRepository.syncUpdates(pid)
                // Reloading is left to the observer of RESULT_NEED_RELOAD.
                accessResult.value = RESULT_NEED_RELOAD
            } catch (e: Exception) {
                Log.e(TAG, "Error syncUpdates", e)
                Crashlytics.logException(e)
                accessResult.value = RESULT_GET_DATA_FAILED
            }
        }
    }

    /** Reports [results] in order on success and RESULT_UPDATE_FAILED on failure. */
    private fun resultCallback(vararg results: Int) = object : FirestoreApi.Callback {
        override fun onSuccess() {
            // Each code is set in turn on the main thread, so active observers get every one. For
            // example, (14, 6) delivers 14 and then 6.
            results.forEach { accessResult.value = it }
        }

        override fun onFailure() {
            // RESULT_BULK_DONE is the one code also sent on failure, ahead of
            // RESULT_UPDATE_FAILED.
            if (RESULT_BULK_DONE in results) accessResult.value = RESULT_BULK_DONE
            accessResult.value = RESULT_UPDATE_FAILED
        }
    }

    /** Maps a sort text to TaskRoomRepository.getAllTask's order, as SubTaskViewModel.getOrder does. */
    private fun getOrder(sortText: String): Int {
        // For example, "achieve asc" gives 3, and any text not listed gives 0.
        return when (sortText) {
            "_id desc" -> 1
            "_id asc" -> 2
            "achieve asc" -> 3
            "custom" -> 5
            else -> 0
        }
    }
}

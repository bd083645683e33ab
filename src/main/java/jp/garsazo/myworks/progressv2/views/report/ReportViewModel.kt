package jp.garsazo.myworks.progressv2.views.report

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.concurrent.CancellationException

import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.model.ReportSummary
import jp.garsazo.myworks.progressv2.model.ReportTaskItem
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.TimeLogRoomRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ReportViewModel : ViewModel() {

    companion object {
        private const val TAG = "ReportViewModel"
    }

    val summary: MutableLiveData<ReportSummary> = MutableLiveData()
    val incompleteTasks: MutableLiveData<List<ReportTaskItem>> = MutableLiveData()
    val completedTasks: MutableLiveData<List<ReportTaskItem>> = MutableLiveData()

    private val _loadError = MutableLiveData<Boolean>()
    val loadError: LiveData<Boolean> get() = _loadError

    private lateinit var projectRoomRepository: ProjectRoomRepository
    private lateinit var taskRoomRepository: TaskRoomRepository
    private lateinit var timeLogRoomRepository: TimeLogRoomRepository

    private lateinit var projectId: String

    /**
     * Must be called before anything reads the repositories or projectId, since they are lateinit;
     * each call starts a new load.
     */
    fun init(
        projectId: String,
        projectRoomRepository: ProjectRoomRepository,
        taskRoomRepository: TaskRoomRepository,
        timeLogRoomRepository: TimeLogRoomRepository
    ) {
        this.projectId = projectId
        this.projectRoomRepository = projectRoomRepository
        this.taskRoomRepository = taskRoomRepository
        this.timeLogRoomRepository = timeLogRoomRepository
        loadData()
    }

    /** ロードエラーのフラグをリセットする */
    fun consumeLoadError() {
        _loadError.value = false
    }

    private fun loadData() {
        // Runs on the IO dispatcher, so results go out with postValue rather than value.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                coroutineScope {
                    // The five queries run concurrently in their own coroutineScope; if any of them
                    // throws, the scope cancels the rest and rethrows the exception to the catch
                    // below, without failing the launch itself.
                    val projectDeferred =
                        async { projectRoomRepository.getProjectForReport(projectId) }
                    val tasksDeferred =
                        async { taskRoomRepository.getTasksForReport(projectId) }
                    val taskCountDeferred =
                        async { taskRoomRepository.getTaskCountForReport(projectId) }
                    val totalMinutesDeferred =
                        async { timeLogRoomRepository.getTotalMinutesByProject(projectId) }
                    val hasTimeLogDeferred =
                        async { timeLogRoomRepository.hasTimeLogsByProject(projectId) }

                    val project = projectDeferred.await()
                    val tasks = tasksDeferred.await()
                    val taskCount = taskCountDeferred.await()
                    val totalMinutes = totalMinutesDeferred.await()
                    val hasTimeLog = hasTimeLogDeferred.await()
                    // Per-task minute totals are only queried when the project has any time log;
                    // otherwise every task's totalMinutes falls back to 0.
                    val groupedMinutes = if (hasTimeLog) {
                        timeLogRoomRepository.getTotalMinutesByProjectGrouped(projectId)
                    } else {
                        emptyMap()
                    }

                    val tasksAll = tasks.map { task ->
                        ReportTaskItem(
                            number = task.id,
                            order = 0,
                            name = task.name ?: "",
                            achieve = task.achieve,
                            startDate = task.startDate,
                            dueDate = task.dueDate,
                            totalMinutes = groupedMinutes[task.id] ?: 0,
                            isCompleted = task.achieve == 100
                        )
                    }

                    val summaryData = ReportSummary(
                        projectName = project.name ?: "",
                        headerEmoji = project.headerEmoji,
                        achieve = project.achieve,
                        completedTaskCount = taskCount.doneCount,
                        totalTaskCount = taskCount.allCount,
                        totalMinutes = totalMinutes,
                        hasTimeLog = hasTimeLog,
                        startDate = project.startDate,
                        dueDate = project.dueDate,
                        finishDate = project.finishDate,
                        description = project.description
                    )
                    // The summary is posted before the task lists, so observers can see the new
                    // summary while the task lists are still the previous ones.
                    summary.postValue(summaryData)

                    // Each list is numbered on its own, from 1, in the order the repository returned
                    // the tasks; with two incomplete and one completed task, the orders are 1, 2 and
                    // 1.
                    incompleteTasks.postValue(
                        tasksAll.filter { !it.isCompleted }
                            .mapIndexed { index, item ->
                                item.copy(order = index + 1)
                            }
                    )

                    completedTasks.postValue(
                        tasksAll.filter { it.isCompleted }
                            .mapIndexed { index, item ->
                                item.copy(order = index + 1)
                            }
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation (for example when viewModelScope is cleared)
                // is not logged or reported as a load error by the generic handler below.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Failed to load report data", e)
                Crashlytics.logException(e)
                // Stays true until consumeLoadError resets it to false.
                _loadError.postValue(true)
            }
        }
    }
}

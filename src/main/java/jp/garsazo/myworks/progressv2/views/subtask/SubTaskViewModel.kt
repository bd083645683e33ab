package jp.garsazo.myworks.progressv2.views.subtask

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.data.LogProgressTaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.SubtaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import jp.garsazo.myworks.progressv2.room.table.SubtaskSort
import jp.garsazo.myworks.progressv2.room.table.Task
import kotlinx.coroutines.launch

class SubTaskViewModel(application: Application) : AndroidViewModel(application) {

    private val db = AppDatabase.getInstance(application)
    private val taskRoomRepository = TaskRoomRepository.getInstance(db.taskDao(), db.subtaskDao(), db.logProgressTaskDao(), db.attachmentDao())
    private val subtaskRoomRepository = SubtaskRoomRepository.getInstance(db.taskDao(), db.subtaskDao(), db.logProgressTaskDao(), db.attachmentDao(), db.timeLogDao())
    private val taskRemoteRepository = TaskRemoteRepository()
    private val subtaskRemoteRepository = SubtaskRemoteRepository()

    private lateinit var projectId: String
    private lateinit var taskId: String

    var projectName = MutableLiveData<String>()
    var taskName = MutableLiveData<String>()
    val subTaskList = MutableLiveData<List<SubTaskModel>>()
    /**
     * Carries one of the RESULT codes below; posted from callbacks, so observers may see only the
     * latest of quick successive results.
     */
    val accessResult = MutableLiveData<Int>()

    companion object {
        const val RESULT_OK = 1
        const val RESULT_GET_DATA_FAILED = 2
        const val RESULT_EMPTY = 3
        const val RESULT_NEED_RELOAD = 4
        const val RESULT_UPDATE_FAILED = 5
        const val RESULT_UPDATE_TASK_NAME = 6
        const val RESULT_DELETE_TASK = 7
        const val RESULT_GET_PROJECT_FAILED = 8
        const val RESULT_GET_TASK_FAILED = 9
        const val RESULT_UPDATE_SORT = 10
        const val RESULT_PROJECT_COMPLETE = 11
        const val RESULT_TASK_COMPLETE = 12
        const val RESULT_TASK_COPIED = 13
    }


    /**
     * Must run before any method that reads projectId or taskId, or the lateinit access throws.
     */
    fun init(projectId: String, taskId: String) {
        this.projectId = projectId
        this.taskId = taskId
        projectName.value = ""
        taskName.value = ""
    }

    fun fetchProjectData() {
        viewModelScope.launch {
            val project = db.projectDao().getProjectOrNull(projectId)
            if (project == null) accessResult.postValue(RESULT_GET_PROJECT_FAILED) else projectName.value = project.name
        }
    }


    fun fetchTaskData() {
        viewModelScope.launch {
            val task = taskRoomRepository.getTaskById(taskId)
            if (task == null) accessResult.postValue(RESULT_GET_TASK_FAILED) else taskName.value = task.name
        }
    }

    fun fetchSubTaskList(sortText: String) {
        viewModelScope.launch {
            subtaskRoomRepository.getAllSubtask(taskId, getOrder(sortText), object : FirestoreApi.GetSubTasksCallback {
                override fun onSuccess(subTasks: ArrayList<SubTaskModel>) {
                    subTaskList.value = subTasks
                    accessResult.postValue(if (subTasks.isEmpty()) RESULT_EMPTY else RESULT_OK)
                }

                override fun onFailure() {
                    accessResult.postValue(RESULT_GET_DATA_FAILED)
                }
            })
        }
    }


    /**
     * After the sub-task is saved, the task's progress is recalculated from its sub-tasks.
     */
    fun updateAchieve(itemId: String, progress: Int) {
        viewModelScope.launch {
            subtaskRoomRepository.updateAchieve(projectId, taskId, itemId, progress, subtaskRemoteRepository, object : FirestoreApi.Callback {
                override fun onSuccess() {
                    viewModelScope.launch {
                        taskRoomRepository.getTask(projectId, taskId, false, LogProgressTaskRemoteRepository(), object : FirestoreApi.GetRoomTaskCallback {
                            override fun onSuccess(task: Task) {
                                accessResult.postValue(RESULT_NEED_RELOAD)
                            }

                            override fun onFailure() {
                                accessResult.postValue(RESULT_UPDATE_FAILED)
                            }
                        })
                    }
                }

                override fun onFailure() {
                    accessResult.postValue(RESULT_UPDATE_FAILED)
                }
            })
        }
    }

    fun addSubTask(name: String) {
        viewModelScope.launch {
            subtaskRoomRepository.addSubtask(projectId, taskId, null, name, subtaskRemoteRepository, object : FirestoreApi.CallbackWithId {
                override fun onSuccess(id: String) {
                    accessResult.postValue(RESULT_NEED_RELOAD)
                }

                override fun onFailure() {
                    accessResult.postValue(RESULT_UPDATE_FAILED)
                }
            })
        }
    }

    /** Posts [result] on success and RESULT_UPDATE_FAILED on failure. */
    private fun resultCallback(result: Int) = object : FirestoreApi.Callback {
        override fun onSuccess() {
            accessResult.postValue(result)
        }

        override fun onFailure() {
            accessResult.postValue(RESULT_UPDATE_FAILED)
        }
    }

    fun editTaskName(itemId: String, title: String) = viewModelScope.launch {
        taskRoomRepository.editTaskName(projectId, itemId, title, taskRemoteRepository, object : FirestoreApi.Callback {
            override fun onSuccess() {
                // postValue is used because the repository callback may arrive off the main
                // thread.
                accessResult.postValue(RESULT_UPDATE_TASK_NAME)
            }

            override fun onFailure() {
                accessResult.postValue(RESULT_UPDATE_FAILED)
            }

        })
    }

    fun updateSort(pairs: List<Pair<String, Int>>) {
        viewModelScope.launch {
            subtaskRoomRepository.updateSort(projectId, taskId, pairs.map { SubtaskSort(it.first, it.second) }, subtaskRemoteRepository, resultCallback(RESULT_UPDATE_SORT))
        }
    }

    fun deleteTask(itemId: String) {
        viewModelScope.launch {
            taskRoomRepository.deleteTask(projectId, itemId, taskRemoteRepository, resultCallback(RESULT_DELETE_TASK))
        }
    }

    fun copyTask(
        context: Context,
        taskId: String,
        taskName: String,
        subTasks: List<SubTaskModel>
    ) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        viewModelScope.launch {
            taskRoomRepository.copyTask(taskId, taskRemoteRepository, subtaskRemoteRepository, resultCallback(RESULT_TASK_COPIED))
        }
    }

    /**
     * Maps a sort text to a numeric order (SubtaskRoomRepository.getAllSubtask); 4 is never
     * returned and any unrecognized text gives 0.
     */
    private fun getOrder(sortText: String): Int {
        return when (sortText) {
            "_id desc" -> {
                1
            }
            "_id asc" -> {
                2
            }
            "achieve asc" -> {
                3
            }
            "custom" -> {
                5
            }
            else -> {
                0
            }
        }
    }

    fun isCompleteTask() {
        val taskRepository = TaskRemoteRepository()
        // On success the project check always runs, whether or not the task is complete.
        taskRepository.isComplete(projectId, taskId, object : FirestoreApi.GetBooleanCallback{
            override fun onSuccess(isTrue: Boolean) {
                // RESULT_TASK_COMPLETE may be followed by RESULT_PROJECT_COMPLETE, so observers
                // should handle both in sequence.
                if(isTrue){
                    accessResult.postValue(RESULT_TASK_COMPLETE)
                }
                isCompleteProject()
            }

            override fun onFailure() {
            }

        })
    }

    private fun isCompleteProject(){
        val projectRepository = ProjectRemoteRepository()
        projectRepository.isComplete(projectId, object : FirestoreApi.GetBooleanCallback{
            override fun onSuccess(isTrue: Boolean) {
                if(isTrue){
                    accessResult.postValue(RESULT_PROJECT_COMPLETE)
                }
            }

            override fun onFailure() {
            }

        })
    }

}

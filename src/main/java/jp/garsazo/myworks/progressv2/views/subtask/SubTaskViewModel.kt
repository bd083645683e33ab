package jp.garsazo.myworks.progressv2.views.subtask

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.data.ProjectRepository
import jp.garsazo.myworks.progressv2.data.TaskRepository
import jp.garsazo.myworks.progressv2.model.SubTaskModel

class SubTaskViewModel : ViewModel() {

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
    }


    fun fetchTaskData() {
    }

    fun fetchSubTaskList(sortText: String) {
    }


    fun updateAchieve(itemId: String, progress: Int) {
    }

    fun addSubTask(name: String) {
    }

    fun editTaskName(itemId: String, title: String) {
        val taskRepository = TaskRepository()
        taskRepository.editTaskName(projectId, itemId, title, object : FirestoreApi.Callback {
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
    }

    fun deleteTask(itemId: String) {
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
    }

    /**
     * Maps a sort text to a numeric order; 4 is never returned and any unrecognized text gives 0.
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
        val taskRepository = TaskRepository()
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
        val projectRepository = ProjectRepository()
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

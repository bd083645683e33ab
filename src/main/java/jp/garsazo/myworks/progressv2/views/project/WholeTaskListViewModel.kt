package jp.garsazo.myworks.progressv2.views.project

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.model.AllTaskItem
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WholeTaskListViewModel : ViewModel() {
    companion object {
        const val RESULT_OK = 1
        const val RESULT_GET_DATA_FAILED = 2
        const val RESULT_EMPTY = 3
        const val RESULT_NEED_RELOAD = 4
        const val RESULT_UPDATE_FAILED = 5
        const val RESULT_UPDATE_SORT = 6
        const val RESULT_RELOAD = 7
        const val ITEM_SIZE_PER_PAGE = 20
    }

    private var taskRoomRepository: TaskRoomRepository? = null
    fun init(taskRoomRepository: TaskRoomRepository) {
        this.taskRoomRepository = taskRoomRepository
    }

    private val TAG = "WholeTaskListViewModel"
    val itemList = MutableLiveData<List<AllTaskItem>>()
    val accessResult = MutableLiveData<Int>()
    var sortText = "custom"
    var filter = "all"
    fun fetchAllTasks(filter: String, sort: String, projectGroup: String, offset: Int, limit: Int) {

        Log.d(TAG, "fetchAllTasks offset = $offset, limit = $limit, isLoading = ${isLoading}, isEndOfPage = $isEndOfPage" )
        // Only one fetch runs at a time; calls made while loading are dropped, not queued.
        if (isLoading) return
        // Once the last page is reached only a reload from the start is allowed
        if (!isEndOfPage || offset <= 0) {
            isLoading = true
            val where = MainViewModel.getFilter(filter)
            val order = MainViewModel.getSortOrder(sort)
            Log.d(TAG, "fetchAllTasks ______doing______" )
            viewModelScope.launch(Dispatchers.IO) {
                // If init was never called the repository is null, nothing runs and isLoading
                // stays true, blocking later fetches.
                taskRoomRepository?.getAllTaskAndSubtask(
                    where,
                    order,
                    projectGroup,
                    limit,
                    offset,
                    object : FirestoreApi.GetAllTaskAndSubtaskCallback {
                        override fun onSuccess(items: List<AllTaskItem>) {
                            Log.d(TAG, "fetchAllTasks::onSuccess items.size = ${items.size}")
                            // A page shorter than limit marks the end; e.g. limit 20 returning 12
                            // items stops further paging until a fetch with offset 0. A full page
                            // of exactly 20 leaves paging open, so one more empty fetch may
                            // follow.
                            isEndOfPage = items.size < limit
                            // Offset 0 means a fresh load, so the observer can tell an empty list,
                            // a replacement list and an appended page apart.
                            if (offset == 0 && items.isEmpty()) {
                                accessResult.postValue(RESULT_EMPTY)
                            } else if (offset == 0) {
                                accessResult.postValue(RESULT_RELOAD)
                            } else {
                                accessResult.postValue(RESULT_OK)
                            }
                            this@WholeTaskListViewModel.itemList.postValue(items)
                            isLoading = false
                        }

                        // Failure posts RESULT_GET_DATA_FAILED and keeps isEndOfPage unchanged;
                        // the loading flag is cleared so a later call can retry.
                        override fun onFailure() {
                            Log.e(TAG, "fetchAllTasks::onFailure")
                            accessResult.postValue(RESULT_GET_DATA_FAILED)
                            isLoading = false
                        }
                    }
                )
            }
        }
    }

    var isEndOfPage = false
    private var isLoading = false

}

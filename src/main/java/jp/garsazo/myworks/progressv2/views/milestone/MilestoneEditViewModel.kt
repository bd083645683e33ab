package jp.garsazo.myworks.progressv2.views.milestone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import jp.garsazo.myworks.progressv2.data.MilestoneRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.room.repository.MilestoneRoomRepository
import jp.garsazo.myworks.progressv2.room.table.Milestone
import kotlinx.coroutines.launch

/**
 * Adds, updates and deletes a milestone; init must run before any of these, since the repositories
 * are lateinit.
 */
class MilestoneEditViewModel : ViewModel() {

    private lateinit var roomRepository: MilestoneRoomRepository
    private lateinit var remoteRepository: MilestoneRemoteRepository
    private lateinit var taskRemoteRepository: TaskRemoteRepository

    /** true once an add or update is stored, false if it failed. */
    val saveResult = MutableLiveData<Boolean>()
    /** true once the milestone is deleted, false if it failed. */
    val deleteResult = MutableLiveData<Boolean>()

    fun init(
        roomRepository: MilestoneRoomRepository,
        remoteRepository: MilestoneRemoteRepository,
        taskRemoteRepository: TaskRemoteRepository
    ) {
        this.roomRepository = roomRepository
        this.remoteRepository = remoteRepository
        this.taskRemoteRepository = taskRemoteRepository
    }

    fun add(projectId: String, name: String, description: String?, dueDate: Date?) = viewModelScope.launch {
        // Any exception becomes false and is dropped, so observers learn only success or failure.
        saveResult.value = runCatching {
            roomRepository.add(projectId, name, description, dueDate, remoteRepository)
        }.isSuccess
    }

    fun update(milestone: Milestone) = viewModelScope.launch {
        saveResult.value = runCatching { roomRepository.update(milestone, remoteRepository) }.isSuccess
    }

    /**
     * The delete result goes to deleteResult, apart from saveResult, so observers can tell a
     * deletion from a save.
     */
    fun delete(milestoneId: String, projectId: String) = viewModelScope.launch {
        deleteResult.value = runCatching {
            roomRepository.delete(milestoneId, projectId, remoteRepository, taskRemoteRepository)
        }.isSuccess
    }
}

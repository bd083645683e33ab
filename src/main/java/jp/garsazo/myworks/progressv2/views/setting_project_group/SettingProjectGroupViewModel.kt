package jp.garsazo.myworks.progressv2.views.setting_project_group

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.garsazo.myworks.progressv2.data.ProjectGroupRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectGroupRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup
import kotlinx.coroutines.launch

/**
 * init must run before any other method; the repositories are lateinit and throw until it has run.
 */
class SettingProjectGroupViewModel : ViewModel() {

    private lateinit var projectGroupRoomRepository: ProjectGroupRoomRepository
    private lateinit var projectGroupRemoteRepository: ProjectGroupRemoteRepository
    private lateinit var projectRoomRepository: ProjectRoomRepository
    private lateinit var projectRemoteRepository: ProjectRemoteRepository

    /** The groups in their sort order; bound into the list by the layout's binding. */
    val projectGroupList = MutableLiveData<List<ProjectGroup>>()

    fun init(
        projectGroupRoomRepository: ProjectGroupRoomRepository,
        projectGroupRemoteRepository: ProjectGroupRemoteRepository,
        projectRoomRepository: ProjectRoomRepository,
        projectRemoteRepository: ProjectRemoteRepository
    ) {
        this.projectGroupRoomRepository = projectGroupRoomRepository
        this.projectGroupRemoteRepository = projectGroupRemoteRepository
        this.projectRoomRepository = projectRoomRepository
        this.projectRemoteRepository = projectRemoteRepository
    }

    fun fetchProjectGroups() {
        viewModelScope.launch {
            projectGroupList.value = projectGroupRoomRepository.getProjectGroups()
        }
    }

    fun addProjectGroup(name: String) {
        viewModelScope.launch {
            projectGroupRoomRepository.addProjectGroup(name, projectGroupRemoteRepository)
            // The reload starts only after the write call has returned.
            fetchProjectGroups()
        }
    }

    fun editProjectGroupName(groupId: String, name: String) {
        viewModelScope.launch {
            projectGroupRoomRepository.updateName(groupId, name, projectGroupRemoteRepository)
            fetchProjectGroups()
        }
    }

    /** Deletes the group; its projects stay, without a group. */
    fun deleteProjectGroup(groupId: String) {
        viewModelScope.launch {
            projectGroupRoomRepository.deleteProjectGroup(groupId, projectGroupRemoteRepository)
            // Runs after the group is deleted, so projects still holding this group id are left
            // with no group.
            projectRoomRepository.clearGroupId(groupId, projectRemoteRepository)
            fetchProjectGroups()
        }
    }
}

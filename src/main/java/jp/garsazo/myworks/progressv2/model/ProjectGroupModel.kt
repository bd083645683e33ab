package jp.garsazo.myworks.progressv2.model

import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup

/**
 * A project group as stored in the remote copy (users/{uid}/project_groups/{id}).
 */
class ProjectGroupModel {
    var id: String? = null
    var name: String? = null
    var sort = 0
    var createDate: Date? = null
    var updateDate: Date? = null
    var archived = false
    var deleted = false

    /**
     * Copies the Room row and returns this model. archived and deleted are already Booleans in
     * Room, so they pass through unconverted.
     */
    fun convertFromRoom(group: ProjectGroup): ProjectGroupModel {
        id = group.id
        name = group.name
        sort = group.sort
        createDate = group.createDate
        updateDate = group.updateDate
        archived = group.archived
        deleted = group.deleted
        return this
    }
}

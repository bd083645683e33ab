package jp.garsazo.myworks.progressv2.model

import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.Project

/**
 * A project as stored in the remote copy (users/{uid}/projects/{id}).
 */
class ProjectModel {
    var id: String? = null
    var name: String? = null
    var achieve = 0
    var sort = 0
    var startDate: Date? = null
    var dueDate: Date? = null
    var finishDate: Date? = null
    var leftDate = 0
    var createDate: Date? = null
    var updateDate: Date? = null
    var todayNorma = 0
    var yesterdayAchieve = 0
    var archived = false
    var description: String? = null
    var achieveUpdateDate: Date? = null
    var achieveCalcDate: Date? = null
    var deleted = false
    var groupId: String? = null
    var headerEmoji: String? = null
    var isSystem = false

    /**
     * Copies the Room row and returns this model. achieves and newAchieves are not touched, so
     * they keep whatever they held.
     */
    fun convertFromRoom(project: Project): ProjectModel {
        id = project.id
        name = project.name
        achieve = project.achieve
        sort = project.sort
        startDate = project.startDate
        dueDate = project.dueDate
        finishDate = project.finishDate
        leftDate = project.leftDate
        createDate = project.createDate
        updateDate = project.updateDate
        todayNorma = project.todayNorma
        yesterdayAchieve = project.yesterdayAchieve
        archived = project.archived
        description = project.description
        achieveUpdateDate = project.achieveUpdateDate
        achieveCalcDate = project.achieveCalcDate
        deleted = project.deleted
        groupId = project.groupId
        headerEmoji = project.headerEmoji
        isSystem = project.isSystem
        return this
    }

    // legacy achieves: area id -> task id -> achieve
    var achieves: Map<String, Map<String, Int>?>? = null
    /**
     * Keyed by node id. Filled from relations by convertToNewAchievesFromRelation, not by
     * convertFromRoom.
     */
    var newAchieves: Map<String, NewAchieveModel>? = null

    /** The newAchieves tree of the given relations, under the same keys. */
    fun convertToNewAchievesFromRelation(relations: Map<String, Relation>): Map<String, NewAchieveModel> {
        // A LinkedHashMap keeps the relations' iteration order. Empty relations give an empty map.
        val newAchieves = LinkedHashMap<String, NewAchieveModel>()
        relations.forEach { (key, relation) ->
            newAchieves[key] = NewAchieveModel().apply {
                // A relation without an id takes its map key, so no node is left with a null id.
                id = relation.id ?: key
                achieve = relation.achieve
                parent = relation.parent
                // The children list is copied, so later changes to the relation's list do not
                // reach this node. A null list stays null.
                children = relation.children?.let { ArrayList(it) }
            }
        }
        return newAchieves
    }
}

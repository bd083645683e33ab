package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

import jp.garsazo.myworks.progressv2.model.ProjectModel

/**
 * Row for one project. Only id is required and immutable; every other field has a default, so a
 * bare Project(id) is a valid empty row.
 */
@Entity(tableName = "projects")
data class Project(
    @PrimaryKey
    val id: String,

    var name: String? = null,

    @ColumnInfo(defaultValue = "0")
    var achieve: Int = 0,

    @ColumnInfo(defaultValue = "0")
    var sort: Int = 0,

    var startDate: Date? = null,

    var dueDate: Date? = null,

    var finishDate: Date? = null,

    @ColumnInfo(defaultValue = "0")
    var leftDate: Int = 0,

    var createDate: Date? = null,

    var updateDate: Date? = null,

    @ColumnInfo(defaultValue = "0")
    var todayNorma: Int = 0,

    @ColumnInfo(defaultValue = "0")
    var yesterdayAchieve: Int = 0,

    @ColumnInfo(defaultValue = "0")
    var archived: Boolean = false,

    var description: String? = null,

    var achieveUpdateDate: Date? = null,

    var achieveCalcDate: Date? = null,

    @ColumnInfo(defaultValue = "0")
    var deleted: Boolean = false,

    var groupId: String? = null,

    var headerEmoji: String? = null,

    @ColumnInfo(defaultValue = "0")
    var isSystem: Boolean = false
) {
    /**
     * Builds a fresh Project from the model, copying fields in constructor order; the receiver's
     * own values are ignored. Throws NullPointerException when model.id is null.
     */
    fun convertFromModel(model: ProjectModel): Project {
        return Project(
            model.id!!,
            model.name,
            model.achieve,
            model.sort,
            model.startDate,
            model.dueDate,
            model.finishDate,
            model.leftDate,
            model.createDate,
            model.updateDate,
            model.todayNorma,
            model.yesterdayAchieve,
            model.archived,
            model.description,
            model.achieveUpdateDate,
            model.achieveCalcDate,
            model.deleted,
            model.groupId,
            model.headerEmoji,
            model.isSystem
        )
    }
}

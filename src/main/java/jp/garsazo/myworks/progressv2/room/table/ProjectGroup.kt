package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date

import jp.garsazo.myworks.progressv2.model.ProjectGroupModel

@Entity(
    tableName = "project_groups",
    primaryKeys = ["id"]
)
/**
 * Full row of project_groups; id is the primary key, and every other column has a
 * default.
 */
data class ProjectGroup(

    val id: String,
    var name: String? = null,
    @ColumnInfo(defaultValue = "0")
    var sort: Int = 0,
    var createDate: Date? = null,
    var updateDate: Date? = null,
    @ColumnInfo(defaultValue = "0")
    var archived: Boolean = false,
    @ColumnInfo(defaultValue = "0")
    var deleted: Boolean = false

) {

    /**
     * Builds a new row from the model and never reads this instance's own fields.
     */
    fun convertFromModel(model: ProjectGroupModel): ProjectGroup {
        // Throws a NullPointerException if model.id is null, because the id primary key cannot
        // be null.
        return ProjectGroup(
            id = model.id!!,
            name = model.name,
            sort = model.sort,
            createDate = model.createDate,
            updateDate = model.updateDate,
            archived = model.archived,
            deleted = model.deleted
        )
    }

}

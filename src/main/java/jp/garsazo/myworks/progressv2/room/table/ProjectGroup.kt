package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import java.util.Date

import jp.garsazo.myworks.progressv2.model.ProjectGroupModel

@Entity(
    tableName = "t_project_group",
    indices = [Index("f_id", unique = true)],
    primaryKeys = ["f_id"]
)
/**
 * Full row of t_project_group; f_id is the unique primary key, and every other column has a
 * default.
 */
data class ProjectGroup(

    @ColumnInfo(name = "f_id") val id: String,
    @ColumnInfo(name = "f_name") var name: String? = null,
    @ColumnInfo(name = "f_sort") var sort: Int = 0,
    @ColumnInfo(name = "f_create_date") var createDate: Date? = null,
    @ColumnInfo(name = "f_update_date") var updateDate: Date? = null,
    @ColumnInfo(name = "f_archived") var archived: Boolean = false,
    @ColumnInfo(name = "f_deleted") var deleted: Boolean = false

) {

    /**
     * Builds a new row from the model and never reads this instance's own fields.
     */
    fun convertFromModel(model: ProjectGroupModel): ProjectGroup {
        // Throws a NullPointerException if model.id is null, because the f_id primary key cannot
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

package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup
import jp.garsazo.myworks.progressv2.room.table.ProjectGroupName

/**
 * Project groups (table project_groups, entity ProjectGroup).
 */
@Dao
interface ProjectGroupDao {
    companion object {
        const val TABLE_NAME = "project_groups"
    }

    /**
     * Soft-deleted groups are excluded. The rest come in ascending sort order.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE deleted = 0 ORDER BY sort")
    suspend fun getProjectGroups(): List<ProjectGroup>

    /**
     * A plain insert. A group id that already exists fails.
     */
    @Insert
    suspend fun addProjectGroup(group: ProjectGroup)

    /**
     * Writes only the ProjectGroupName columns to the row with the same id.
     */
    @Update(entity = ProjectGroup::class)
    suspend fun updateName(name: ProjectGroupName)

    @Query("UPDATE $TABLE_NAME SET deleted = 1, updateDate = :updateDate WHERE id = :id")
    suspend fun deleteProjectGroup(id: String, updateDate: Date)
}

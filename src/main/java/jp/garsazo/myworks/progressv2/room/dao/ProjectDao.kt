package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.ProjectArchived
import jp.garsazo.myworks.progressv2.room.table.ProjectCalcAchieve
import jp.garsazo.myworks.progressv2.room.table.ProjectDescription
import jp.garsazo.myworks.progressv2.room.table.ProjectDueDate
import jp.garsazo.myworks.progressv2.room.table.ProjectFinishDate
import jp.garsazo.myworks.progressv2.room.table.ProjectGroupIdModel
import jp.garsazo.myworks.progressv2.room.table.ProjectHeader
import jp.garsazo.myworks.progressv2.room.table.ProjectName
import jp.garsazo.myworks.progressv2.room.table.ProjectStartDate

@Dao
interface ProjectDao {
    companion object {
        const val TABLE_NAME = "projects"
    }

    /**
     * A plain insert. A project id that already exists fails.
     */
    @Insert
    suspend fun addProject(project: Project)

    /**
     * Returns every row, deleted and archived projects included.
     */
    @Query("SELECT * FROM $TABLE_NAME")
    suspend fun getWholeProjects(): List<Project>

    /**
     * Returns null when no project has this id.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE id = :projectId")
    suspend fun getProjectOrNull(projectId: String): Project?

    @Query("SELECT name FROM $TABLE_NAME WHERE id = :projectId")
    suspend fun getProjectName(projectId: String?): String

    /**
     * Writes only the columns of ProjectCalcAchieve to the row with the same id. Unmatched ids
     * change nothing.
     */
    @Update(entity = Project::class)
    suspend fun updateCalcAchieve(calcAchieve: ProjectCalcAchieve)

    /**
     * Deleted projects are included.
     */
    @Query("SELECT id FROM $TABLE_NAME WHERE groupId = :groupId")
    suspend fun getProjectIdsByGroupId(groupId: String): List<String>

    /** Leaves the group's projects ungrouped (its group was deleted). */
    @Query("UPDATE $TABLE_NAME SET groupId = NULL, updateDate = :updateDate WHERE groupId = :groupId")
    suspend fun clearGroupId(groupId: String, updateDate: Date)

    /** Sync: rows downloaded from the remote copy replace the local ones. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertProjects(projects: List<Project>)

    /**
     * Each of these partial updates writes only its class's columns to the row matched by id.
     */
    @Update(entity = Project::class)
    suspend fun updateName(name: ProjectName)

    @Update(entity = Project::class)
    suspend fun updateDescription(description: ProjectDescription)

    @Update(entity = Project::class)
    suspend fun updateStartDate(startDate: ProjectStartDate)

    @Update(entity = Project::class)
    suspend fun updateDueDate(dueDate: ProjectDueDate)

    @Update(entity = Project::class)
    suspend fun updateFinishDate(finishDate: ProjectFinishDate)

    @Update(entity = Project::class)
    suspend fun updateGroupId(groupId: ProjectGroupIdModel)

    @Update(entity = Project::class)
    suspend fun updateHeader(header: ProjectHeader)

    @Update(entity = Project::class)
    suspend fun updateArchived(archived: ProjectArchived)

    /** Soft delete, as in the remote copy: deleted = 1. */
    @Query("UPDATE $TABLE_NAME SET deleted = 1, updateDate = :updateDate WHERE id = :id")
    suspend fun deleteProject(id: String, updateDate: Date)
}

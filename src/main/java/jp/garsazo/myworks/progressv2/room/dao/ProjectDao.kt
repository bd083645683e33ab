package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.ProjectCalcAchieve

@Dao
interface ProjectDao {
    companion object {
        const val TABLE_NAME = "projects"
    }

    @Insert
    suspend fun addProject(project: Project)

    @Query("SELECT * FROM $TABLE_NAME")
    suspend fun getWholeProjects(): List<Project>

    @Query("SELECT * FROM $TABLE_NAME WHERE id = :projectId")
    suspend fun getProjectOrNull(projectId: String): Project?

    @Query("SELECT name FROM $TABLE_NAME WHERE id = :projectId")
    suspend fun getProjectName(projectId: String?): String

    @Update(entity = Project::class)
    suspend fun updateCalcAchieve(calcAchieve: ProjectCalcAchieve)

    @Query("SELECT id FROM $TABLE_NAME WHERE groupId = :groupId")
    suspend fun getProjectIdsByGroupId(groupId: String): List<String>

    /** Leaves the group's projects ungrouped (its group was deleted). */
    @Query("UPDATE $TABLE_NAME SET groupId = NULL, updateDate = :updateDate WHERE groupId = :groupId")
    suspend fun clearGroupId(groupId: String, updateDate: Date)
}

package jp.garsazo.myworks.progressv2.room.dao

import android.database.sqlite.SQLiteException
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import jp.garsazo.myworks.progressv2.room.table.Subtask
import jp.garsazo.myworks.progressv2.room.table.SubtaskAchieve
import jp.garsazo.myworks.progressv2.room.table.SubtaskAchieveWithIndividual
import jp.garsazo.myworks.progressv2.room.table.SubtaskCalcAchieve
import jp.garsazo.myworks.progressv2.room.table.SubtaskCalcOption
import jp.garsazo.myworks.progressv2.room.table.SubtaskChildren
import jp.garsazo.myworks.progressv2.room.table.SubtaskChildrenIsNeedCalc
import jp.garsazo.myworks.progressv2.room.table.SubtaskCopiedItem
import jp.garsazo.myworks.progressv2.room.table.SubtaskDescription
import jp.garsazo.myworks.progressv2.room.table.SubtaskDueDate
import jp.garsazo.myworks.progressv2.room.table.SubtaskListItem
import jp.garsazo.myworks.progressv2.room.table.SubtaskName
import jp.garsazo.myworks.progressv2.room.table.SubtaskSort
import jp.garsazo.myworks.progressv2.room.table.SubtaskStartDate
import jp.garsazo.myworks.progressv2.room.table.SubtaskTaskIdAndParentId
import jp.garsazo.myworks.progressv2.room.table.SubtaskTodayUpdate
import jp.garsazo.myworks.progressv2.room.table.SubtaskTodaysSort
import jp.garsazo.myworks.progressv2.room.table.SubtaskWeight
import java.util.Date

@Dao
interface SubtaskDao {
    companion object {
        const val TABLE_NAME = "subtasks"

        // Copy
        const val COPY_TYPE_SUBTASK = "subtask"
        const val COPY_TYPE_PROJECT = "project"
        const val COPY_TYPE_TASK = "task"

        // weight as WeightUtil.effectiveWeight counts it
        const val EFFECTIVE_WEIGHT = "(CASE WHEN weight > 0 THEN weight ELSE 1 END)"
    }

    @Insert
    suspend fun addSubtask(subtask: Subtask): Long

    /** Sync: rows downloaded from the remote copy replace the local ones. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSubtasks(subtasks: List<Subtask>)

    suspend fun addSubtaskConsideringMaxSort(subtask: Subtask) {
        // projectId and taskId must be non-null here, or the !! throws before anything is
        // inserted.
        val currentProjectId = subtask.projectId!!
        val currentTaskId = subtask.taskId!!
        val currentParentId = subtask.parentId
        // Once a sibling already has sort Int.MAX_VALUE, new siblings also get Int.MAX_VALUE
        // instead of max+1, so an unsorted group stays unsorted.
        if (hasSubtaskWithMaxSort(currentProjectId, currentTaskId, currentParentId)) {
            subtask.sort = Int.MAX_VALUE
        } else {
            // -1 when the parent has no sorted children, so the first child gets sort 0.
            var currentMaxSort = getCurrentMaxSortForParent(currentProjectId, currentTaskId, currentParentId) ?: -1
            subtask.sort = currentMaxSort + 1
        }
        addSubtask(subtask)
    }

    /**
     * "parent_id IS" matches NULL as well, so top-level subtasks compare equal. COALESCE gives 0
     * when no row has Int.MAX_VALUE, which reads as false, and Int.MAX_VALUE reads as true.
     */
    @Query("SELECT COALESCE(MAX(sort),0) FROM $TABLE_NAME WHERE projectId = :projectId AND taskId = :taskId AND parentId IS :parentId AND sort = ${Int.MAX_VALUE};")
    suspend fun hasSubtaskWithMaxSort(projectId: String, taskId: String, parentId: String?): Boolean

    /**
     * Int.MAX_VALUE rows are left out so that the next value is max+1 and does not overflow.
     * Returns null when there are no other siblings.
     */
    @Query("SELECT MAX(sort) FROM $TABLE_NAME WHERE projectId = :projectId AND taskId = :taskId AND parentId IS :parentId AND sort != ${Int.MAX_VALUE};")
    suspend fun getCurrentMaxSortForParent(projectId: String, taskId: String, parentId: String?): Int?
    @Transaction
    suspend fun copy(thisSubtaskId: String, newSubtaskId: String, today: Date) {
        // The copied root always gets sort Int.MAX_VALUE, so it lands after every sorted sibling
        // and is found by the Int.MAX_VALUE queries below.
        copyThisSubtask(thisSubtaskId, newSubtaskId, today, Int.MAX_VALUE)
        // Copies every row whose parent_subtask_path contains "/<thisSubtaskId>/", i.e.
        // descendants below the first level; the "%/id/%" pattern needs a segment after the id, so
        // direct children whose path ends in "/id" are not matched here. Each copy keeps the old
        // id in temp_id and gets temp_parent_path "/<newSubtaskId>" so it can be found again.
        copySubtaskToNewSubtask(newSubtaskId, thisSubtaskId, "%/$thisSubtaskId/%", today)
        // Runs after both inserts, because copySubtask rewrites each copied row's path by looking
        // up new ids through temp_id, which only exist once every copy is in the table.
        copySubtask(getCopiedSubtaskDescendantsForNewSubtask(newSubtaskId), newSubtaskId, COPY_TYPE_SUBTASK, thisSubtaskId)
    }

    /**
     * temp_id holds the source id and temp_parent_path holds the source path, so later steps can
     * map old ids to new ones; both are cleared at the end of copySubtask.
     */
    @Query("INSERT INTO subtasks (id, task_id, parent_id, calc_option, calc_option_updated_at, sort, weight, achieve, achieve_calc, name, description, due_date, start_date, created_at, updated_at, parent_subtask_path, parent_subtask_name_path, project_id, temp_id, icon_info, color_scheme_info, temp_parent_path) SELECT :newSubtaskId, task_id, parent_id, calc_option, calc_option_updated_at, :sort, weight, achieve, achieve_calc, name, description, due_date, start_date, :date, :date, parent_subtask_path, parent_subtask_name_path, project_id, id, icon_info, color_scheme_info, parent_subtask_path FROM ${TABLE_NAME} THIS where THIS.id = :subtaskId")
    suspend fun copyThisSubtask(subtaskId: String, newSubtaskId: String, date: Date, sort: Int): Long // 最初のINSERT

    /**
     * id is left out of the column list so the table assigns it, and the source root itself is
     * excluded by id even if its own path would match the pattern.
     */
    @Query("INSERT INTO $TABLE_NAME (task_id, parent_id, calc_option, calc_option_updated_at, sort, weight, achieve, achieve_calc, name, description, due_date, start_date, created_at, updated_at, parent_subtask_path, parent_subtask_name_path, project_id, temp_id, icon_info, color_scheme_info, temp_parent_path) SELECT task_id, parent_id, calc_option, calc_option_updated_at, sort, weight, achieve, achieve_calc, name, description, due_date, start_date, :date, :date, parent_subtask_path, parent_subtask_name_path, project_id, id, icon_info, color_scheme_info, '/' || :newSubtaskId FROM $TABLE_NAME WHERE parent_subtask_path LIKE :parentLikePath COLLATE NOCASE AND id != :originalSubtaskId")
    suspend fun copySubtaskToNewSubtask(newSubtaskId: String, originalSubtaskId: String, parentLikePath: String, date: Date) // 2度目以降のINSERT

    @Query("select id, parent_subtask_path from subtasks where temp_parent_path = '/' || :subtaskId")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskDescendantsForNewSubtask(subtaskId: String): List<SubtaskCopiedItem>

    @Query("INSERT INTO subtasks (id, taskId, parentId, depth, individualCalc, maxValue, individualValue, sort, weight, achieve, name, description, dueDate, startDate, createDate, updateDate, parentSubtaskPath, projectId, originalId, tmpParentId) SELECT lower(hex(randomblob(10))), :newTaskId, parentId, depth, individualCalc, maxValue, individualValue, sort, weight, achieve, name, description, dueDate, startDate, :date, :date, parentSubtaskPath, projectId, id, parentSubtaskPath FROM $TABLE_NAME WHERE taskId = :originalTaskId")
    @Throws(SQLiteException::class)
    suspend fun copySubtaskToNewTask(originalTaskId: String, newTaskId: String, date: Date)
    /**
     * Matches paths with at least two "/" segments, i.e. rows two or more levels below a top-level
     * subtask.
     */
    @Query("SELECT id, parent_subtask_path FROM $TABLE_NAME WHERE project_id = :projectId and parent_subtask_path LIKE '%/%/%'")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskThirdDepthOrMoreForNewProject(projectId: String): List<SubtaskCopiedItem>

    @Query("SELECT id, parentSubtaskPath FROM $TABLE_NAME WHERE taskId = :taskId and parentSubtaskPath LIKE '%/%/%'")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskThirdDepthOrMoreForNewTask(taskId: String): List<SubtaskCopiedItem>

    /**
     * Top-level rows only: their path contains no "/".
     */
    @Query("select * from $TABLE_NAME where taskId = :taskId and parentSubtaskPath not like '%/%'")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskFromTask(taskId: String): List<Subtask>

    @Query("select id from $TABLE_NAME where temp_id = :parentId")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskNewParentId(parentId: String): String?
    @Query("select id from $TABLE_NAME where originalId = :parentId and taskId = :taskId")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskNewParentIdInTask(parentId: String, taskId: String): String?
    @Query("update subtasks set parentSubtaskPath = :newParentPath, parentId = :parentId where taskId = :taskId and parentSubtaskPath = :originalParentPath")
    @Throws(SQLiteException::class)
    suspend fun updateParentPathForNewTask(taskId: String, originalParentPath: String, newParentPath: String, parentId: String?)
    @Query("update subtasks set originalId = null where taskId = :taskId")
    @Throws(SQLiteException::class)
    suspend fun updateClearTempCopiedPathForTask(taskId: String)
    @Transaction
    suspend fun copySubtask(
        descendantItems: List<SubtaskCopiedItem>,
        newId: String,
        type: String,
        rootOriginalId: String? = null
    ) {
        if (descendantItems.isNotEmpty()) {
            val tempNewParentIdMap = mutableMapOf<String, String>()

            descendantItems.forEach { item ->
                val parentPath = item.parentSubtaskPath

                val parentIds = parentPath?.split("/")
                val newPath = StringBuilder()
                var shouldDelete = false
                var directParentId: String? = null

                // Subtask copies start off rewriting nothing: path segments above the copied root
                // are kept as they are. Task and project copies map every segment from the first
                // one.
                var isInsideCopy = if (type == SubtaskDao.COPY_TYPE_SUBTASK) false else true
                // Empty strings come from the leading "/" of a path; for example "/a/b" splits
                // into "", "a", "b" and only "a" and "b" are mapped.
                parentIds?.filter { it != "" }
                    ?.let { filteredIds ->
                        for (originalId in filteredIds) {
                            if (isInsideCopy) {
                                // The map keeps each old id's new id for the rest of this call, so
                                // a parent shared by many descendants is looked up in the database
                                // only once.
                                val newParentId = tempNewParentIdMap[originalId] ?: when (type) {
                                    SubtaskDao.COPY_TYPE_TASK -> {
                                        getCopiedSubtaskNewParentIdInTask(originalId, newId)
                                    }
                                    SubtaskDao.COPY_TYPE_PROJECT -> {
                                        getCopiedSubtaskNewParentIdInProject(originalId, newId)
                                    }
                                    SubtaskDao.COPY_TYPE_SUBTASK -> {
                                        getCopiedSubtaskNewParentIdInSubtask(originalId, newId)
                                    }
                                    else -> {
                                        getCopiedSubtaskNewParentId(originalId)
                                    }
                                }
                                // When an ancestor has no copy in this scope, the path cannot be
                                // rebuilt, so the copied row is deleted instead of being left
                                // pointing at original rows.
                                if (newParentId == null) {
                                    shouldDelete = true
                                    break
                                } else {
                                    if (!tempNewParentIdMap.containsKey(originalId)) {
                                        tempNewParentIdMap[originalId] = newParentId
                                    }
                                    newPath.append("$newParentId/")
                                }
                                // After the loop, directParentId is the new id of the last
                                // segment, which is the direct parent, and becomes parent_id.
                                directParentId = newParentId
                            } else {
                                // The first time the root's old id appears, it maps to newId;
                                // every segment after it is then looked up as a copy.
                                if (originalId == rootOriginalId) {
                                    isInsideCopy = true
                                    if (!tempNewParentIdMap.containsKey(originalId)) {
                                        tempNewParentIdMap[originalId] = newId
                                    }
                                    newPath.append("$newId/")
                                    directParentId = newId
                                } else {
                                    newPath.append("$originalId/")
                                }
                            }
                        }
                    }
                if (shouldDelete) {
                    //自分自身削除
                    deleteSubtask(item.id)
                } else if (parentPath != null) {
                    // PATH更新
                    val parentSubtaskPath = "/${newPath}"
                    when (type) {
                        SubtaskDao.COPY_TYPE_TASK -> {
                            // The update matches on the old path rather than item.id, so every
                            // copied row sharing that path is rewritten in one statement; repeated
                            // items with the same path then match nothing.
                            updateParentPathForNewTask(newId, parentPath, parentSubtaskPath, directParentId)
                        }
                        SubtaskDao.COPY_TYPE_PROJECT -> {
                            updateParentPathForNewProject(newId, parentPath, parentSubtaskPath, directParentId)
                        }
                        SubtaskDao.COPY_TYPE_SUBTASK -> {
                            updateParentPathForNewSubtask(newId, parentPath, parentSubtaskPath, directParentId)
                        }
                    }
                }
            }
        }
        // temp_id is cleared even when there were no descendants, so a later copy does not match
        // these rows. The else branch clears temp_id in every row of the table.
        when (type) {
            SubtaskDao.COPY_TYPE_TASK -> {
                updateClearTempCopiedPathForTask(newId)
            }
            SubtaskDao.COPY_TYPE_PROJECT -> {
                updateClearTempCopiedPathForProject(newId)
            }
            SubtaskDao.COPY_TYPE_SUBTASK -> {
                updateClearTempCopiedPathForSubtask(newId)
            }
            else -> {
                updateClearTempCopiedPath()
            }
        }
    }
    @Query("DELETE FROM $TABLE_NAME WHERE id = :id")
    suspend fun deleteSubtask(id: String)
    @Query("DELETE FROM $TABLE_NAME WHERE parent_subtask_path LIKE :parentSubtaskPath")
    suspend fun deleteSubtaskChildren(parentSubtaskPath: String)
    @Query("DELETE FROM $TABLE_NAME WHERE projectId = :projectId AND taskId = :taskId")
    suspend fun deleteSubtasks(projectId: String, taskId: String)
    @Query("DELETE FROM $TABLE_NAME WHERE project_id = :projectId")
    suspend fun deleteSubtasksOfProject(projectId: String)
    /**
     * Ordering by path puts shallower rows before deeper ones, and created_at then id make the
     * order among siblings stable.
     */
    @Query("SELECT id FROM $TABLE_NAME WHERE parent_subtask_path LIKE :parentPathPattern COLLATE NOCASE ORDER BY parent_subtask_path, created_at, id")
    suspend fun getDescendantSubtaskIds(
        parentPathPattern: String
    ): List<String>

    @Query("SELECT id FROM $TABLE_NAME WHERE parent_subtask_path LIKE :parentPath ORDER BY created_at;")
    suspend fun getChildren(parentPath: String): List<String>

    @Query("SELECT MAX(sort) as sort, calc_option, weight FROM $TABLE_NAME WHERE parent_subtask_path = :parentPath;")
    suspend fun getChildrenWithMaxValue(parentPath: String): List<SubtaskCalcOption>
    @Update(entity = Subtask::class)
    suspend fun updateCalcOption(subtaskCalcOption: SubtaskCalcOption)
    @Update(entity = Subtask::class)
    suspend fun updateSort(sortList: List<SubtaskSort>)
    @Update(entity = Subtask::class)
    suspend fun updateWeight(subtaskWeight: SubtaskWeight)

    /**
     * achieve_calc 10000 counts as complete and 0 as not started. notAllCompleted counts rows with
     * any progress, including complete ones.
     */
    @Query(
        "SELECT " +
                "COUNT(*) AS cnt, " +
                "MAX(achieveUpdateDate) AS maxUpdateDate, " +
                "MAX(depth) AS maxDepth " +
                "FROM $TABLE_NAME " +
                "where taskId = :taskId AND deleted = 0"
    )
    suspend fun getSubtaskChildrenIsNeedCalcOfTask(taskId: String): SubtaskChildrenIsNeedCalc

    @Query(
        "SELECT " +
                "achieve, " +
                "COUNT(CASE WHEN achieve_calc != 0 THEN 1 ELSE NULL END) AS notAllCompleted, " +
                "COUNT(CASE WHEN achieve_calc = 10000 THEN 1 ELSE NULL END) AS completedCount, " +
                "COUNT(*) as total " +
                "FROM $TABLE_NAME " +
                "where parent_id = :parentId"
    )
    suspend fun getSubtaskChildrenIsNeedCalc(parentId: String): SubtaskChildrenIsNeedCalc


    /**
     * One row per parent of the task's subtasks at the depth: calcAchieve is the children's
     * achieve averaged by their weight (an unset weight 0 counts as 1, as WeightUtil says).
     */
    @Query("SELECT parentSubtaskPath, depth, parentId, SUM(achieve * $EFFECTIVE_WEIGHT) AS sumAchieve, COUNT(*) AS count, SUM(achieve * $EFFECTIVE_WEIGHT) / SUM($EFFECTIVE_WEIGHT) AS calcAchieve FROM $TABLE_NAME WHERE taskId = :id AND depth = :depth AND deleted = 0 GROUP BY parentId")
    suspend fun getSubtaskChildrenAchieveOfTaskOnTheDepth(id: String, depth: Int): List<SubtaskChildren>

    /**
     * LIKE with no wildcard in id acts as equality, except that any "%" or "_" in the id act as
     * wildcards.
     */
    @Query("SELECT achieve_calc, weight, id, parent_id, task_id FROM $TABLE_NAME WHERE parent_id LIKE :id")
    suspend fun getSubtaskChildrenAchieve(id: String): List<SubtaskChildren>
    @Query("SELECT * FROM $TABLE_NAME ORDER BY projectId, taskId")
    suspend fun getWholeSubtasks(): List<Subtask>
    @Query("SELECT id FROM $TABLE_NAME WHERE projectId = :projectId AND taskId = :taskId ORDER BY projectId, taskId")
    suspend fun getSubtaskIdsByProjectAndTaskId(projectId: String, taskId: String): List<String>
    @Query("SELECT * FROM $TABLE_NAME WHERE project_id = :projectId ORDER BY sort")
    suspend fun getSubtasksByProject(projectId: String): List<Subtask>
    @Query("SELECT * FROM $TABLE_NAME WHERE id = :id")
    suspend fun getSubtask(id: String): Subtask
    @Update
    suspend fun updateSubtask(subtask: Subtask)

    @Update(entity = Subtask::class)
    suspend fun updateAchieve(subtaskAchieve: SubtaskAchieve)

    @Update(entity = Subtask::class)
    suspend fun updateCalcAchieve(subtaskCalcAchieve: SubtaskCalcAchieve)

    @Update(entity = Subtask::class)
    suspend fun updateAchieveWithIndividual(subtaskAchieveWithIndividual: SubtaskAchieveWithIndividual)

    @Update(entity = Subtask::class)
    suspend fun updateName(subtaskName: SubtaskName)

    @Update(entity = Subtask::class)
    suspend fun updateDescription(subtaskDescription: SubtaskDescription)

    @Update(entity = Subtask::class)
    suspend fun updateDueDate(subtaskDueDate: SubtaskDueDate)

    @Update(entity = Subtask::class)
    suspend fun updateStartDate(subtaskStartDate: SubtaskStartDate)

    @Query("SELECT * FROM $TABLE_NAME WHERE project_id = :projectId and task_id = :taskId ORDER BY project_id, task_id")
    suspend fun getAllSubtasksOfTask(projectId: String, taskId: String): List<Subtask>
    @Query("SELECT DISTINCT task_id FROM $TABLE_NAME WHERE project_id = :projectId AND sort = :maxValue AND parent_subtask_path not like '%/%'")
    suspend fun getTaskIdsOfNotSortInFirstDepth(projectId: String, maxValue: Int): List<String>
    @Query("SELECT MAX(sort) + 1 FROM $TABLE_NAME WHERE project_id = :projectId AND task_id = :taskId AND parent_subtask_path not like '%/%'")
    suspend fun getSortMaxValueInFirstDepthChild(projectId: String, taskId: String): Long
    @Query("SELECT DISTINCT task_id, parent_id FROM $TABLE_NAME WHERE project_id = :projectId AND sort = :maxValue AND parent_subtask_path not like '%/%'")
    suspend fun getParentIdsOfNoSort(projectId: String, maxValue: Int): List<SubtaskTaskIdAndParentId>

    @Query("SELECT DISTINCT parent_id FROM $TABLE_NAME WHERE project_id = :projectId AND task_id = :taskId AND sort = :maxValue AND parent_subtask_path not like '%/%'")
    suspend fun getParentIdsOfNoSortInTask(projectId: String, taskId: String, maxValue: Int): List<String>
    /**
     * Children exactly one level below parentPath: at least one "/" segment after it but not two.
     */
    @Query("SELECT DISTINCT parent_id FROM $TABLE_NAME WHERE project_id = :projectId AND task_id = :taskId AND sort = :maxValue AND parent_subtask_path like :parentPath || '/%' AND parent_subtask_path not like :parentPath || '/%/%'")
    suspend fun getParentIdsOfNoSortInParent(projectId: String, taskId: String, parentPath: String, maxValue: Int): List<String>
    @Query("SELECT id FROM $TABLE_NAME WHERE project_id = :projectId AND task_id = :taskId AND parent_id is null ORDER BY created_at")
    suspend fun getIdsInFirstDepthOrderByCreated(projectId: String, taskId: String): List<String>
    @Query("SELECT id FROM $TABLE_NAME WHERE project_id = :projectId AND parent_id = :parentId ORDER BY created_at")
    suspend fun getIdsHasParentOrderByCreated(projectId: String, parentId: String): List<String>
    @Query("SELECT id FROM $TABLE_NAME WHERE task_id = :taskId")
    suspend fun getAllSubtaskIdsByTask(taskId: String): List<String>
    @RawQuery(observedEntities = [Subtask::class])
    suspend fun getAllSubtaskQuery(query: SupportSQLiteQuery): List<SubtaskListItem>
    @RawQuery(observedEntities = [Subtask::class])
    suspend fun getSubtasksQuery(query: SupportSQLiteQuery): List<Subtask>
    @Query("SELECT name FROM $TABLE_NAME WHERE id = :id")
    suspend fun getSubtaskOnlyName(id: String): String
    @Query("SELECT id, name FROM $TABLE_NAME WHERE id IN (:ids)")
    suspend fun getSubtaskNamesByIds(ids: List<String>): List<SubtaskName>
    @RawQuery(observedEntities = [Subtask::class])
    suspend fun getSubtaskParentsName(query: SupportSQLiteQuery): List<SubtaskName>
    @Update(entity = Subtask::class)
    suspend fun updateTodaysSort(todaysSort: SubtaskTodaysSort)

    @Query("SELECT * FROM $TABLE_NAME WHERE project_id = :projectId AND updated_at >= :today")
    suspend fun getTodayUpdateSubtasks(projectId: String, today: Date): List<SubtaskTodayUpdate>

    @Query("UPDATE subtasks SET achieve_calc = 10000, achieve = 10000, updated_at = :updateDate WHERE id = :id")
    suspend fun updateAchieveDoneWithIndividual(id: String, updateDate: Date)
    @Query("UPDATE subtasks SET achieve_calc = 0, achieve = 0, updated_at = :updateDate WHERE id = :id")
    suspend fun updateAchieveUndoneWithIndividualQuery(id: String, updateDate: Date)

    /**
     * updateDate is accepted but not written, so updated_at stays as it was.
     */
    @Query("UPDATE subtasks SET achieve = :achieve WHERE id in (:subtaskIds)")
    suspend fun bulkUpdateAchieveByIds(subtaskIds: List<String>, achieve: Int, updateDate: Date)

    @Query(
        "UPDATE subtasks " +
                "SET " +
                "achieve_calc = 10000, " +
                "achieve = 10000, " +
                "updated_at = :updateDate " +
                "WHERE " +
                "parent_subtask_path like :parentPath"
    )
    suspend fun updateMultipleAchieveDone(updateDate: Date, parentPath: String)

    @Query(
        "UPDATE subtasks " +
                "SET " +
                "achieve_calc = 0, " +
                "achieve = 0, " +
                "updated_at = :updateDate " +
                "WHERE " +
                "parent_subtask_path like :parentPath"
    )
    suspend fun updateMultipleAchieveUndone(updateDate: Date, parentPath: String)

    @Query("UPDATE $TABLE_NAME SET projectId = :newProjectId WHERE projectId = :oldProjectId AND taskId = :taskId")
    suspend fun updateProjectId(oldProjectId: String, newProjectId: String, taskId: String)

    @Query("select * from $TABLE_NAME where project_id = :projectId and parent_subtask_path not like '%/%'")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskFromProject(projectId: String): List<Subtask>
    @Query("SELECT * FROM $TABLE_NAME WHERE parent_subtask_path LIKE :parentPath  AND parent_subtask_path LIKE  '%/%' collate nocase")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskFromParentPath(parentPath: String): List<Subtask>
    @Query("select id from $TABLE_NAME where temp_id = :parentId and project_id = :projectId")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskNewParentIdInProject(parentId: String, projectId: String): String?
    @Query("select id from $TABLE_NAME where temp_id = :parentId and temp_parent_path = '/' || :subtaskId")
    @Throws(SQLiteException::class)
    suspend fun getCopiedSubtaskNewParentIdInSubtask(parentId: String, subtaskId: String): String?
    @Query("update subtasks set parent_subtask_path = :newParentPath, parent_id = :parentId where project_id = :projectId and parent_subtask_path = :originalParentPath")
    @Throws(SQLiteException::class)
    suspend fun updateParentPathForNewProject(
        projectId: String,
        originalParentPath: String,
        newParentPath: String,
        parentId: String?
    )
    @Query("update subtasks set parent_subtask_path = :newParentPath, parent_id = :parentId where temp_parent_path = '/' || :subtaskId and parent_subtask_path = :originalParentPath")
    @Throws(SQLiteException::class)
    suspend fun updateParentPathForNewSubtask(
        subtaskId: String,
        originalParentPath: String,
        newParentPath: String,
        parentId: String?
    )
    /**
     * Each copied row's parent_id still holds the original parent id; it is swapped for the id of
     * the row whose temp_id equals it within the new project. If no such row exists, the subquery
     * gives NULL.
     */
    @Query("update subtasks set parent_id = (select copied.id from subtasks copied where copied.temp_id = subtasks.parent_id and copied.project_id = :projectId) where project_id = :projectId and temp_id is not null and parent_id is not null")
    @Throws(SQLiteException::class)
    suspend fun updateCopiedSubtasksSecondDepthForNewProject(projectId: String)
    /**
     * Only direct children of the copied root are changed: their parent_id equals the root's
     * temp_id, which is the source root's id.
     */
    @Query("update subtasks set parent_id = :subtaskId where temp_parent_path = '/' || :subtaskId and parent_id = (select temp_id from subtasks where id = :subtaskId)")
    @Throws(SQLiteException::class)
    suspend fun updateCopiedSubtasksSecondDepthForNewSubtask(subtaskId: String)
    @Query("update subtasks set parentId = (select copied.id from subtasks copied where copied.originalId = subtasks.parentId and copied.taskId = :taskId) where taskId = :taskId and originalId is not null and parentId is not null")
    @Throws(SQLiteException::class)
    suspend fun updateCopiedSubtasksSecondDepthForNewTask(taskId: String)
    @Query("update subtasks set temp_id = null where project_id = :projectId")
    @Throws(SQLiteException::class)
    suspend fun updateClearTempCopiedPathForProject(projectId: String)
    /**
     * Clears both the copies and the root, which is matched by id since its temp_parent_path is
     * the source path and not "/<id>".
     */
    @Query("update subtasks set temp_id = null, temp_parent_path = null where temp_parent_path = '/' || :subtaskId or id = :subtaskId")
    @Throws(SQLiteException::class)
    suspend fun updateClearTempCopiedPathForSubtask(subtaskId: String)
    /**
     * Has no filter, so it clears temp_id across every subtask.
     */
    @Query("update subtasks set temp_id = null")
    @Throws(SQLiteException::class)
    suspend fun updateClearTempCopiedPath()

    // プロジェクトコピー用
    @Query(
        "INSERT INTO $TABLE_NAME (" +
                "project_id," +
                "task_id," +
                "parent_id," +
                "parent_subtask_path," +
                "sort," +
                "temp_id," +
                "parent_subtask_name_path," +
                "created_at," +
                "updated_at," +
                "name," +
                "weight," +
                "description," +
                "due_date," +
                "start_date," +
                "achieve," +
                "achieve_calc," +
                "calc_option," +
                "calc_option_updated_at," +
                "icon_info," +
                "color_scheme_info," +
                "temp_parent_path" +
                ")" +
                " select :newProjectId," +
                "task_id," +
                "parent_id," +
                "parent_subtask_path," +
                "sort," +
                "id," +
                "parent_subtask_name_path," +
                ":date," +
                ":date," +
                "name," +
                "weight," +
                "description," +
                "due_date," +
                "start_date," +
                "achieve," +
                "achieve_calc," +
                "calc_option," +
                "calc_option_updated_at," +
                "icon_info," +
                "color_scheme_info," +
                "parent_subtask_path" +
                " from $TABLE_NAME where project_id = :originalProjectId"
    )
    suspend fun copySubtaskToNewProject(originalProjectId: String, newProjectId: String, date: Date)

/**
 * Counts rows that are complete and were updated since the given time; a row updated again after
 * completion is counted by that later time.
 */
@Query("SELECT COUNT(*) FROM $TABLE_NAME WHERE achieve_calc = 10000 AND updated_at >= :since")
suspend fun getCompletedSubtaskCountSince(since: Date): Int

/**
 * Groups by calendar day, using strftime, of updated_at as it is stored; newest day first.
 */
@Query("SELECT strftime('%Y-%m-%d', updated_at) as date, COUNT(*) as count FROM $TABLE_NAME WHERE achieve_calc = 10000 AND updated_at >= :since GROUP BY strftime('%Y-%m-%d', updated_at) ORDER BY date DESC")
suspend fun getDailyCompletedSubtaskCountSince(since: Date): List<DailySubtaskCompletionCount>

@Query("SELECT strftime('%Y-%m-%d', created_at) as date, COUNT(*) as count FROM $TABLE_NAME WHERE created_at >= :since GROUP BY strftime('%Y-%m-%d', created_at) ORDER BY date DESC")
suspend fun getDailyCreatedSubtaskCountSince(since: Date): List<DailySubtaskCreationCount>

/**
 * limit defaults to 100, newest first.
 */
@Query("SELECT DISTINCT id, name, project_id as projectId, task_id as taskId FROM $TABLE_NAME WHERE created_at >= :since ORDER BY created_at DESC LIMIT :limit")
suspend fun getCreatedSubtasksSince(since: Date, limit: Int = 100): List<CreatedSubtaskItem>

}

package jp.garsazo.myworks.progressv2.room.dao

import android.database.sqlite.SQLiteException
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import java.util.Date
import jp.garsazo.myworks.progressv2.model.AllTaskItem
import jp.garsazo.myworks.progressv2.room.table.ProjectTaskCountBatch
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.room.table.TaskAchieve
import jp.garsazo.myworks.progressv2.room.table.TaskAchieveUpdateDate
import jp.garsazo.myworks.progressv2.room.table.TaskAchieveWithIndividual
import jp.garsazo.myworks.progressv2.room.table.TaskCalcAchieve
import jp.garsazo.myworks.progressv2.room.table.TaskCalcOption
import jp.garsazo.myworks.progressv2.room.table.TaskChildrenIsNeedCalc
import jp.garsazo.myworks.progressv2.room.table.TaskCopiedItem
import jp.garsazo.myworks.progressv2.room.table.TaskCountWithDone
import jp.garsazo.myworks.progressv2.room.table.TaskDescription
import jp.garsazo.myworks.progressv2.room.table.TaskDueDate
import jp.garsazo.myworks.progressv2.room.table.TaskForReport
import jp.garsazo.myworks.progressv2.room.table.TaskHeader
import jp.garsazo.myworks.progressv2.room.table.TaskName
import jp.garsazo.myworks.progressv2.room.table.TaskOfProject
import jp.garsazo.myworks.progressv2.room.table.TaskReminderItem
import jp.garsazo.myworks.progressv2.room.table.TaskSort
import jp.garsazo.myworks.progressv2.room.table.TaskStartDate
import jp.garsazo.myworks.progressv2.room.table.TaskTodaysSort
import jp.garsazo.myworks.progressv2.room.table.TaskWeight
import jp.garsazo.myworks.progressv2.room.table.TaskWithChildCount

@Dao
interface TaskDao {
    companion object {
        const val TABLE_NAME = "tasks"
    }

    @Insert
    suspend fun addTask(task: Task): Long

    @Insert
    suspend fun addTasks(tasks: List<Task>): List<Long>

    /**
     * タスクを追加
     * プロジェクトでソートする場合の最大値を考慮
     */
    suspend fun addTaskConsideringMaxSort(task: Task) {
        // The caller must set projectId; a null throws before anything is read or inserted.
        val projectId = task.projectId!!
        // Once any task in the project sits at Int.MAX_VALUE, max+1 would overflow, so the new
        // task also takes Int.MAX_VALUE and ties with it.
        if (hasTaskWithMaxSort(projectId)) {
            task.sort = Int.MAX_VALUE
        } else {
            val maxSort = getCurrentMaxSortNormal(projectId)
            // An empty project returns null from max, so the first task gets sort 0; otherwise max
            // 4 gives 5.
            task.sort = (maxSort ?: -1) + 1
        }
        addTask(task)
    }

    /**
     * タスク複数を追加
     * プロジェクトでソートする場合の最大値を考慮
     * 全てのタスクが同じプロジェクトにあることが前提
     */
    suspend fun addTasksConsideringMaxSort(tasks: List<Task>) {
        // An empty list inserts nothing and reads nothing.
        if (tasks.isEmpty()) return
        // Only the first task's project is checked; a null projectId there skips the whole insert
        // silently.
        val projectId = tasks.first().projectId ?: return
        if (hasTaskWithMaxSort(projectId)) {
            tasks.forEach { it.sort = Int.MAX_VALUE }
        } else {
            val maxSort: Int = getCurrentMaxSortNormal(projectId) ?: -1
            // Sorts follow list order: with max 4 and three tasks, they get 5, 6 and 7.
            tasks.forEachIndexed { index, task ->
                task.sort = maxSort + 1 + index
            }
        }
        addTasks(tasks)
    }

    /**
     * プロジェクト内の [Task.sort] の最大値を返します。
     */
    @Query("SELECT coalesce(max(${Task.TAG_SORT}), 0) FROM ${TABLE_NAME} WHERE ${Task.TAG_PROJECT_ID} = :projectId")
    suspend fun getSortMaxValue(projectId: String): Long

    /**
     * Throws if no row matches, since the return type is non-null.
     */
    @Query("SELECT * FROM ${TABLE_NAME} WHERE ${Task.TAG_TASK_ID} = :taskId")
    suspend fun getTask(taskId: String): Task

    @Query("SELECT ${Task.TAG_PROJECT_ID} FROM ${TABLE_NAME} WHERE ${Task.TAG_TASK_ID} = :taskId")
    suspend fun getProjectIdByTaskId(taskId: String): String?

    @Query("SELECT ${Task.TAG_TASK_ID}, ${Task.TAG_PROJECT_ID} FROM ${TABLE_NAME} WHERE ${Task.TAG_TASK_ID} IN (:taskIds)")
    suspend fun getProjectIdsByTaskIds(taskIds: List<String>): List<TaskProjectId>

    @Query("select * from ${Task.TABLE_NAME}")
    suspend fun getWholeTasks(): List<Task>

    @RawQuery
    suspend fun getAllTaskAndSubtaskForDoneCountQuery(query: SupportSQLiteQuery): List<TaskCountWithDone>

    /**
     * 全タスク・サブタスクに対して達成率計算に必要な情報を一括取得
     */
    @RawQuery
    suspend fun getAllTaskAndSubtaskQuery(query: SupportSQLiteQuery): List<AllTaskItem>

    @RawQuery
    suspend fun getAllTaskQuery(query: SupportSQLiteQuery): List<TaskWithChildCount>

    @RawQuery
    suspend fun searchAllTaskItemsByName(query: SupportSQLiteQuery): List<AllTaskItem>

    @Query("select distinct *  from ${TABLE_NAME} where ${Task.TAG_PROJECT_ID} = :projectId and deleted = 0 order by ${Task.TAG_SORT}")
    suspend fun getProjectTasks(projectId: String): List<TaskOfProject>

    @Query("select distinct *  from ${TABLE_NAME} where ${Task.TAG_PROJECT_ID} = :projectId and ${Task.TAG_IS_COPIED_TASK} = 1")
    suspend fun getCopiedTaskFromProject(projectId: String): List<Task>

    @Update(entity = Task::class)
    suspend fun updateName(taskName: TaskName)

    @Update(entity = Task::class)
    suspend fun updateDescription(taskDescription: TaskDescription)

    @Update(entity = Task::class)
    suspend fun updateTaskHeader(taskHeader: TaskHeader)

    @Update(entity = Task::class)
    suspend fun updateWeight(taskWeight: TaskWeight)

    @Update(entity = Task::class)
    suspend fun updateStartDate(taskStartDate: TaskStartDate)

    @Update(entity = Task::class)
    suspend fun updateDueDate(taskDueDate: TaskDueDate)

    @Update(entity = Task::class)
    suspend fun updateTaskAchieveUpdateDate(taskAchieveUpdateDate: TaskAchieveUpdateDate)

    @Update(entity = Task::class)
    suspend fun updateAchieve(taskAchieve: TaskAchieve)

    @Update(entity = Task::class)
    suspend fun updateAchieveWithIndividual(taskAchieveWithIndividual: TaskAchieveWithIndividual)

    @Update(entity = Task::class)
    suspend fun updateCalcAchieve(taskCalcAchieve: TaskCalcAchieve)

    @Update(entity = Task::class)
    suspend fun updateCalcOption(taskCalcOption: TaskCalcOption)

    /**
     * Every listed task gets the same achieve value and timestamp in one statement.
     */
    @Query("update ${TABLE_NAME} set ${Task.TAG_ACHIEVE} = :achieve, ${Task.TAG_LAST_UPDATED_DATE} = :updateDate where ${Task.TAG_TASK_ID} in (:taskIds)")
    suspend fun bulkUpdateAchieve(taskIds: List<String>, achieve: Int, updateDate: Date)

    /**
     * Moves every task of the original project and resets its create day; no rows are duplicated
     * despite the name.
     */
    @Query("update ${TABLE_NAME} set ${Task.TAG_PROJECT_ID} = :newProjectId, ${Task.TAG_CREATE_DAY} = :date where ${Task.TAG_PROJECT_ID} = :originalProjectId")
    suspend fun copyTaskToNewProject(originalProjectId: String, newProjectId: String, date: Date)

    @Query("select * from ${TABLE_NAME} where ${Task.TAG_PROJECT_ID} = :projectId")
    suspend fun getTasksByProject(projectId: String): List<Task>

    @Query("select * from ${TABLE_NAME} where ${Task.TAG_MILESTONE_ID} = :milestoneId")
    suspend fun getTasksByMilestone(milestoneId: String): List<Task>

    @Query("select * from ${TABLE_NAME} where ${Task.TAG_MILESTONE_ID} in (:milestoneIds)")
    suspend fun getTasksByMilestoneIds(milestoneIds: List<String>): List<Task>

    @Query("update ${TABLE_NAME} set ${Task.TAG_MILESTONE_ID} = :milestoneId, ${Task.TAG_LAST_UPDATED_DATE} = :updateDate where ${Task.TAG_TASK_ID} = :taskId")
    suspend fun updateMilestoneId(taskId: String, milestoneId: String?, updateDate: Date)

    /**
     * 指定マイルストーンに紐づくタスクのマイルストーンIDを外す
     */
    @Query("update ${TABLE_NAME} set ${Task.TAG_MILESTONE_ID} = null, ${Task.TAG_LAST_UPDATED_DATE} = :updateDate where ${Task.TAG_MILESTONE_ID} = :milestoneId")
    suspend fun clearMilestoneIdByMilestone(milestoneId: String, updateDate: Date)

    /**
     * Int.MAX_VALUE is inlined into the SQL text as a literal, not bound as a parameter.
     */
    @Query("select exists (select * from ${TABLE_NAME} where ${Task.TAG_SORT} = ${Int.MAX_VALUE} and ${Task.TAG_PROJECT_ID}=:projectId)")
    suspend fun hasTaskWithMaxSort(projectId: String): Boolean

    /**
     * Returns null when the project has no tasks, unlike getSortMaxValue, which coalesces to 0.
     */
    @Query("select max(sort) from ${TABLE_NAME}  where ${Task.TAG_PROJECT_ID} = :projectId")
    suspend fun getCurrentMaxSortNormal(projectId: String): Int?

    @Query("select count(*) as cnt, max(achieveUpdateDate) as maxUpdateDate from ${TABLE_NAME} where ${Task.TAG_PROJECT_ID} = :projectId")
    suspend fun getProjectTasksIsNeedCalc(projectId: String): TaskChildrenIsNeedCalc

    /** Sync: rows downloaded from the remote copy replace the local ones. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertTasks(tasks: List<Task>)

    /**
     * Returns one row per task in the project, copied or not; callers filter on the flag.
     */
    @Query("select ${Task.TAG_IS_COPIED_TASK}, ${Task.TAG_TASK_ORIGINAL_TASK_ID} from ${TABLE_NAME} where ${Task.TAG_PROJECT_ID} = :projectId")
    suspend fun getCopiedTask(projectId: String): List<TaskCopiedItem>

    /**
     * 指定タスクを新しいIDでコピーして追加
     */
    @Query("""
        insert into ${TABLE_NAME} (
            ${Task.TAG_TASK_ID},
            ${Task.TAG_TASK_NAME},
            ${Task.TAG_PROJECT_ID},
            ${Task.TAG_START_DATE},
            ${Task.TAG_DUE_DATE},
            ${Task.TAG_SORT},
            ${Task.TAG_CREATE_DAY}
        )
        select
            :newTaskId,
            ${Task.TAG_TASK_NAME},
            ${Task.TAG_PROJECT_ID},
            ${Task.TAG_START_DATE},
            ${Task.TAG_DUE_DATE},
            :sort,
            :date
        from ${TABLE_NAME} where ${Task.TAG_TASK_ID} = :taskId
    """)
    /**
     * Copies only name, project, dates and sort; all other columns take table defaults. Returns
     * the new row id, or -1-style failure is surfaced as SQLiteException.
     */
    @Throws(SQLiteException::class)
    suspend fun copyThisTask(taskId: String, newTaskId: String, date: Date, sort: Int): Long

    @Query("select ${Task.TAG_TASK_NAME} from ${TABLE_NAME} where ${Task.TAG_TASK_ID} = :taskId")
    suspend fun getTaskName(taskId: String): String?

    @Update(entity = Task::class)
    suspend fun updateSort(sortList: List<TaskSort>)

    @Update(entity = Task::class)
    suspend fun updateTodaysSort(todaysSort: TaskTodaysSort)

    /**
     * Removes every task of the project in one statement.
     */
    @Query("delete from ${TABLE_NAME} where ${Task.TAG_PROJECT_ID} = :projectId")
    suspend fun deleteTasks(projectId: String)

    @Query("delete from ${TABLE_NAME} where ${Task.TAG_TASK_ID} = :id")
    suspend fun deleteTask(id: String)

    @RawQuery
    suspend fun getTaskReminderQuery(query: SupportSQLiteQuery): List<TaskReminderItem>

    @Query("update ${TABLE_NAME} set ${Task.TAG_PROJECT_ID} = :newProjectId where ${Task.TAG_TASK_ID} = :taskId")
    suspend fun updateProjectId(taskId: String, newProjectId: String)

    /**
     * レポート用にプロジェクトのタスクを取得
     */
    @Query("""
        SELECT * FROM ${TABLE_NAME}
        WHERE ${Task.TAG_PROJECT_ID} = :projectId
        ORDER BY ${Task.TAG_SORT}
    """)
    suspend fun getTasksForReport(projectId: String): List<TaskForReport>

    /**
     * プロジェクトのタスク集計（全体タスク数と完了タスク数）を取得
     * ダミータスク、コピータスクを除外
     */
    @Query("""
        SELECT
            COUNT(*) as total_count,
            SUM(CASE WHEN ${Task.TAG_ACHIEVE} = 100 THEN 1 ELSE 0 END) as done_count
        FROM ${TABLE_NAME}
        WHERE ${Task.TAG_PROJECT_ID} = :projectId
          AND ${Task.TAG_IS_DUMMY_TASK} = 0
          AND ${Task.TAG_IS_COPIED_TASK} = 0
    """)
    /**
     * SUM yields null rather than 0 when no rows match, so done_count may need a fallback in the
     * mapped type.
     */
    suspend fun getTaskCountForReport(projectId: String): TaskCountWithDone

    /**
     * 指定日以降に完了したタスク数を取得
     */
    @Query("""
        SELECT COUNT(*)
        FROM ${TABLE_NAME}
        WHERE ${Task.TAG_ACHIEVE} = 100
          AND ${Task.TAG_IS_DUMMY_TASK} = 0
          AND ${Task.TAG_IS_COPIED_TASK} = 0
          AND ${Task.TAG_LAST_UPDATED_DATE} >= :since
    """)
    /**
     * Completion time is taken from the last update date, so a later edit to a finished task moves
     * it past since again.
     */
    suspend fun getCompletedTaskCountSince(since: Date): Int

    /**
     * 指定日以降に完了したタスク数をプロジェクトごとに取得
     */
    @Query("""
        SELECT ${Task.TAG_PROJECT_ID}, COUNT(*) as count
        FROM ${TABLE_NAME}
        WHERE ${Task.TAG_ACHIEVE} = 100
          AND ${Task.TAG_IS_DUMMY_TASK} = 0
          AND ${Task.TAG_IS_COPIED_TASK} = 0
          AND ${Task.TAG_LAST_UPDATED_DATE} >= :since
        GROUP BY ${Task.TAG_PROJECT_ID}
    """)
    suspend fun getCompletedTaskCountByProjectSince(since: Date): List<ProjectCompletedCount>

    /**
     * 指定日以降に更新されたタスクを取得
     */
    @Query("""
        SELECT ${Task.TAG_TASK_ID}, ${Task.TAG_PROJECT_ID}, ${Task.TAG_TASK_NAME}, ${Task.TAG_LAST_UPDATED_DATE}
        FROM ${TABLE_NAME}
        WHERE ${Task.TAG_IS_DUMMY_TASK} = 0
          AND ${Task.TAG_IS_COPIED_TASK} = 0
          AND ${Task.TAG_LAST_UPDATED_DATE} >= :since
        ORDER BY ${Task.TAG_LAST_UPDATED_DATE} DESC
    """)
    suspend fun getActiveTasksSince(since: Date): List<ActiveTaskItem>

    /**
     * The limit of 5 is across all given projects together, not per project.
     */
    @Query("select ${Task.TAG_LAST_UPDATED_DATE}, ${Task.TAG_TASK_ID}, ${Task.TAG_TASK_NAME}, ${Task.TAG_PROJECT_ID}, ${Task.TAG_DROPPED_TASK_TYPE} from ${TABLE_NAME} where ${Task.TAG_PROJECT_ID} in (:projectIds) order by ${Task.TAG_LAST_UPDATED_DATE} desc limit 5")
    suspend fun getLastUpdatedTaskBatch(projectIds: List<String>): List<Task>

    /**
     * Only tasks whose span contains today and which were due, updated or created today are
     * counted; dropped type must be 0 or 2.
     */
    @Query("select ${Task.TAG_PROJECT_ID}, count(*) as count from ${TABLE_NAME} where " +
            "(${Task.TAG_PROJECT_ID} in (:projectIds)) and (${Task.TAG_IS_DUMMY_TASK} = 0) and (${Task.TAG_IS_COPIED_TASK} = 0) and (${Task.TAG_DROPPED_TASK_TYPE} IN (0, 2))" +
            " and (${Task.TAG_START_DATE} <= :today and :today <= ${Task.TAG_DUE_DATE})" +
            " and (date( ${Task.TAG_DUE_DATE} ) = (:today) or date( ${Task.TAG_LAST_UPDATED_DATE} ) = (:today) or date( ${Task.TAG_CREATE_DAY} ) = (:today) )" +
            " group by ${Task.TAG_PROJECT_ID}")
    suspend fun getTasksInDurationCountBatchForToday(today: Date, projectIds: List<String>): List<ProjectTaskCountBatch>

    /**
     * 当日実施タスクを取得
     *
     * 取得条件:
     * 1. タスク期間: start_date <= 今日 <= due_date
     * 2. 日付条件: due_date = 今日 OR last_updated = 今日 OR create_day = 今日
     * 3. 進捗タイプ: 普通(0) または ACTIVE(2)
     *
     * ソート: 進行中(ACTIVE) → 終了日(due_date) → 開始日(start_date) で優先度順
     *
     * @param today 今日の日付
     * @param limit 取得件数上限
     * @return List<Task> 当日実施タスクリスト
     */
    @Query("""
        SELECT * FROM ${TABLE_NAME}
        WHERE ${Task.TAG_IS_DUMMY_TASK} = 0
        AND ${Task.TAG_IS_COPIED_TASK} = 0
        AND ${Task.TAG_DROPPED_TASK_TYPE} IN (0, 2)
        AND ${Task.TAG_START_DATE} <= :today AND :today <= ${Task.TAG_DUE_DATE}
        AND (
            date(${Task.TAG_DUE_DATE}) = date(:today)
            OR date(${Task.TAG_LAST_UPDATED_DATE}) = date(:today)
            OR date(${Task.TAG_CREATE_DAY}) = date(:today)
        )
        ORDER BY
            CASE WHEN ${Task.TAG_DROPPED_TASK_TYPE} = 2 THEN 0 ELSE 1 END ASC,
            date(${Task.TAG_DUE_DATE}) ASC,
            date(${Task.TAG_START_DATE}) ASC
        LIMIT :limit
    """)
    /**
     * ACTIVE tasks (type 2) come first, then earliest due date, then earliest start date.
     */
    suspend fun getTasksInDurationForToday(today: Date, limit: Int = 5): List<Task>

    /**
     * 指定プロジェクトの当日実施タスクを一括取得
     *
     * 取得条件（以下をすべて満たすタスク）:
     * 1. タスク期間: [start_date, due_date] に今日が含まれる（開始日 <= 今日 <= 終了日）
     * 2. 日付条件: 終了日が今日 OR 更新日が今日 OR 作成日が今日
     * 3. 進捗タイプ: 普通(0) または ACTIVE(2)
     *
     * ソート: 進行中(ACTIVE) → 終了日(due_date) → 開始日(start_date) で優先度順
     *
     * @param today 今日の日付
     * @param projectIds 対象プロジェクトIDリスト
     * @return List<Task> 全プロジェクトの当日実施タスクリスト
     */
    @Query("""
        SELECT * FROM ${TABLE_NAME}
        WHERE ${Task.TAG_PROJECT_ID} IN (:projectIds)
        AND ${Task.TAG_IS_DUMMY_TASK} = 0
        AND ${Task.TAG_IS_COPIED_TASK} = 0
        AND ${Task.TAG_DROPPED_TASK_TYPE} IN (0, 2)
        AND ${Task.TAG_START_DATE} <= :today AND :today <= ${Task.TAG_DUE_DATE}
        AND (
            date(${Task.TAG_DUE_DATE}) = date(:today)
            OR date(${Task.TAG_LAST_UPDATED_DATE}) = date(:today)
            OR date(${Task.TAG_CREATE_DAY}) = date(:today)
        )
        ORDER BY
            CASE WHEN ${Task.TAG_DROPPED_TASK_TYPE} = 2 THEN 0 ELSE 1 END ASC,
            date(${Task.TAG_DUE_DATE}) ASC,
            date(${Task.TAG_START_DATE}) ASC
    """)
    /**
     * Same filter and order as getTasksInDurationForToday, but with no row limit.
     */
    suspend fun getTasksInDurationBatchForToday(today: Date, projectIds: List<String>): List<Task>

    /**
     * 指定プロジェクトの指定日のスケジュールタスクを一括取得
     * タスク期間内（start <= today <= end）のものが対象
     *
     * @param today 対象日付
     * @param projectIds 対象プロジェクトIDリスト
     * @return List<Task> タスクリスト
     */
    @Query("""
        SELECT * FROM ${TABLE_NAME}
        WHERE ${Task.TAG_PROJECT_ID} IN (:projectIds)
        AND ${Task.TAG_IS_DUMMY_TASK} = 0
        AND ${Task.TAG_IS_COPIED_TASK} = 0
        AND ${Task.TAG_START_DATE} <= :today AND :today <= ${Task.TAG_DUE_DATE}
        ORDER BY ${Task.TAG_SORT}
    """)
    /**
     * Unlike the "today" queries, no dropped-type or touched-today condition applies.
     */
    suspend fun getScheduledTasksBatchForToday(today: Date, projectIds: List<String>): List<Task>

    /**
     * 指定日以降のタスク作成数を日次で取得
     * ダミータスク、コピータスクを除外
     */
    @Query("""
        SELECT date(${Task.TAG_CREATE_DAY}) as day, COUNT(*) as count FROM ${TABLE_NAME}
        WHERE ${Task.TAG_IS_DUMMY_TASK} = 0
        AND ${Task.TAG_IS_COPIED_TASK} = 0
        AND ${Task.TAG_CREATE_DAY} >= :since
        GROUP BY date(${Task.TAG_CREATE_DAY})
        ORDER BY day ASC
    """)
    suspend fun getDailyCreatedTaskCountSince(since: Date): List<DailyTaskCreationCount>

    /**
     * 指定日以降に作成されたタスクを取得
     * @param since 対象開始日
     * @param limit 取得件数上限
     */
    @Query("""
        SELECT ${Task.TAG_TASK_ID}, ${Task.TAG_PROJECT_ID}, ${Task.TAG_TASK_NAME}, ${Task.TAG_CREATE_DAY}
        FROM ${TABLE_NAME}
        WHERE ${Task.TAG_IS_DUMMY_TASK} = 0
        AND ${Task.TAG_IS_COPIED_TASK} = 0
        AND ${Task.TAG_CREATE_DAY} >= :since
        ORDER BY ${Task.TAG_CREATE_DAY} DESC
        LIMIT :limit
    """)
    suspend fun getCreatedTasksSince(since: Date, limit: Int = 100): List<CreatedTaskItem>

    /**
     * 指定日以降のタスク完了数を日次で取得
     */
    @Query("""
        SELECT date(${Task.TAG_LAST_UPDATED_DATE}) as day, COUNT(*) as count FROM ${TABLE_NAME}
        WHERE ${Task.TAG_ACHIEVE} = 100
        AND ${Task.TAG_IS_DUMMY_TASK} = 0
        AND ${Task.TAG_IS_COPIED_TASK} = 0
        AND ${Task.TAG_LAST_UPDATED_DATE} >= :since
        GROUP BY date(${Task.TAG_LAST_UPDATED_DATE})
        ORDER BY day ASC
    """)
    suspend fun getDailyCompletedTaskCountSince(since: Date): List<DailyTaskCompletionCount>

}

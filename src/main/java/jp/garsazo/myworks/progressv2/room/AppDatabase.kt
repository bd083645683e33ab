package jp.garsazo.myworks.progressv2.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import jp.garsazo.myworks.progressv2.room.dao.ActivityLogDao
import jp.garsazo.myworks.progressv2.room.dao.AttachmentDao
import jp.garsazo.myworks.progressv2.room.dao.DailyDao
import jp.garsazo.myworks.progressv2.room.dao.LogProgressTaskDao
import jp.garsazo.myworks.progressv2.room.dao.MilestoneDao
import jp.garsazo.myworks.progressv2.room.dao.ProjectDao
import jp.garsazo.myworks.progressv2.room.dao.ProjectGroupDao
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao
import jp.garsazo.myworks.progressv2.room.dao.TimeLogDao
import jp.garsazo.myworks.progressv2.room.dao.UpdateDao
import jp.garsazo.myworks.progressv2.room.table.ActivityLog
import jp.garsazo.myworks.progressv2.room.table.Attachment
import jp.garsazo.myworks.progressv2.room.table.DailyAchieve
import jp.garsazo.myworks.progressv2.room.table.LastUpdate
import jp.garsazo.myworks.progressv2.room.table.LogProgressTask
import jp.garsazo.myworks.progressv2.room.table.Milestone
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup
import jp.garsazo.myworks.progressv2.room.table.Subtask
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.room.table.TimeLog

/**
 * Raising the version requires a matching Migration in buildDatabase. With exportSchema on, Room
 * writes a schema JSON per version, which can be used to check that the migrations' SQL matches
 * the entities.
 */
@Database(entities = [
    Project::class, Task::class, Subtask::class,
    DailyAchieve::class, LastUpdate::class,
    Attachment::class, LogProgressTask::class,
    ProjectGroup::class,
    Milestone::class, TimeLog::class,
    ActivityLog::class
], version = 10, exportSchema = true)
@TypeConverters(DateTimeConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun projectDao(): ProjectDao
    abstract fun taskDao(): TaskDao
    abstract fun subtaskDao(): SubtaskDao
    abstract fun dailyDao(): DailyDao
    abstract fun updateDao(): UpdateDao
    abstract fun syncDao(): SyncDao
    abstract fun attachmentDao(): AttachmentDao
    abstract fun logProgressTaskDao(): LogProgressTaskDao
    abstract fun projectGroupDao(): ProjectGroupDao
    abstract fun milestoneDao(): MilestoneDao
    abstract fun timeLogDao(): TimeLogDao
    abstract fun activityLogDao(): ActivityLogDao

    companion object {
        private const val DATABASE_NAME = "progress-room-db"

        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
        }

        /**
         * 実際にDBが使用しているSQLiteのバージョンを取得する
         */
        fun getSQLiteVersion(): String {
            // Returns "Not get" when getInstance has not yet been called or when the query throws;
            // it never opens the database on its own.
            return try {
                instance?.let { db ->
                    val cursor = db.openHelper.readableDatabase.query("SELECT sqlite_version() AS version")
                    cursor.moveToFirst()
                    // getColumnIndex returns -1 if the alias is missing, and getString(-1) then
                    // throws into the catch below.
                    val version = cursor.getString(cursor.getColumnIndex("version"))
                    // The cursor is closed only on the success path; if getString throws, the
                    // cursor stays open.
                    cursor.close()
                    version
                } ?: "Not get"
            } catch (e: Exception) {
                "Not get"
            }
        }

        /**
         * Room validates the created tables against the entity definitions after migrating, so
         * column names, types, NOT NULL and primary keys here must match the entity classes
         * exactly, or opening fails.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE `projects` (`id` TEXT PRIMARY KEY NOT NULL, `name` TEXT, `achieve` INTEGER NOT NULL DEFAULT 0, `sort` INTEGER NOT NULL DEFAULT 0, `startDate` INTEGER, `dueDate` INTEGER, `finishDate` INTEGER, `leftDate` INTEGER NOT NULL DEFAULT 0, `createDate` INTEGER, `updateDate` INTEGER, `todayNorma` INTEGER NOT NULL DEFAULT 0, `yesterdayAchieve` INTEGER NOT NULL DEFAULT 0, `archived` INTEGER NOT NULL DEFAULT 0, `description` TEXT, `achieveUpdateDate` INTEGER, `achieveCalcDate` INTEGER, `deleted` INTEGER NOT NULL DEFAULT 0 );")
                database.execSQL("CREATE TABLE `tasks` (`id` TEXT PRIMARY KEY NOT NULL, `projectId` TEXT, `name` TEXT, `achieve` INTEGER NOT NULL DEFAULT 0, `sort` INTEGER NOT NULL DEFAULT 0, `createDate` INTEGER, `updateDate` INTEGER, `dueDate` INTEGER, `description` TEXT, `achieveUpdateDate` INTEGER, `achieveCalcDate` INTEGER, `originalId` TEXT, `deleted` INTEGER NOT NULL DEFAULT 0 );")
                database.execSQL("CREATE TABLE `subtasks` (`id` TEXT PRIMARY KEY NOT NULL, `projectId` TEXT, `taskId` TEXT, `parentSubtaskPath` TEXT, `parentId` TEXT, `depth` INTEGER NOT NULL DEFAULT 0, `name` TEXT, `achieve` INTEGER NOT NULL DEFAULT 0, `sort` INTEGER NOT NULL DEFAULT 0, `createDate` INTEGER, `updateDate` INTEGER, `dueDate` INTEGER, `description` TEXT, `achieveUpdateDate` INTEGER, `achieveCalcDate` INTEGER, `originalId` TEXT, `tmpParentId` TEXT, `deleted` INTEGER NOT NULL DEFAULT 0 );")
                // The composite key allows one achieve row per project per day; writing the same
                // project, yearMonth and simpleDate again hits the same row.
                database.execSQL("CREATE TABLE `dailies` (`projectId` TEXT NOT NULL, `yearMonth` TEXT NOT NULL, `simpleDate` TEXT NOT NULL, `achieve` INTEGER NOT NULL DEFAULT 0, `date` INTEGER, PRIMARY KEY(`projectId`, `yearMonth`, `simpleDate`));")
                database.execSQL("CREATE TABLE `updates` (`tableName` TEXT NOT NULL, `syncDate` INTEGER, PRIMARY KEY(`tableName`));")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE `project_groups` (`id` TEXT PRIMARY KEY NOT NULL, `name` TEXT, `sort` INTEGER NOT NULL DEFAULT 0, `createDate` INTEGER, `updateDate` INTEGER, `archived` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0 );")
                // SQLite's ALTER TABLE ADD fills existing rows with NULL, so a nullable TEXT
                // column needs no default.
                database.execSQL("ALTER TABLE `projects` ADD `groupId` TEXT")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `projects` ADD `headerEmoji` TEXT")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Tasks table
                database.execSQL("ALTER TABLE `tasks` ADD `individualCalc` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `tasks` ADD `maxValue` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `tasks` ADD `individualValue` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `tasks` ADD `todaysSort` INTEGER NOT NULL DEFAULT 0")

                // Subtasks table
                database.execSQL("ALTER TABLE `subtasks` ADD `individualCalc` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `subtasks` ADD `maxValue` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `subtasks` ADD `individualValue` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `subtasks` ADD `todaysSort` INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `tasks` ADD `headerEmoji` TEXT")
                // One progress log row per task per date; a second entry for the same task and
                // date collides on the key.
                database.execSQL("CREATE TABLE `log_progress_tasks` (`targetTaskId` TEXT NOT NULL, `date` INTEGER NOT NULL, `achieve` INTEGER NOT NULL DEFAULT 0, `individualValue` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (`targetTaskId`, `date`) );")
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // taskId and storedFileName are NOT NULL with no default, so every insert must
                // supply them.
                database.execSQL(
                    "CREATE TABLE `attachments` (" +
                        "`id` TEXT PRIMARY KEY NOT NULL, " +
                        "`projectId` TEXT, " +
                        "`taskId` TEXT NOT NULL, " +
                        "`subtaskId` TEXT, " +
                        "`originalName` TEXT, " +
                        "`storedFileName` TEXT NOT NULL, " +
                        "`mimeType` TEXT, " +
                        "`sizeBytes` INTEGER NOT NULL DEFAULT 0, " +
                        "`uploadState` INTEGER NOT NULL DEFAULT 0, " +
                        "`remoteUrl` TEXT, " +
                        "`createDate` INTEGER, " +
                        "`updateDate` INTEGER" +
                    ");"
                )
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing tasks and subtasks get a NULL startDate.
                database.execSQL("ALTER TABLE `tasks` ADD `startDate` INTEGER")
                database.execSQL("ALTER TABLE `subtasks` ADD `startDate` INTEGER")
            }
        }

        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `projects` ADD `isSystem` INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Milestones
                database.execSQL("CREATE TABLE `milestones` (" +
                    "`id` TEXT PRIMARY KEY NOT NULL, " +
                    "`projectId` TEXT NOT NULL, " +
                    "`name` TEXT, " +
                    "`description` TEXT, " +
                    "`achieve` INTEGER NOT NULL DEFAULT 0, " +
                    "`sort` INTEGER NOT NULL DEFAULT 0, " +
                    "`startDate` INTEGER, " +
                    "`dueDate` INTEGER, " +
                    "`finishDate` INTEGER, " +
                    "`createDate` INTEGER, " +
                    "`updateDate` INTEGER, " +
                    "`deleted` INTEGER NOT NULL DEFAULT 0" +
                ");")

                // TimeLogs
                database.execSQL("CREATE TABLE `time_logs` (" +
                    "`id` TEXT PRIMARY KEY NOT NULL, " +
                    "`taskId` TEXT NOT NULL, " +
                    "`subtaskId` TEXT, " +
                    "`entryType` INTEGER NOT NULL DEFAULT 0, " +
                    "`startedAt` INTEGER NOT NULL, " +
                    "`endedAt` INTEGER, " +
                    "`durationMinutes` INTEGER NOT NULL DEFAULT 0, " +
                    "`createDate` INTEGER, " +
                    "`updateDate` INTEGER, " +
                    "`deleted` INTEGER NOT NULL DEFAULT 0" +
                ");")

                // Tasks: add weight, milestoneId, recurring fields
                database.execSQL("ALTER TABLE `tasks` ADD `weight` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `tasks` ADD `milestoneId` TEXT")
                database.execSQL("ALTER TABLE `tasks` ADD `isRecurring` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `tasks` ADD `recurrenceRule` TEXT")
                database.execSQL("ALTER TABLE `tasks` ADD `recurrenceCount` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `tasks` ADD `recurrenceExpected` INTEGER NOT NULL DEFAULT 0")

                // Subtasks: add weight
                database.execSQL("ALTER TABLE `subtasks` ADD `weight` INTEGER NOT NULL DEFAULT 0")

                // Extend log_progress_tasks: add timestamp and isManual
                database.execSQL("ALTER TABLE `log_progress_tasks` ADD `timestamp` INTEGER")
                database.execSQL("ALTER TABLE `log_progress_tasks` ADD `isManual` INTEGER NOT NULL DEFAULT 0")

                // Activity logs
                database.execSQL("CREATE TABLE `activity_logs` (" +
                    "`id` TEXT NOT NULL PRIMARY KEY, " +
                    "`eventType` INTEGER NOT NULL, " +
                    "`projectId` TEXT NOT NULL, " +
                    "`taskId` TEXT, " +
                    "`subtaskId` TEXT, " +
                    "`locationPath` TEXT NOT NULL, " +
                    "`detail` TEXT, " +
                    "`previousAchieve` INTEGER, " +
                    "`achieve` INTEGER, " +
                    "`durationMinutes` INTEGER, " +
                    "`timestamp` INTEGER NOT NULL, " +
                    "`dateKey` TEXT NOT NULL, " +
                    "`createDate` INTEGER, " +
                    "`updateDate` INTEGER, " +
                    "`deleted` INTEGER NOT NULL DEFAULT 0" +
                ");")
                // IF NOT EXISTS lets these statements run even if the index is already there. The
                // index names follow Room's index_<table>_<column> pattern and must match the
                // entity's declared indices for validation to pass.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_logs_dateKey` ON `activity_logs`(`dateKey`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_logs_projectId` ON `activity_logs`(`projectId`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_logs_timestamp` ON `activity_logs`(`timestamp`)")
            }
        }

        /**
         * Every migration from 1 through 10 must be registered. If a step is missing, Room throws
         * on open for users on that old version instead of upgrading them. Room chains these in
         * order, so a version 3 database runs 3→4 through 9→10.
         */
        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                DATABASE_NAME
            )
            .addMigrations(MIGRATION_1_2)
            .addMigrations(MIGRATION_2_3)
            .addMigrations(MIGRATION_3_4)
            .addMigrations(MIGRATION_4_5)
            .addMigrations(MIGRATION_5_6)
            .addMigrations(MIGRATION_6_7)
            .addMigrations(MIGRATION_7_8)
            .addMigrations(MIGRATION_8_9)
            .addMigrations(MIGRATION_9_10)
            .build()
        }
    }
}

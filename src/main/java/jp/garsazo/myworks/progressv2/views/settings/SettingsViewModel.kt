package jp.garsazo.myworks.progressv2.views.settings

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.doyaaaaaken.kotlincsv.dsl.csvReader
import jp.garsazo.myworks.progressv2.App
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.UserRepository
import jp.garsazo.myworks.progressv2.model.UserModel
import jp.garsazo.myworks.progressv2.room.repository.AttachmentRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.SubtaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.Subtask
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.room.table.TaskReminderItem
import jp.garsazo.myworks.progressv2.utility.Util
import jp.garsazo.myworks.progressv2.utils.AttachmentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SettingsViewModel : ViewModel() {

    companion object {
        /**
         * These codes are delivered through accessResult and must stay distinct, since observers
         * switch on the raw Int.
         */
        const val RESULT_EXPORT_SUCCESS = 0
        const val RESULT_EXPORT_FAILED = 1
        const val RESULT_IMPORT_SUCCESS = 2
        const val RESULT_IMPORT_FAILED = 3
        const val RESULT_IMPORT_ALL_SUCCESS = 4
        const val RESULT_IMPORTING = 5
        const val RESULT_IMPORT_FAILED_FORMAT = 6
    }

    private lateinit var projectRemoteRepository: ProjectRemoteRepository
    private lateinit var taskRemoteRepository: TaskRemoteRepository
    private lateinit var subtaskRemoteRepository: SubtaskRemoteRepository
    private lateinit var projectRoomRepository: ProjectRoomRepository
    private lateinit var taskRoomRepository: TaskRoomRepository
    private lateinit var subtaskRoomRepository: SubtaskRoomRepository
    private var attachmentRoomRepository: AttachmentRoomRepository? = null
    val TAG = "SettingsViewModel"
    val accessResult = MutableLiveData<Int>()
    val itemsForReminder = MutableLiveData<List<TaskReminderItem>>()
    // Storage summary shown in Settings: "used / allowed MB"
    val storageSummary = MutableLiveData<String>()
    /**
     * This starts as null so observers can tell "not yet known" apart from false.
     */
    private val _isExpert: MutableLiveData<Boolean> = MutableLiveData(null)
    val isExpert: MutableLiveData<Boolean> = _isExpert

    fun init(
        projectRemoteRepository: ProjectRemoteRepository,
        taskRemoteRepository: TaskRemoteRepository,
        subtaskRemoteRepository: SubtaskRemoteRepository,
        projectRoomRepository: ProjectRoomRepository,
        taskRoomRepository: TaskRoomRepository,
        subtaskRoomRepository: SubtaskRoomRepository,
        attachmentRoomRepository: AttachmentRoomRepository? = null
    ) {
        this.projectRemoteRepository = projectRemoteRepository
        this.taskRemoteRepository = taskRemoteRepository
        this.subtaskRemoteRepository = subtaskRemoteRepository
        this.projectRoomRepository = projectRoomRepository
        this.taskRoomRepository = taskRoomRepository
        this.subtaskRoomRepository = subtaskRoomRepository
        this.attachmentRoomRepository = attachmentRoomRepository
    }

    /**
     * Fetch storage usage (via room) using the database as the source of truth.
     * returns bytes used and allowed bytes and per-file bytes corresponding to isExpert
     */
    suspend fun fetchStorageQuota(isExpert: Boolean = false): StorageQuota {
        return withContext(Dispatchers.IO) {
            // Fetch used bytes purely from local Room sum
            var usedBytes: Long = 0L
            try {
                // run the suspend DB call inline (we're already in a coroutine)
                usedBytes = attachmentRoomRepository?.getTotalAttachmentsSize() ?: 0L
            } catch (e: Exception) {
                Log.e(TAG, "fetchStorageQuota: failed to get total from Room", e)
            }

            Log.d(TAG, "fetchStorageQuota: usedBytes=${usedBytes} isExpert=${isExpert}")
            StorageQuota(
                usedBytes,
                AttachmentManager.userTotalBytes(isExpert),
                AttachmentManager.userFileMaxBytes(isExpert)
            )
        }
    }

    fun refreshStorageSummary(isExpert: Boolean = false) {
        // Heavy I/O runs on the IO dispatcher inside fetchStorageQuota
        viewModelScope.launch {
            try {
                Log.d(TAG, "refreshStorageSummary: start isExpert=$isExpert")
                val quota = fetchStorageQuota(isExpert)
                Log.d(TAG, "refreshStorageSummary: fetched quota used=${quota.usedBytes} allowed=${quota.allowedBytes} perFile=${quota.perFileBytes}")
                // Bytes are converted with a 1024 base. For example, 5242880 used and 104857600
                // allowed give "5.00 MB / 100.00 MB". The decimal separator follows the default
                // locale.
                val usedMb = quota.usedBytes / (1024.0 * 1024.0)
                val allowedMb = quota.allowedBytes / (1024.0 * 1024.0)
                val summary = String.format(Locale.getDefault(), "%.2f MB / %.2f MB", usedMb, allowedMb)
                // Setting value directly is allowed here because viewModelScope.launch without a
                // dispatcher runs on the main thread.
                storageSummary.value = summary
                Log.d(TAG, "refreshStorageSummary: posted summary=$summary")
            } catch (e: Exception) {
                Log.e(TAG, "refreshStorageSummary failed", e)
                // Observers receive this fixed marker text instead of a size when loading fails.
                storageSummary.value = "ERROR_LOADING_STORAGE"
            }
        }
    }

    fun refreshStorageSummaryForCurrentUser() {
        try {
            // A missing login user is treated as a non-expert, and the smaller quota is shown.
            val loginUser = App().loginUser
            if (loginUser == null) {
                _isExpert.postValue(false)
                refreshStorageSummary(false)
                return
            }

            // Find user data and use the user's isExpertValidUser() result to pick quota
            val userRepository = UserRepository()
            userRepository.getUserData(loginUser.uid, object : FirestoreApi.GetUserCallback {
                override fun onSuccess(user: UserModel) {
                    // Both the expert flag and the quota come from the same isExpertValidUser()
                    // result, so the two stay consistent.
                    isExpert.postValue(user.isExpertValidUser())
                    refreshStorageSummary(user.isExpertValidUser())
                }

                override fun onFailure() {
                    isExpert.postValue(false)
                    refreshStorageSummary(false)
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "refreshStorageSummaryForCurrentUser failed", e)
            _isExpert.postValue(false)
            refreshStorageSummary(false)
        }
    }

    /** offline in which there are waiting for the pending write to the tasks */

    fun checkOnlineUpdate(context: Context) {
        // When offline, success is reported without asking Firestore, so there is nothing to wait
        // for.
        if (!Util.isNetworkConnected(context)) {
            Log.d(TAG, "syncUpdates: network not connected")
            accessResult.postValue(RESULT_IMPORT_ALL_SUCCESS)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            accessResult.postValue(hasPendingWrites(context))
        }
    }

    private suspend fun hasPendingWrites(context: Context): Int {
        // The callback must call onResult exactly once. Without a call this coroutine never
        // resumes, and a second call makes resume throw IllegalStateException.
        return suspendCoroutine { continuation ->
            FirestoreManager.hasWaitingForPendingWrites(context, object : FirestoreManager.PendingCallback {
                override fun onResult(result: Int) {
                    continuation.resume(result)
                }
            })
        }
    }

    /** reminder setting */

    fun fetchTasksForReminder() {
        Log.d(TAG, "fetchTasksForReminder")
        // get today tasks
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // The window runs from 00:00:00.000 to 23:59:59.000 today in the device time zone. The
        // last 999 ms of the day fall outside it.
        startDate[Calendar.HOUR_OF_DAY] = 0
        startDate[Calendar.MINUTE] = 0
        startDate[Calendar.SECOND] = 0
        startDate[Calendar.MILLISECOND] = 0
        endDate[Calendar.HOUR_OF_DAY] = 23
        endDate[Calendar.MINUTE] = 59
        endDate[Calendar.SECOND] = 59
        endDate[Calendar.MILLISECOND] = 0
        viewModelScope.launch(Dispatchers.IO) {
            taskRoomRepository.getTaskReminders(startDate.timeInMillis, endDate.timeInMillis, object : FirestoreApi.GetTaskReminderCallback {
                override fun onSuccess(items: List<TaskReminderItem>) {
                    itemsForReminder.postValue(items)
                }

                // On failure nothing is posted, so observers keep the previous list.
                override fun onFailure() {
                }
            })
        }
    }

    /** import process */

    fun importData(inputStream: InputStream) {
        // RESULT_IMPORTING is posted before the import starts so the UI can show progress right
        // away.
        accessResult.postValue(RESULT_IMPORTING)
        try {
            viewModelScope.launch {
                `import`(inputStream)
            }
        } catch (e: Exception) {
            accessResult.postValue(RESULT_IMPORT_FAILED)
            Log.e(TAG, "importData error: " + e.message)
            Crashlytics.logException(e)
        }
    }

    suspend fun `import`(inputStream: InputStream) {
        try {
            // Each row must match the header row's field count: with skipMissMatchedRow = false, a
            // short or long row throws instead of being skipped, and the catch below reports
            // RESULT_IMPORT_FAILED_FORMAT. Rows read before the bad one have already been written
            // and stay imported.
            csvReader { skipMissMatchedRow = false }.openAsync(inputStream) {
                readAllAsSequence().forEach { row ->
                    when (row[0]) {
                        "project" -> {
                            importProject(row)
                        }
                        "task" -> {
                            importTask(row)
                        }
                        "subtask" -> {
                            importSubtask(row)
                        }
                    }
                }
            }
            accessResult.postValue(RESULT_IMPORT_SUCCESS)
        }
        catch (e: Exception){
            accessResult.postValue(RESULT_IMPORT_FAILED_FORMAT)
            Log.e(TAG, "importData format error: " + e.message)
            Crashlytics.logException(e)
        }
    }

    private suspend fun importProject(row: List<String>) {
        // Field indexes follow the layout written by export. A non-numeric achieve or sort throws
        // NumberFormatException, which import reports as a format failure. A non-numeric date only
        // becomes null.
        val project = Project(
            row[1],
            row[7],
            Integer.parseInt(row[8]),
            Integer.parseInt(row[9]),
            convertLongToDate(row[10]),
            convertLongToDate(row[11]),
            convertLongToDate(row[12]),
            0,
            convertLongToDate(row[13]),
            convertLongToDate(row[14]),
            0,
            0,
            java.lang.Boolean.parseBoolean(row[15]),
            row[16],
            null,
            null,
            java.lang.Boolean.parseBoolean(row[17])
        )
        projectRoomRepository.addProjectFromImport(project, projectRemoteRepository)
    }

    private suspend fun importTask(row: List<String>) {
        // Task reads column 10 (startDate), 11 (dueDate), 13 (createDate) and 14 (updateDate).
        // The project-only columns 12 and 15 are not read. The deleted flag is stored as 1 or 0
        // rather than a Boolean.
        val task = Task(
            row[1],
            row[2],
            row[7],
            Integer.parseInt(row[8]),
            Integer.parseInt(row[9]),
            convertLongToDate(row[13]),
            convertLongToDate(row[14]),
            convertLongToDate(row[10]),
            convertLongToDate(row[11]),
            row[16],
            null,
            null,
            null,
            Integer.parseInt(row[17])
        )
        taskRoomRepository.addTaskFromImport(task, taskRemoteRepository )
    }

    private suspend fun importSubtask(row: List<String>) {
        // Column 6 (depth) must parse as an integer. Columns 4 and 5 accept any spelling of "null"
        // as absent.
        val subtask = Subtask(
            row[1],
            row[2],
            row[3],
            convertNull(row[4]),
            convertNull(row[5]),
            Integer.parseInt(row[6]),
            row[7],
            Integer.parseInt(row[8]),
            Integer.parseInt(row[9]),
            convertLongToDate(row[13]),
            convertLongToDate(row[14]),
            convertLongToDate(row[10]),
            convertLongToDate(row[11]),
            row[16],
            null,
            null,
            null,
            null,
            Integer.parseInt(row[17])
        )
        subtaskRoomRepository.addSubtaskFromImport(subtask, subtaskRemoteRepository)
    }

    fun exportData(os: OutputStream?) {
        viewModelScope.launch {
            try {
                // The success code is posted only after export returns without throwing. Any I/O
                // error, or a null stream, posts RESULT_EXPORT_FAILED instead.
                withContext(Dispatchers.IO) {
                    export(os!!)
                }
                accessResult.postValue(RESULT_EXPORT_SUCCESS)
            } catch (e: Exception) {
                accessResult.postValue(RESULT_EXPORT_FAILED)
                Log.e(TAG, "exportData error: " + e.message)
                Crashlytics.logException(e)
            }
        }
    }

    suspend fun export(os: OutputStream) {
        val projects = withContext(Dispatchers.IO) {
            projectRoomRepository.getWholeProjects()
        }
        val tasks = withContext(Dispatchers.IO) {
            taskRoomRepository.getWholeTasks()
        }
        val subtasks = withContext(Dispatchers.IO) {
            subtaskRoomRepository.getWholeSubtasks()
        }
        val osw = OutputStreamWriter(os, Charset.forName("UTF-8"))
        val writer = PrintWriter(osw)
        val sb = StringBuilder()
        // The column layout here must match the indexes read by importProject, importTask and
        // importSubtask: 0 type, 1 id, 2 projectId, 3 taskId, 4 parentSubtaskPath, 5 parentId, 6
        // depth, 7 name, 8 achieve, 9 sort, 10 startDate, 11 dueDate, 12 finishDate, 13
        // createDate, 14 updateDate, 15 archived, 16 description, 17 deleted. Every row has 18
        // quoted fields, and unused columns are filled with "null" or "0" to keep that count.
        projects.forEachIndexed { idx, p ->
            if (idx > 0) {
                sb.append("\n")
            }
            sb.append("\"project\",")
            sb.append("\"${p.id}\",")
            sb.append("\"null\",")
            sb.append("\"null\",")
            sb.append("\"null\",")
            sb.append("\"null\",")
            sb.append("\"0\",")
            sb.append("\"${convertDoubleQuote(p.name.toString())}\",")
            sb.append("\"${p.achieve.toString()}\",")
            sb.append("\"${p.sort.toString()}\",")
            // A null Date is written as the literal text "null" by the template, and
            // convertLongToDate turns it back into null on import.
            sb.append("\"${p.startDate?.time}\",")
            sb.append("\"${p.dueDate?.time}\",")
            sb.append("\"${p.finishDate?.time}\",")
            sb.append("\"${p.createDate?.time}\",")
            sb.append("\"${p.updateDate?.time}\",")
            sb.append("\"${p.archived.toString()}\",")
            sb.append("\"${convertDoubleQuote(p.description.toString())}\",")
            sb.append("\"${p.deleted.toString()}\"")
        }
        // Tasks and subtasks start each row with a newline because projects are always written
        // first. Projects, then tasks, then subtasks is also the order in which rows are replayed
        // on import.
        tasks.forEach { t ->
            sb.append("\n")
            sb.append("\"task\",")
            sb.append("\"${t.id}\",")
            sb.append("\"${t.projectId}\",")
            sb.append("\"null\",")
            sb.append("\"null\",")
            sb.append("\"null\",")
            sb.append("\"0\",")
            sb.append("\"${convertDoubleQuote(t.name.toString())}\",")
            sb.append("\"${t.achieve.toString()}\",")
            sb.append("\"${t.sort.toString()}\",")
            sb.append("\"${t.startDate?.time}\",")
            sb.append("\"${t.dueDate?.time}\",")
            sb.append("\"null\",")
            sb.append("\"${t.createDate?.time}\",")
            sb.append("\"${t.updateDate?.time}\",")
            sb.append("\"0\",")
            sb.append("\"${convertDoubleQuote(t.description.toString())}\",")
            sb.append("\"${t.deleted.toString()}\"")
        }

        subtasks.forEach { st ->
            sb.append("\n")
            sb.append("\"subtask\",")
            sb.append("\"${st.id}\",")
            sb.append("\"${st.projectId}\",")
            sb.append("\"${st.taskId}\",")
            // A null path or parent id is written as "null". convertNull maps it back to null on
            // import.
            sb.append("\"${st.parentSubtaskPath}\",")
            sb.append("\"${st.parentId}\",")
            sb.append("\"${st.depth.toString()}\",")
            sb.append("\"${convertDoubleQuote(st.name.toString())}\",")
            sb.append("\"${st.achieve.toString()}\",")
            sb.append("\"${st.sort.toString()}\",")
            sb.append("\"${st.startDate?.time}\",")
            sb.append("\"${st.dueDate?.time}\",")
            sb.append("\"null\",")
            sb.append("\"${st.createDate?.time}\",")
            sb.append("\"${st.updateDate?.time}\",")
            sb.append("\"0\",")
            sb.append("\"${convertDoubleQuote(st.description.toString())}\",")
            sb.append("\"${st.deleted.toString()}\"")
        }
        writer.println(sb.toString())
        // Closing the writer flushes buffered text to the stream. The stream is also closed here,
        // so callers must not reuse os afterwards.
        writer.close()
        osw.close()
        os.close()
        // PrintWriter keeps write and flush errors to itself, so a failed write (e.g. storage
        // full) is raised here and exportData posts RESULT_EXPORT_FAILED.
        if (writer.checkError()) throw IOException("Export write failed")
    }

    // replace " -> "" and check null text
    private fun convertDoubleQuote(str: String): String {
        // A blank value or the text "null" (from a null name or description passed through
        // toString) is written as an empty field. Otherwise each quote is doubled for CSV, so a"b
        // becomes a""b.
        return if (str.isEmpty() || str.isBlank() || str == "null"){
            ""
        }else{
            str.replace("\"", "\"\"")
        }
    }

    // millisec string -> Date (null if it can't be parsed)
    private fun convertLongToDate(str: String): Date? {
        var date: Date? = null
        try {
            // Any text that is not a Long, including "null" and "", yields null instead of
            // throwing. For example, "0" becomes the epoch.
            date = Date(str.toLong())
        } catch (e: Exception) {
        }
        return date
    }

    // "NULL", "Null" or "null" -> return null
    private fun convertNull(str: String): String? {
        return when (str) {
            "NULL", "Null", "null" -> {
                null
            }
            else -> {
                str
            }
        }
    }

    /**
     * Small value object that holds the raw bytes used, allowed total bytes and per-file bytes.
     */
    data class StorageQuota(
        val usedBytes: Long,
        val allowedBytes: Long,
        val perFileBytes: Long
    )
}

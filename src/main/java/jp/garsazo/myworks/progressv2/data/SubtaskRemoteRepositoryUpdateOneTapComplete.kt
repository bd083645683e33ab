package jp.garsazo.myworks.progressv2.data

import android.util.Log

import com.google.firebase.firestore.DocumentReference

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.model.LogProgressTaskModel
import jp.garsazo.myworks.progressv2.room.table.SubtaskCalcOption
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.utility.LogUtil

/**
 * サブタスクの達成状況をワンタップで達成/未達成にする。
 */
suspend fun SubtaskRemoteRepository.updateOneTapComplete(
    updateLists: List<SubtaskCalcOption>?,
    taskDoc: DocumentReference,
    itemId: String,
    achieve: Int,
    individualValue: Int,
    today: Date,
    collectionPaths: ArrayList<String>,
    projectDoc: DocumentReference
) {
    // The batch list is shared state on the repository, so it is reset here; updateBatch appends
    // to the last batch, and copyWriteIndex restarts the count for the new run.
    writeBatchArray.clear()
    writeBatchArray.add(_db.batch())
    copyWriteIndex = 0

    // サブタスク達成状況更新 (連動)
    updateLists?.forEach {
        val subtaskDoc = taskDoc.collection("sub_tasks").document(it.id)
        updateBatch(_db, subtaskDoc, "achieve", achieve)
        updateBatch(_db, subtaskDoc, "individualValue",
            if (achieve == 0) 0 else it.maxValue)
        updateBatch(_db, subtaskDoc, "updateDate", today)
        updateBatch(_db, subtaskDoc, "achieveUpdateDate", today)

        val model = LogProgressTaskModel().apply {
            this.achieve = achieve
            this.individualValue = if (achieve == 0) 0 else it.maxValue
            this.updateDate = today
        }
        // The log document id comes from DateUtil.getSimpleDate("_"), so a second change on the
        // same day overwrites that day's entry.
        updateSetBatch(_db, subtaskDoc.collection("logs_progress").document(DateUtil.getSimpleDate("_")), model)
    }

    // サブタスク達成状況更新
    val subtaskDoc = taskDoc.collection("sub_tasks").document(itemId)
    updateBatch(_db, subtaskDoc, "achieve", achieve)
    updateBatch(_db, subtaskDoc, "individualValue",
        if (achieve == 0) 0 else individualValue)
    updateBatch(_db, subtaskDoc, "updateDate", today)
    updateBatch(_db, subtaskDoc, "achieveUpdateDate", today)

    // 親サブタスク更新日付更新 (先頭はタスク自身)
    val currentTime = Calendar.getInstance().time
    var targetDoc: DocumentReference = taskDoc
    collectionPaths.forEachIndexed { index, path ->
        if (path != itemId) {
            // Index 0 is the task itself and keeps targetDoc as taskDoc; later paths are subtasks
            // under it, and the tapped item is skipped because it was updated above.
            if (index > 0) {
                targetDoc = taskDoc.collection("sub_tasks").document(path)
            }
            updateBatch(_db, targetDoc, "updateDate", currentTime)
            updateBatch(_db, targetDoc, "achieveUpdateDate", currentTime)
        }
    }

    // プロジェクト更新日付更新
    updateBatch(_db, projectDoc, "updateDate", currentTime)
    updateBatch(_db, projectDoc, "achieveUpdateDate", currentTime)

    // Each batch commits on its own, so one can fail while others succeed.
    writeBatchArray.forEachIndexed { index, batch ->
        batch.commit().addOnSuccessListener {
            // Success is logged only by the last batch's listener, whatever happened to the
            // earlier ones.
            if (index == writeBatchArray.lastIndex) {
                LogUtil.logWithCrashlytics(TAG,"updateOneTapComplete::Success")
            }
        }.addOnFailureListener { exception ->
            Log.e(TAG, "updateOneTapComplete::Failed: ${exception.message}")

            Crashlytics.log("updateOneTapComplete failed")
            Crashlytics.logException(exception)
        }
    }
}

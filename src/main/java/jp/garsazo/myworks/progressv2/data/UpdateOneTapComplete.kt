package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import java.util.Calendar
import java.util.Date
import jp.garsazo.myworks.progressv2.model.Parent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

suspend fun SubTaskRepository.runUpdateOneTapComplete(
    parents: CollectionReference,
    itemId: String,
    taskDoc: DocumentReference,
    achieve: Int,
    today: Date,
    relations: CollectionReference,
    collectionPaths: ArrayList<String>,
    projectDoc: DocumentReference,
    callback: FirestoreApi.Callback,
    start: Long,
) {
    // ✅ 変更対象に子タスクを追加し達成率を更新する
    writeBatchArray.clear()
    // The write set restarts with one fresh batch so writes from an earlier call are never
    // committed again.
    writeBatchArray.add(_db.batch())
    copyWriteIndex = 0

    // 子タスク一覧取得
    val snapshot = withContext(Dispatchers.IO) {
        // Parent and relation documents use the "s_" prefix on the sub-task id.
        parents.document("s_$itemId")
            .get()
            .await()
    }

    // 子タスクがあれば更新対象に追加
    if (snapshot?.exists() == true) {
        // A missing or empty children list adds no child writes; the task itself is still updated.
        snapshot.toObject(Parent::class.java)?.children.orEmpty().forEach { child ->
            // 子タスク.達成率更新
            // 子タスク.最終更新日更新
            taskDoc.collection("sub_tasks")
                .document(child)
                .run {
                    updateBatch(_db, this, "achieve", achieve)
                    updateBatch(_db, this, "updateDate", today)
                }

            // サブタスク関連.達成率更新（子タスク）
            relations.document("s_$child")
                .run {
                    updateBatch(_db, this, "achieve", achieve)
                }
        }
    }

    // 自身更新処理
    taskDoc.collection("sub_tasks")
        .document(itemId)
        .run {
            // サブタスク.達成率更新
            updateBatch(_db, this, "achieve", achieve)
            // サブタスク.最終更新日更新
            updateBatch(_db, this, "updateDate", today)
        }
    // サブタスク関連.達成率更新（自身）
    relations.document("s_$itemId")
        .run {
            updateBatch(_db, this, "achieve", achieve)
        }


    // 親サブタスクの最終更新日・達成率最終更新日
    val updateTime = Calendar.getInstance().time
    // The item's own id is skipped here so its updateDate keeps the given today value rather than
    // updateTime.
    collectionPaths.forEachIndexed { index, path ->
        if (path != itemId) {
            // Index 0 of collectionPaths stands for the task document itself; later entries are
            // sub-task ids under it.
            val target = if (index == 0) taskDoc else taskDoc.collection("sub_tasks").document(path)
            updateBatch(_db, target, "updateDate", updateTime)
            updateBatch(_db, target, "achieveUpdateDate", updateTime)
        }
    }

    // タスクの最終更新日・達成率最終更新日
    updateBatch(_db, projectDoc, "updateDate", updateTime)
    updateBatch(_db, projectDoc, "achieveUpdateDate", updateTime)

    // One commit runs per batch; success is reported once every batch has committed, and any
    // batch failure reports failure, so onFailure may fire more than once.
    var committed = 0
    writeBatchArray.forEach { writeBatch ->
        writeBatch.commit()
            .addOnSuccessListener {
                if (++committed == writeBatchArray.size) {
                    Log.d(TAG, "updateOneTapComplete::Success")
                    callback.onSuccess()
                    val end = System.currentTimeMillis()
                    Log.d(TAG, "updateOneTapComplete TIME = ${end - start} ms")
                }
            }
            .addOnFailureListener {
                // エラーで終了
                Log.e(TAG, "updateOneTapComplete::Failed: ${it.message}")
                Crashlytics.log("updateOneTapComplete failed")
                Crashlytics.logException(it)
                callback.onFailure()
            }
    }
}

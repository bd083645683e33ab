package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.WriteBatch

class SubTaskSortBatch(
        private val pairs: List<Pair<String, Any?>>,
        private val subtasksRef: CollectionReference,
        private val callback: FirestoreApi.Callback
) : WriteBatch.Function {
    /**
     * Each pair sets "sort" on the sub-task named by its first value.
     */
    override fun apply(batch: WriteBatch) {
        pairs.forEach {
            val docRef = subtasksRef.document(it.first)
            // 表示順更新
            batch.update(docRef, "sort", it.second)
        }
        // 実行完了
        callback.onSuccess()
    }
}

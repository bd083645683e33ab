package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.Parent
import jp.garsazo.myworks.progressv2.model.Relation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * achieves配下のデータを relations, parents へ移管する
 */
class MigrateConvertToRelationsAndParents(
    private val repository: ProjectRepository,
    private val projects: CollectionReference,
    private val callback: FirestoreApi.MigrateWithProgressCallback,
    /** dbVersion を更新 */
    private val userDoc: DocumentReference,
    private val userId: String,
    private val isNetworkActive: Boolean,
) {
    /**
     * Moves every achieves entry of every project into the relations and parents subcollections,
     * then sets dbVersion to 3 in the same batches.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    suspend fun run() {

        //
        // このメソッドで使う writeBatch を初期化
        //
        repository.batchWriteIndex = 0
        // Clears batches left from an earlier run so only this migration's writes get committed.
        repository.writeBatchArray.clear()
        repository.writeBatchArray.add(repository._db.batch())

        //
        // progress バーの表示のため achieves の件数を先に数える
        //
        var total = 0
        // Reads all projects once; both the counting pass and the migration pass reuse this
        // snapshot.
        val projectsSnapshot: QuerySnapshot? = withContext(Dispatchers.IO) {
            projects.get().await()
        }
        val projectModels: MutableList<ProjectModel> = mutableListOf()
        projectsSnapshot?.forEach {
            // Counts entries first so the progress total is known before any callback fires; a
            // project with no newAchieves adds zero.
            total += it.toObject(ProjectModel::class.java).newAchieves?.size ?: 0
        }

        //
        // 移行
        //
        var done = 0
        // If the snapshot is null, nothing is written but dbVersion is still set to 3.
        projectsSnapshot?.forEach {
            val tmpProject = it.toObject(ProjectModel::class.java)
            tmpProject.id = it.id
            projectModels.add(tmpProject)
            tmpProject.newAchieves?.forEach { entry ->
                done++
                // progress バーの更新のため
                callback.onProgressChange(done, total)

                // The entry key becomes the relation id, so relation and parent documents share
                // one id per entry.
                val tmpRelation = Relation(
                    id = entry.key,
                    achieve = entry.value.achieve,
                    parent = entry.value.parent,
                    children = entry.value.children
                )

                // relations そのものに可変する prefix
                val rdbPrefix = if (tmpRelation.parent == null) "t_" else "s_"

                // update relations
                repository.updateSetBatch(
                    repository._db,
                    projects.document(it.id).collection("relations").document(rdbPrefix + tmpRelation.id),
                    tmpRelation
                )

                // 親子の関係を登録
                val tmpParent = Parent(
                    children = entry.value.children
                )
                // Uses the same prefixed id as the relation, so relations and parents stay paired
                // by document id.
                repository.updateSetBatch(
                    repository._db,
                    projects.document(it.id).collection("parents").document(rdbPrefix + tmpRelation.id),
                    tmpParent
                )

                // 親があるサブタスクについて tasks の中のでデータを更新
                entry.value.parent?.let {  parentTaskId ->
                    // Merges only the parent field so other sub task fields stay as they are; the
                    // stored parent carries the "t_" prefix, for example parent "abc" becomes
                    // "t_abc".
                    repository.updateSetBatchWithMerge(
                        repository._db,
                        projects.document(it.id)
                            .collection("tasks")
                            .document(parentTaskId)
                            .collection("sub_tasks")
                            .document(entry.key),
                        mapOf("parent" to "t_" + parentTaskId)
                    )
                }
            }
        }

        // update dbVersion at last
        repository.updateBatch(repository._db, userDoc, "dbVersion", 3)

        // Each batch is committed separately; success is reported per batch index, so completion
        // is decided by the success listener.
        repository.writeBatchArray.forEachIndexed { index, batch ->
            batch.commit()
                .addOnSuccessListener(MigrateConvertCommitSuccessListener(index, this))
                .addOnFailureListener(MigrateConvertCommitFailureListener(this))
        }

        // Offline, commits do not complete until sync, so success is reported right away from the
        // queued writes.
        if (!isNetworkActive) {
            callback.onSuccess()
        }
    }
}

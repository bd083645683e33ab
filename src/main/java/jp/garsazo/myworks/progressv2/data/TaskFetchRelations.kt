package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import jp.garsazo.myworks.progressv2.model.Parent
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.utility.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.LinkedHashMap

/**
 * タスクの親子関係を取得し、タスクの達成率を再計算する
 */
class TaskFetchRelations internal constructor(
    private val repository: TaskRepository,
    private val parents: CollectionReference,
    private val taskModel: TaskModel,
    private val relations: CollectionReference,
    private val projectDoc: DocumentReference
) {
    /**
     * Reads all parents and all relations, keeps only the relations listed as children of this
     * task's parent entry, then recomputes the achieve rate and writes it back. The returned Int
     * is the result of Log.d, not a count or status.
     */
    suspend fun run(): Int {
        val start = System.currentTimeMillis()
        // Both reads run one after the other, not in parallel; each logged time is measured from
        // the same start, so the second figure includes the first.
        val allParents = withContext(Dispatchers.IO) { parents.get().await() }
        Log.d(repository.TAG, "fetchRelations taskModel allParents = " + (System.currentTimeMillis() - start) + " ms")

        val allRelation = withContext(Dispatchers.IO) { relations.get().await() }
        Log.d(repository.TAG, "fetchRelations taskModel allRelation = " + (System.currentTimeMillis() - start) + " ms")

        val relationMap: MutableMap<String, Relation> = LinkedHashMap()
        val parentMap: MutableMap<String, Parent> = LinkedHashMap()
        // 全ての子を取得
        for (snapshot in allRelation) {
            if (!snapshot.exists()) continue

            // exists() was checked just above, so toObject is expected to return non-null here; a
            // document that fails to map still throws.
            val relation = snapshot.toObject(Relation::class.java)!!
            relation.id?.let {
                // Relations are keyed by their own id field, not the document id; relations
                // without an id are dropped, and a duplicate id keeps the last one read.
                relationMap[it] = relation
            }
        }

        // 全ての親を取得
        for (snapshot in allParents) {
            if (!snapshot.exists()) continue
            val parent = snapshot.toObject(Parent::class.java)!!
            // Parents, unlike relations, are keyed by document id, which is why the lookup below
            // builds the key "t_" + task id.
            parentMap[snapshot.id] = parent
        }

        // 必要な情報を取得
        val filteredRelationMap: MutableMap<String, Relation> = LinkedHashMap()
        // With no parent entry, or no children, filteredRelationMap stays empty and newAchieves is
        // still rebuilt from that empty map.
        val parentOfTask = parentMap["t_" + taskModel.id]
        if (parentOfTask != null) {
            parentOfTask.children?.let { children ->
                for (id in children) {
                    // Child ids with no matching relation are skipped silently.
                    val relation = relationMap[id]
                    if (relation != null) {
                        relation.id?.let{
                            filteredRelationMap.put(it, relation)
                        }
                    }
                }
            }
        }
        taskModel.newAchieves = taskModel.convertToNewAchievesFromRelation(filteredRelationMap)
        val id = taskModel.id
        if (id != null) {
            // 達成率の再計算を行う
            val achieve = Util.getTaskNewAchieve(taskModel.achieve, id, taskModel.newAchieves)
            // 現在の達成率と新しい達成率が異なる場合は更新
            if (taskModel.achieve != achieve) {
                // The achieve update is fire-and-forget; the Task is not awaited, so failures are
                // not seen here.
                projectDoc.collection("tasks").document(id).update("achieve", achieve)
            }
            // The local model is updated even if the remote write later fails.
            taskModel.achieve = achieve
            // 達成率計算の日付も更新
            projectDoc.collection("tasks").document(id).update("achieveCalcDate", Calendar.getInstance().time)
        }
        val end = System.currentTimeMillis()
        // Elapsed time covers both reads and the recomputation but not completion of the update
        // writes.
        return Log.d(repository.TAG, "fetchRelations taskModel TIME = " + (end - start) + " ms")
    }
}

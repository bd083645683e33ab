package jp.garsazo.myworks.progressv2.data

import android.util.Log

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference

import java.util.Calendar

import jp.garsazo.myworks.progressv2.model.Parent
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.utility.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

/**
 * Recomputes achievement for selected tasks from Firestore Relation and Parent collections and
 * writes the results back to each task document.
 */
internal class TaskListFetchRelations(
    private val repository: TaskRepository,
    private val relations: CollectionReference,
    private val parents: CollectionReference,
    private val taskItems: List<TaskModel>,
    private val isForceCalcAchieve: Boolean,
    private val projectDoc: DocumentReference,
    private val start: Long
) {
    /**
     * Returns the value of Log.d, not a count of processed tasks.
     */
    suspend operator fun invoke(): Int {
        // Both collections are read in full once, so each task below is resolved from memory
        // instead of by per-task queries.
        val resultAllRelation = withContext(Dispatchers.IO) { relations.get().await() }
        // Parents are read only after the relations read finishes, so the two reads run one after
        // the other.
        val resultAllParents = withContext(Dispatchers.IO) { parents.get().await() }

        val allRelationMap = mutableMapOf<String, Relation>()
        val allParentsMap = mutableMapOf<String, Parent>()

        // Relation / Parentをkey/valueのマップで全件分取得
        for (document in resultAllRelation) {
            if (!document.exists()) {
                continue
            }

            // Relations without an id are dropped, because the map is keyed by that field rather
            // than the document id.
            val relation = document.toObject(Relation::class.java)
            relation.id?.let {
                // A relation id seen twice keeps the last document read.
                allRelationMap[it] = relation
            }
        }

        for (document in resultAllParents) {
            if (!document.exists()) {
                continue
            }

            val tempParent = document.toObject(Parent::class.java)
            // Parents are keyed by document id, which for a task is "t_" plus the task id.
            allParentsMap[document.id] = tempParent
        }

        taskItems.forEach { task ->
            if (isForceCalcAchieve || task.isNeedCalcAchieve()) {
                // A task without an id is neither recomputed nor written.
                task.id?.let { taskId ->
                    // 【Parent】→【Relation】の順で紐づけ
                    val relationMap = mutableMapOf<String, Relation>()
                    // A task with no parent document, or no children, gets an empty relation map;
                    // child ids missing from the relation map are skipped.
                    allParentsMap["t_$taskId"]?.children?.let { childIds ->
                        childIds.map {
                            allRelationMap[it]
                        }.forEach {
                            // Child ids absent from allRelationMap give null here and are dropped.
                            it?.id?.let { id ->
                                relationMap[id] = it
                            }
                        }
                    }

                    // An empty relation map is still passed, so a task with no parent document is
                    // recomputed from nothing.
                    task.newAchieves = task.convertToNewAchievesFromRelation(relationMap)
                    val newAchieve = Util.getTaskNewAchieve(task.achieve, taskId, task.newAchieves)
                    // The in-memory task is updated too, so the caller's list shows the new
                    // achieve without a reload.
                    task.achieve = newAchieve
                    // The two updates are not awaited, so the elapsed time below excludes the
                    // writes and a failed update goes unnoticed here.
                    projectDoc
                        .collection("tasks")
                        .document(taskId)
                        .update("achieve", newAchieve)

                    // 計算済み日時を設定
                    projectDoc
                        .collection("tasks")
                        .document(taskId)
                        .update("achieveCalcDate", Calendar.getInstance().time)

                }
            }
        }
        // Timed from the caller's start, so it includes work done before invoke. A start taken 120
        // ms earlier adds 120 ms.
        val currentTime = System.currentTimeMillis()
        return Log.d(repository.TAG, "fetchRelations taskItems TIME = ${currentTime - start} ms")
    }
}

package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import jp.garsazo.myworks.progressv2.model.Parent
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.utility.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

class FetchRelationsRoutine(
    private val repository: SubTaskRepository,
    private val relations: CollectionReference,
    private val parents: CollectionReference,
    private val subTaskModels: List<SubTaskModel>,
    private val isForceCalcAchieve: Boolean,
    private val taskDoc: DocumentReference,
    private val start: Long
) {

    /**
     * Recomputes achieve only for flagged sub tasks, or for all of them when isForceCalcAchieve is
     * set.
     */
    suspend fun run(): Int {
        // The two fetches run one after the other, because each withContext suspends until its
        // read completes.
        val relationDocuments = withContext(Dispatchers.IO) {
            AllRelationFetch(relations).run()
        }

        val parentDocuments = withContext(Dispatchers.IO) {
            AllParentsFetch(parents).run()
        }

        // Both maps are keyed by document id, with the "s_" or "t_" prefix kept, which is why the
        // lookups below add "s_".
        val relationMap = mutableMapOf<String, Relation>()
        val parentMap = mutableMapOf<String, Parent?>()

        relationDocuments.forEach { snapshot ->
            if (!snapshot.exists()) return@forEach
            val relation = snapshot.toObject(Relation::class.java)
            relationMap[snapshot.id] = relation
        }

        parentDocuments.forEach { snapshot ->
            if (!snapshot.exists()) return@forEach
            val parent = snapshot.toObject(Parent::class.java)
            parentMap[snapshot.id] = parent
        }

        subTaskModels.forEach { subTaskModel ->
            Log.d(
                repository.TAG,
                "fetchRelations subtask.id: ${subTaskModel.id} isNeedCalcAchieve: ${subTaskModel.isNeedCalcAchieve}"
            )

            if (isForceCalcAchieve || subTaskModel.isNeedCalcAchieve) {
                val subTaskId = subTaskModel.id ?: return@forEach
                val childRelations = mutableMapOf<String, Relation>()

                val children = parentMap["s_${subTaskId}"]?.children
                children?.forEach { id ->
                    val relation = relationMap["s_$id"]
                    // childRelations is keyed by Relation.id, not by the document id, and children
                    // with no relation document are left out.
                    relation?.id?.let { childRelations[it] = relation }
                }

                subTaskModel.newAchieves = subTaskModel.convertToNewAchievesFromRelation(childRelations)
                subTaskModel.achieve = Util.getTaskNewAchieve(
                    subTaskModel.achieve,
                    subTaskId,
                    subTaskModel.newAchieves
                )

                Log.d(repository.TAG, "fetchRelations subtask.achieve: ${subTaskModel.achieve}")

                // The two updates are separate writes that are not awaited, so achieve and
                // achieveCalcDate can land apart.
                taskDoc.collection("sub_tasks").document(subTaskId)
                    .update("achieve", subTaskModel.achieve)

                val now = Calendar.getInstance()
                taskDoc.collection("sub_tasks").document(subTaskId)
                    .update("achieveCalcDate", now.time)
            }
        }

        // The return value is Log.d's result, not a count of sub tasks.
        return Log.d(
            repository.TAG,
            "fetchRelations subTaskModels TIME = ${System.currentTimeMillis() - start} ms"
        )
    }
}

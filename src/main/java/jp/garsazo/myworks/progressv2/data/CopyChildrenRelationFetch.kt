package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import kotlin.coroutines.Continuation
import kotlinx.coroutines.tasks.await

/**
 * Same constructor shape as CopyChildrenTaskFetch, but fetch reads the relation document instead
 * of the task.
 */
class CopyChildrenRelationFetch(
    private val childId: String,
    private val repository: SubTaskRepository,
    private val continuation: Continuation<Boolean>,
    private val originalSubtasks: CollectionReference,
    private val today: Date,
    private val parentPrefix: String,
    private val collectionPaths: ArrayList<String>,
    private val newSubtasks: CollectionReference,
    private val db: FirebaseFirestore,
    private val newRelations: CollectionReference,
    private val newParents: CollectionReference,
    private val originalRelations: CollectionReference
) {
    /**
     * Relation documents for sub tasks are keyed "s_" plus the id, matching how AddSubTaskFunction
     * writes them.
     */
    suspend fun fetch(): DocumentSnapshot {
        return originalRelations.document("s_${childId}").get().await()
    }
}

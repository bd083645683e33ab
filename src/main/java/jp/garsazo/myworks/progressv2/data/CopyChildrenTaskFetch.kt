package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import kotlin.coroutines.Continuation
import kotlinx.coroutines.tasks.await

/**
 * Only childId and originalSubtasks are read by fetch; the other parameters are held but unused
 * here.
 */
class CopyChildrenTaskFetch(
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
     * Suspends until the read finishes; a failed read throws from await.
     */
    suspend fun fetch(): DocumentSnapshot {
        return originalSubtasks.document(childId).get().await()
    }
}

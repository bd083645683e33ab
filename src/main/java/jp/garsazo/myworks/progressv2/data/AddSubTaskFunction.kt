package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.WriteBatch
import java.util.Date
import jp.garsazo.myworks.progressv2.model.Parent
import jp.garsazo.myworks.progressv2.model.Relation

/**
 * Queues every write for adding a sub task into one batch. parentPath runs from the top task id to
 * the direct parent; it must not be empty, since last() would throw.
 */
class AddSubTaskFunction(
    private val projectDoc: DocumentReference,
    private val newSubTask: DocumentReference,
    private val parentPath: ArrayList<String>,
    private val prefix: String,
    private val taskDoc: DocumentReference,
    private val today: Date
) : WriteBatch.Function {

    override fun apply(batch: WriteBatch) {
        //Update Relation
        val relations = projectDoc.collection("relations")
        // Sub task documents use the "s_" prefix while top tasks use "t_", so ids from both levels
        // share one collection.
        val newRelation = relations.document("s_${newSubTask.id}")
        val relationData = Relation().apply {
            id = newSubTask.id
            achieve = 0
            parent = parentPath.last()
            children = null
        }

        batch.set(newRelation, relationData)
        // prefix must match the direct parent's kind, "t_" when parentPath has one entry,
        // otherwise "s_".
        val parentDoc = relations.document(prefix + parentPath.last())
        // arrayUnion skips an id already present, so re-running the batch adds no duplicate child.
        batch.update(parentDoc, "children", FieldValue.arrayUnion(newSubTask.id))

        //Update all parent Parent
        val parentsRef = projectDoc.collection("parents")

        // Index 0 is the top task, whose document is taskDoc itself; deeper ids are looked
        // up under its sub_tasks.
        var parentDocumentRef = taskDoc
        parentPath.withIndex().forEach {
            val doc = parentsRef.document((if (it.index == 0) "t_" else "s_") + it.value)
            batch.update(doc, "children", FieldValue.arrayUnion(newSubTask.id))

            if (it.index > 0)
                parentDocumentRef = taskDoc.collection("sub_tasks").document(it.value)
            batch.update(parentDocumentRef, "achieveUpdateDate", today)
        }

        //Update newTask Parent
        val parents = projectDoc.collection("parents")
        val doc = parents.document("s_${newSubTask.id}")
        val data = Parent().apply {
            children = null
        }
        batch.set(doc, data)

        // Both project dates are stamped with the same today value as the parents.
        batch.update(projectDoc, "updateDate", today)
        batch.update(projectDoc, "achieveUpdateDate", today)
    }
}

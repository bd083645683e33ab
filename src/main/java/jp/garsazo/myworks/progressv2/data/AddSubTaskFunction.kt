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
    private val parentTaskPath: DocumentReference,
    private val today: Date
) : WriteBatch.Function {

    override fun apply(batch: WriteBatch) {
        //Update Relation
        val relation = projectDoc.collection("relations")
        // Sub task documents use the "s_" prefix while top tasks use "t_", so ids from both levels
        // share one collection.
        val new = relation.document("s_${newSubTask.id}")
        val relationData = Relation().apply {
            id = newSubTask.id
            achieve = 0
            parent = parentPath.last()
            children = null
        }

        batch.set(new, relationData)
        // prefix must match the direct parent's kind, "t_" when parentPath has one entry,
        // otherwise "s_".
        val parentDoc = relation.document(prefix + parentPath.last())
        // arrayUnion skips an id already present, so re-running the batch adds no duplicate child.
        batch.update(parentDoc, "children", FieldValue.arrayUnion(newSubTask.id))

        //Update all parent Parent
        val coll = projectDoc.collection("parents")

        // Index 0 is the top task, whose document is parentTaskPath itself; deeper ids are looked
        // up under its sub_tasks.
        var path = parentTaskPath
        parentPath.withIndex().forEach {
            val doc = coll.document((if (it.index == 0) "t_" else "s_") + it.value)
            batch.update(doc, "children", FieldValue.arrayUnion(newSubTask.id))

            if (it.index > 0)
                path = parentTaskPath.collection("sub_tasks").document(it.value)
            batch.update(path, "achieveUpdateDate", today)
        }

        //Update newTask Parent
        val parent = projectDoc.collection("parents")
        val doc = parent.document("s_${newSubTask.id}")
        val data = Parent().apply {
            children = null
        }
        batch.set(doc, data)

        // Both project dates are stamped with the same today value as the parents.
        batch.update(projectDoc, "updateDate", today)
        batch.update(projectDoc, "achieveUpdateDate", today)
    }
}

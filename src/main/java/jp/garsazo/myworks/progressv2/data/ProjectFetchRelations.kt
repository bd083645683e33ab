package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.utility.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.LinkedHashMap

class ProjectFetchRelations internal constructor(
    private val repository: TaskRepository,
    private val relations: CollectionReference,
    private val projectItem: ProjectModel,
    private val projectDoc: DocumentReference,
    private val start: Long
) {
    /**
     * Unlike the task version, every relation in the collection is used, with no parent filtering.
     * start comes from the caller, so the logged time includes work done before this call.
     */
    suspend fun run(): Int {
        val allRelation = withContext(Dispatchers.IO) { relations.get().await() }
        val map: MutableMap<String, Relation> = LinkedHashMap()
        for (snapshot in allRelation) {
            if (!snapshot.exists()) continue
            val relation = snapshot.toObject(Relation::class.java)!!
            relation.id?.let{
                // Relations without an id are skipped; a repeated id keeps the last one read.
                map[it] = relation
            }
        }
        projectItem.newAchieves = projectItem.convertToNewAchievesFromRelation(map)
        // 達成率の再計算を行う
        val achieve = Util.getProjectNewAchieve(projectItem.newAchieves)
        // 現在の達成率と新しい達成率が異なる場合は更新
        if (projectItem.achieve != achieve) {
            // Written only when the value changed, but achieveCalcDate below is written every
            // time, so each run still causes one write.
            projectDoc.update("achieve", achieve)
        }
        projectItem.achieve = achieve
        // 達成率計算の日付も更新
        projectDoc.update("achieveCalcDate", Calendar.getInstance().time)
        val end = System.currentTimeMillis()
        return Log.d(repository.TAG, "fetchRelations projectItem TIME = " + (end - start) + " ms")
    }
}

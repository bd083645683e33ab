package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.AchievesModel
import jp.garsazo.myworks.progressv2.model.DailyItem
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.utility.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Firestore access for per-project daily progress stored under
 * users/{uid}/projects/{projectId}/dailies/{year_month}.
 */
class DailyRepository : FirestoreApi.Daily {
    private val TAG = DailyRepository::class.java.simpleName

    private var projectSnap: ListenerRegistration? = null

    /**
     * ※ コルーチン版
     * @param projectId String
     */
    override suspend fun updateDailyData(projectId: String) {
        val start = System.currentTimeMillis()
        Log.d(TAG, "updateDailyData projectId: $projectId")

        val db = FirestoreManager.db
        // Network is turned off before any read, so the relations query and the writes below use
        // only the local cache and queued writes; it is turned on again before returning.
        db.disableNetwork()

        val currentUser = FirebaseAuth.getInstance().currentUser
        // With no signed-in user the method returns without writing anything and without reporting
        // a failure.
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            db.enableNetwork()
            return
        } else {
            val uid = currentUser.uid
            val projectRef = db.collection("users").document(uid).collection("projects").document(projectId)

            coroutineScope {
                // relationsを取得する
                val relations: CollectionReference = projectRef.collection("relations")
                val relationsSnap =
                    withContext(Dispatchers.IO) {
                        relations.get().await()
                    }
                // newAchieve用のmapオブジェクトを作成
                val relationsMap = LinkedHashMap<String, Relation>()
                if (relationsSnap != null && !relationsSnap.isEmpty) {
                    for (document in relationsSnap) {
                        val relation = document.toObject(Relation::class.java)
                        // Relations without an id are dropped; a repeated id keeps the last one
                        // read.
                        relation.id?.let { relationsMap.put(it, relation) }
                    }
                }

                // projectオブジェクトを作成
                val project: ProjectModel = ProjectModel()
                // newAchieve用のmapを設定
                project.newAchieves = project.convertToNewAchievesFromRelation(relationsMap)
                // 進捗率を算出
                val projectAchieve = if (project.newAchieves == null) {
                    Util.getProjectAchieve(project.achieves)
                } else {
                    Util.getProjectNewAchieve(project.newAchieves)
                }

                // 日付を取得
                val simpleDate = DateUtil.getSimpleDate("_")
                // yearMonthを取得
                val dateParts = simpleDate.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Takes the first two fields of the date, e.g. "2024_05_17" gives the document id
                // "2024_05".
                val yearMonth = dateParts[0] + "_" + dateParts[1]

                val docRef = db.collection("users").document(uid).collection("projects").document(projectId)
                    .collection("dailies").document(yearMonth)
                val map = HashMap<String, Int>()
                // 日付と進捗をマップに保存
                map[simpleDate] = projectAchieve
                val achievesModel = AchievesModel()
                achievesModel.achieves = map
                // Merge keeps the other days already stored in the month document and overwrites
                // only today's entry.
                docRef.set(achievesModel, SetOptions.merge())
                // projectのachieveを更新
                projectRef.update("achieve", projectAchieve)
                db.enableNetwork()
            }
        }
    }

    /**
     * Records an achieve calculated locally as the day's entry of the project's month document
     * (dailies/{yyyy_MM}), and as the project's achieve: the writes of updateDailyData.
     */
    fun uploadDailyData(projectId: String, simpleDate: String, projectAchieve: Int) {
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return
        val projectRef = FirestoreManager.db.collection("users").document(currentUser.uid).collection("projects").document(projectId)
        val achievesModel = AchievesModel()
        achievesModel.achieves = hashMapOf(simpleDate to projectAchieve)
        projectRef.collection("dailies").document(simpleDate.substring(0, 7)).set(achievesModel, SetOptions.merge())
        projectRef.update("achieve", projectAchieve)
    }

    /**
     * 昨日の日付データを取得する
     */
    override fun getYesterdayData(
        activity: Activity,
        projectId: String,
        yearMonth: String,
        yesterday: String,
        callback: FirestoreApi.GetAchieveCallback
    ) {
        Log.d(TAG, "getYesterdayData projectId: $projectId yearMonth: $yearMonth yesterday: $yesterday")

        val db = FirebaseFirestore.getInstance()

        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            return
        } else {
            val uid = currentUser.uid
            val dailiesRef = db.collection("users").document(uid).collection("projects").document(projectId)
                .collection("dailies")

            val start = System.currentTimeMillis()
            // The listener is tied to the activity and stops when it stops; it can fire again on
            // every change, calling the callback each time.
            dailiesRef.addSnapshotListener(activity) { snapshot, exception ->
                val end = System.currentTimeMillis()
                Log.d(TAG, "getYesterdayData TIME = ${end - start} ms")

                var achieve = 0
                // 直前の日付
                var lastKey = "0"

                if (exception != null) {
                    Log.e(TAG, "getYesterdayData: Error getting documents: ${exception.message}")
                    callback.onFailure()
                    return@addSnapshotListener
                }

                if (snapshot == null) {
                    Log.e(TAG, "getYesterdayData: Error getting documentSnapshot is null")
                    callback.onFailure()
                    return@addSnapshotListener
                }

                for (document in snapshot) {
                    val achievesData = document.toObject(AchievesModel::class.java)
                    val achievesMap = achievesData.achieves
                    if (achievesMap != null) {
                        for ((key, value) in achievesMap) {
                            // Keys are compared as strings, which orders correctly only while
                            // every key has the same zero-padded year_month_day layout.
                            if (key == yesterday) {
                                // 昨日の日付データ
                                achieve = value
                                // This break leaves only the current month's map; later documents
                                // can still replace the value with a key that is on or before
                                // yesterday.
                                break
                            } else if (key <= yesterday && key >= lastKey) {
                                // 昨日よりも小さいが直前より大きい(新しい)値
                                achieve = value
                                lastKey = key
                            }
                        }
                    }
                }
                // Reports 0 when no key is on or before yesterday.
                callback.onSuccess(achieve)
            }
        }


    }

    /**
     * スナップショットリスナーでプロジェクトの日替データ一覧を取得する
     * @param projectId String
     */
    override fun getDailyData(activity: Activity, projectId: String, callback: FirestoreApi.GetDailyDataCallback) {
        Log.d(TAG, "getDailyData projectId: $projectId")

        val db = FirebaseFirestore.getInstance()

        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            return
        } else {
            val uid = currentUser.uid
            val dailiesRef = db.collection("users").document(uid).collection("projects").document(projectId)
                .collection("dailies")

            val start = System.currentTimeMillis()
            dailiesRef.addSnapshotListener(activity) { snapshot, exception ->
                val end = System.currentTimeMillis()
                Log.d(TAG, "getDailyData TIME = ${end - start} ms")

                if (exception != null) {
                    Log.e(TAG, "Error getting documents: ${exception.message}")
                    callback.onFailure()
                    return@addSnapshotListener
                }

                // 日替データモデルを生成
                val dailyDataList = mutableListOf<DailyItem>()

                // Each document holds one month; keys are sorted within a month only, so the list
                // follows the order the documents arrive in.
                for (document in snapshot!!) {
                    val achievesData = document.toObject(AchievesModel::class.java)
                    val achievesMap = achievesData.achieves
                    // keysのソートを行う
                    val sortedKeys = achievesMap?.keys?.toTypedArray()?.apply {
                        this.sort()
                    }
                    if (sortedKeys != null) {
                        for (dateKey in sortedKeys) {
                            val item = DailyItem()
                            // A stored value that is not an integer throws here.
                            item.achieve = achievesMap[dateKey].toString().toInt()
                            // "2024_05_17" is shown as "2024/05/17".
                            item.date = dateKey.replace("_", "/")
                            dailyDataList.add(item)
                        }
                    }
                }
                callback.onSuccess(dailyDataList)
            }
        }
    }

    fun detachListener() {
        // projectSnap is never assigned here, so this does nothing for the listeners above; they
        // end with their activity.
        projectSnap?.remove()
    }
}

package jp.garsazo.myworks.progressv2.presenter

import android.app.Activity
import android.util.Log
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.contract.GraphContract
import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.model.DailyItem
import jp.garsazo.myworks.progressv2.model.ProjectModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GraphPresenter(
    private val mProjectApi: FirestoreApi.Project,
    private val mTaskApi: FirestoreApi.Task,
    private val mSubTaskApi: FirestoreApi.SubTask,
    private val mDailyApi: FirestoreApi.Daily
): GraphContract.Presenter {

    private var mView: GraphContract.View? = null
    private val TAG = "GraphPresenter"

    override fun setView(view: GraphContract.View) {
        mView = view
    }

    override fun getProjectData(activity: Activity, projectId: String?) {

        Log.d(TAG, "getProjectData projectId: $projectId")

        if (projectId == null) {
            // setView must have been called first; every mView!! here throws otherwise.
            mView!!.failureCallback(mView!!.activityContext.getString(R.string.failed_get_data))
            return
        }

        // Only the request is launched on the IO dispatcher; callbacks reach mView on whatever
        // thread the API uses, so the view must handle that.
        CoroutineScope(Dispatchers.IO).launch {
            mTaskApi.getProject(activity, projectId, object :
                FirestoreApi.GetProjectCallback {
                override fun onSuccess(projectItem: ProjectModel) {
                    Log.d(TAG, "getProjectData onSuccess projectItem: $projectItem")
                    mView!!.afterGetProjectData(projectItem)
                }

                override fun onFailure() {
                    Log.e(TAG, "getProjectData onFailure")
                    mView!!.failureCallback(mView!!.activityContext.getString(R.string.failed_get_data))
                }

                // Nothing is shown when a snapshot starts; only the final result or failure
                // reaches the view.
                override fun onSnapshotStart() {
                }
            })
        }

    }

    override fun getDailyData(activity: Activity, projectId: String?) {
        Log.d(TAG, "getDailyData projectId: $projectId")

        // A missing id is only logged here, unlike the other two calls, so the view gets no
        // failure callback.
        if (projectId == null) {
            Log.e(TAG, "getDailyData onFailure")
            return
        }

        mDailyApi.getDailyData(activity, projectId, object : FirestoreApi.GetDailyDataCallback {
            override fun onSuccess(dailyData: MutableList<DailyItem>) {
                Log.d(TAG, "getDailyData onSuccess dailyData: $dailyData")
                mView!!.afterGetDailyData(dailyData)
            }

            // Failure is logged only; the view keeps whatever daily data it already had.
            override fun onFailure() {
                Log.e(TAG, "getDailyData onFailure")
            }
        })
    }

    override fun getSubTaskAchieveTodayUpdate(projectId: String?) {

        Log.d(TAG, "getSubTaskAchieveTodayUpdate projectId: $projectId")

        if(projectId == null) {
            Log.e(TAG, "getSubTaskAchieveTodayUpdate onFailure")
            mView!!.failureCallback(mView!!.activityContext.getString(R.string.failed_get_data))
            return
        }

        // The result arrives as a String and is passed to the view unchanged.
        mSubTaskApi.getSubTaskAchieveTodayUpdate(projectId, object :
            FirestoreApi.GetStringCallback {
            override fun onSuccess(data: String) {
                Log.d(TAG, "getSubTaskAchieveTodayUpdate onSuccess data: $data")
                mView!!.afterGetSubTaskAchieveTodayUpdate(data)
            }

            override fun onFailure() {
                Log.e(TAG, "getSubTaskAchieveTodayUpdate onFailure")
                mView!!.failureCallback(mView!!.activityContext.getString(R.string.failed_get_data))
            }
        })
    }

}

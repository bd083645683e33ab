package jp.garsazo.myworks.progressv2.views.project

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.Date

import jp.garsazo.myworks.progressv2.BillingManager
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.data.ProjectRepository
import jp.garsazo.myworks.progressv2.data.UserRepository
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.User
import jp.garsazo.myworks.progressv2.room.Sync
import jp.garsazo.myworks.progressv2.room.SyncRepository
import jp.garsazo.myworks.progressv2.views.subs.SubscriptionViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ProjectViewModel : ViewModel() {
    private val TAG = "ProjectViewModel"
    private var projectRepository: ProjectRepository? = null
    private var userRepository: UserRepository? = null
    private var syncRepository: SyncRepository? = null

    private val userData = MutableLiveData<User>()
    private val projectList = MutableLiveData<List<ProjectModel>>()
    private val accessResult = MutableLiveData<Int>()

    fun init(projectRepository: ProjectRepository, userRepository: UserRepository, syncRepository: SyncRepository) {
        this.projectRepository = projectRepository
        this.userRepository = userRepository
        this.syncRepository = syncRepository
    }

    override fun onCleared() {
        super.onCleared()

        // Removes the repository's listener when the ViewModel goes away; without init there is
        // nothing to detach.
        projectRepository?.detachListener()
    }

    private suspend fun isNeedSync(context: Context, id: String): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without an active network no sync is needed, since it could not reach the server anyway.
        cm.activeNetworkInfo ?: return false
        // A missing repository, from init not yet called, is treated as no sync needed.
        return syncRepository?.isNeedSync(id) ?: return false
    }

    private suspend fun saveNeedSync(id: String) {
        syncRepository?.let {
            it.saveSyncDate(Sync(id, Date()))
        }
    }

    fun hasPendingWrites(context: Context) {
        // Posted before the check starts so the UI can show a waiting state until one of the three
        // outcomes replaces it.
        accessResult.postValue(RESULT_PENDING_WRITE_CHECKING)

        FirestoreManager.hasWaitingForPendingWrites(context, object : FirestoreManager.PendingCallback {
            override fun onSuccess() {
                accessResult.postValue(RESULT_PENDING_WRITE_SUCCESS)
            }

            override fun onFailure() {
                accessResult.postValue(RESULT_PENDING_WRITE_FAILED)
            }

            override fun onCancel() {
                accessResult.postValue(RESULT_PENDING_WRITE_CANCEL)
            }
        })
    }

    fun checkSubs(context: Context, userId: String) {
        Log.d(TAG, "checkSubs")

        val billingManager = BillingManager()
        billingManager.startConnection(context, object : SubscriptionViewModel.SubsConnectCallback() {
            override fun onSuccess() {
                Log.d(TAG, "startConnectionToGooglePlay:: onSuccess")
                // runBlocking only wraps the launch, so it returns as soon as the coroutine is
                // queued and does not wait for queryPurchases; the work runs in viewModelScope and
                // is cancelled when the ViewModel is cleared.
                runBlocking {
                    viewModelScope.launch {
                        val subs = billingManager.queryPurchases()
                        updateSubs(context, userId, subs)
                    }
                }
            }

            override fun onFailed() {
                Log.d(TAG, "startConnectionToGooglePlay:: onFailed")
            }

            override fun onDisConnected() {
                Log.d(TAG, "startConnectionToGooglePlay:: onDisConnected")
            }
        })
    }

    private fun updateSubs(context: Context, userId: String, subs: User.Subs?) {
        Log.d(TAG, "updateSubs subs: $subs")

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the subscription is not written and the stored user is loaded
        // instead, so the online check time is only stamped when a write can be attempted.
        cm.activeNetworkInfo ?: return getUserData(userId)

        // Stamped before the write so the stored subscription records when it was last confirmed
        // online; a null subs skips the stamp but is still passed to updateSubs.
        subs?.setOnlineCheckedTime(Date())
        // This uses a new UserRepository rather than the one given to init, so it runs even if
        // init was never called.
        UserRepository().updateSubs(subs, object : FirestoreApi.Callback {
            override fun onSuccess() {
                getUserData(userId)
            }

            override fun onFailure() {
                // NOP
            }

        })
    }

    // get
    fun getUserData(userId: String) {
        // Does nothing if init has not supplied a repository, and no result is posted in that
        // case.
        userRepository?.let {
            it.getUserData(userId, object : FirestoreApi.GetUserCallback {
                override fun onSuccess(user: User) {
                    userData.postValue(user)
                }

                override fun onFailure() {
                    accessResult.postValue(RESULT_GET_DATA_FAILED)
                }

            })
        }
    }

    fun getProjectList(): MutableLiveData<List<ProjectModel>> {
        return projectList
    }

    fun getUserData(): MutableLiveData<User> {
        return userData
    }

    fun getAccessResult(): MutableLiveData<Int> {
        return accessResult
    }

    fun fetchProjects(activity: Activity, filter: String?, sort: String?, isForceCalcAchieve: Boolean = false) {
        val filterCode = getFilter(filter)
        val sortCode = getSortOrder(sort)

        // Without a repository neither the list nor a result is posted, so observers keep their
        // previous values.
        projectRepository?.let {
            it.getAllProject(activity, filterCode, sortCode, object : FirestoreApi.GetProjectsCallback {
                override fun onSuccess(projectItems: List<ProjectModel>) {
                    viewModelScope.launch {
                        // Relations are filled on the IO dispatcher before the list is posted, so
                        // observers receive projects with their relations already attached.
                        withContext(Dispatchers.IO) {
                            projectRepository?.fetchRelations(projectItems, false)
                        }

                        projectList.postValue(projectItems)

                        // The list is posted first, then the result, so an observer reacting to
                        // RESULT_OK or RESULT_EMPTY already has the matching list available.
                        if (projectItems.isNotEmpty()) {
                            accessResult.postValue(RESULT_OK)
                        } else {
                            accessResult.postValue(RESULT_EMPTY)
                        }
                    }
                }

                override fun onFailure() {
                    accessResult.postValue(RESULT_GET_DATA_FAILED)
                }

            })
        }
    }

    // update
    fun addProject(title: String) {
        projectRepository?.let {
            it.addProject(title, object : FirestoreApi.Callback {
                override fun onSuccess() {
                    accessResult.postValue(RESULT_NEED_RELOAD)
                }

                override fun onFailure() {
                    accessResult.postValue(RESULT_UPDATE_FAILED)
                }
            })
        }
    }

    fun updateSort(pairs: List<Pair<String?, Int?>>) {
        projectRepository?.let {
            it.updateSort(pairs, object : FirestoreApi.Callback {
                override fun onSuccess() {
                    accessResult.postValue(RESULT_UPDATE_SORT)
                }

                override fun onFailure() {
                    accessResult.postValue(RESULT_UPDATE_FAILED)
                }
            })
        }
    }

    /**
     * Maps a filter string to its numeric code; null or an unknown string gives 1, the same as
     * "all".
     */
    private fun getFilter(filter: String?): Int {
        var filterCode = 1

        filter?.let {
            when (filter) {
                "achieve < ?" -> {
                    filterCode = 2
                }
                "achieve = ?" -> {
                    filterCode = 3
                }
                "archived = true" -> {
                    filterCode = 4
                }
                "all" -> {
                    filterCode = 1
                }
                else -> {
                }
            }
        }

        return filterCode
    }

    /**
     * Maps a sort string to its numeric code; null or an unknown string gives 5, the same as
     * "custom".
     */
    private fun getSortOrder(sort: String?): Int {
        var sortCode = 5

        sort?.let {
            when (it) {
                "_id desc" -> {
                    sortCode = 1
                }
                "_id asc" -> {
                    sortCode = 2
                }
                "achieve asc" -> {
                    sortCode = 3
                }
                "dueDate asc" -> {
                    sortCode = 4
                }
                "custom" -> {
                    sortCode = 5
                }
            }
        }

        return sortCode
    }

    /**
     * Result codes posted to accessResult; observers tell outcomes apart only by these values, so
     * they must stay distinct.
     */
    companion object {
        const val RESULT_OK = 1
        const val RESULT_GET_DATA_FAILED = 2
        const val RESULT_EMPTY = 3
        const val RESULT_NEED_RELOAD = 4
        const val RESULT_UPDATE_FAILED = 5
        const val RESULT_UPDATE_SORT = 6
        const val RESULT_PENDING_WRITE_CHECKING = 7
        const val RESULT_PENDING_WRITE_SUCCESS = 8
        const val RESULT_PENDING_WRITE_FAILED = 9
        const val RESULT_PENDING_WRITE_CANCEL = 10
    }
}

package jp.garsazo.myworks.progressv2

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.ActivityLogRoomRepository

class App : Application() {

    /**
     * The signed-in user, or null after logout.
     */
    val loginUser: FirebaseUser?
        get() = FirebaseAuth.getInstance().currentUser

    override fun onCreate() {
        super.onCreate()
        // The activity log is written from the repositories through ActivityLogRoomRepository.instance().
        ActivityLogRoomRepository.getInstance(AppDatabase.getInstance(this))
    }

    companion object {
        private var hud: Dialog? = null

        /**
         * Shows a modal progress indicator over the activity until dismissHUD.
         */
        fun showHUD(activity: Activity?) {
            // A finishing activity can no longer show a window, so no dialog is made for it.
            if (activity == null || activity.isFinishing) return
            // Only one HUD is tracked, so an earlier one is closed first and never left on screen.
            dismissHUD()
            hud = Dialog(activity).apply {
                setContentView(ProgressBar(activity))
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The back key and outside touches do not close it; only dismissHUD does.
                setCancelable(false)
                show()
            }
        }

        fun dismissHUD() {
            hud?.run { if (isShowing) dismiss() }
            hud = null
        }
    }
}

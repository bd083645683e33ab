package jp.garsazo.myworks.progressv2.views.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.util.Date
import jp.garsazo.myworks.progressv2.databinding.LayoutRunningTimerBarBinding
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.TimeLogRoomRepository
import kotlinx.coroutines.launch

/**
 * The running-timer bar: shows the running timer's task and its minutes so far, and Stop stops it.
 * Hidden when no timer runs.
 */
object RunningTimerBarHelper {

    fun setup(activity: AppCompatActivity, bar: View) {
        val binding = LayoutRunningTimerBarBinding.bind(bar)
        val db = AppDatabase.getInstance(activity)
        activity.lifecycleScope.launch {
            // Only the first running timer is shown, while Stop below stops every running timer.
            val timer = db.timeLogDao().getAllRunningTimers().firstOrNull()
            bar.visibility = if (timer == null) View.GONE else View.VISIBLE
            timer ?: return@launch
            binding.runningTimerTaskName.text = db.taskDao().getTaskName(timer.taskId)
            // Whole minutes, truncated, set once per setup call: 150000 ms since the start shows
            // "2 min".
            binding.runningTimerElapsed.text = "${(Date().time - timer.startedAt.time) / 60000} min"
        }
        binding.runningTimerStopBtn.setOnClickListener {
            activity.lifecycleScope.launch {
                TimeLogRoomRepository.getInstance(db).stopAllRunningTimers()
                bar.visibility = View.GONE
            }
        }
    }
}

package jp.garsazo.myworks.progressv2

import android.view.animation.Animation
import android.view.animation.Transformation
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar

/**
 * Animates [progressBar]'s progress from [from] to [to] over the animation's duration.
 */
class ProgressBarAnimation(
    private val progressBar: RoundCornerProgressBar,
    private val from: Float,
    private val to: Float
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)
        // interpolatedTime runs from 0 to 1. From 20 to 80 at 0.5 gives 20 + 60 × 0.5 = 50.
        progressBar.setProgress(from + (to - from) * interpolatedTime)
    }
}

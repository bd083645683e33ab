package jp.garsazo.myworks.progressv2.views

import android.app.Activity
import android.view.ViewGroup
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.databinding.ViewExpertPlanForAddHierarchyBinding

/**
 * The expert-plan view: laid over the activity's content, it tells what the expert plan adds for
 * the feature the user reached, until "Not now" closes it.
 */
class ExpertPlanView {
    companion object {
        enum class ExpertBenefits(val titleRes: Int, val messageRes: Int) {
            ATTACHMENT_QUOTA(R.string.expert_benefit_attachment_quota_title, R.string.expert_benefit_attachment_quota_msg),
            PROJECT_GROUP(R.string.expert_benefit_project_group_title, R.string.expert_benefit_project_group_msg)
        }

        fun showExpertPlanView(activity: Activity, benefit: ExpertBenefits) {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // Attached to android.R.id.content, so it lies over the whole layout; each call adds
            // one more copy.
            val binding = ViewExpertPlanForAddHierarchyBinding.inflate(activity.layoutInflater, content, true)
            binding.textExpertFeatureTitle.setText(benefit.titleRes)
            binding.textExpertFeatureMsg.setText(benefit.messageRes)
            // Only this button removes it, and only the copy this call added.
            binding.btnNotNow.setOnClickListener { content.removeView(binding.root) }
        }
    }
}

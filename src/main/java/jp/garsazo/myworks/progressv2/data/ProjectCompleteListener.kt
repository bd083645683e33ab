package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.utility.Util

class ProjectCompleteListener(val callback: FirestoreApi.GetBooleanCallback) :
  OnCompleteListener<DocumentSnapshot> {

  /**
   * Reports true only when the achievement total is exactly 100; a failed read goes to onFailure
   * instead.
   */
  override fun onComplete(task: Task<DocumentSnapshot>) {
    if (task.isSuccessful) {
      val document = task.result
      val project: ProjectModel? = document?.toObject(ProjectModel::class.java)

      // newAchieves takes priority; achieves is used only when newAchieves is null, including when
      // the document is missing.
      val isProjectCompleted =
        if (project?.newAchieves == null) {
          Util.getProjectAchieve(project?.achieves) == 100
        } else {
          Util.getProjectNewAchieve(project.newAchieves) == 100
        }
      callback.onSuccess(isProjectCompleted)
    } else {
      callback.onFailure()
    }
  }
}

package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.FirebaseFirestore

class MigrateSuccessFunction(
    val isFinal: Boolean,
    val firestore: FirebaseFirestore,
    val userId: String,
    val callback: FirestoreApi.MigrateWithProgressCallback,
) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        // Passes all four captured values to the repository; the cast throws if the result is not
        // null or Void.
        return ProjectRemoteRepository.migrateOnSuccess(this.isFinal, this.firestore, this.userId, this.callback, result as Void?)
    }
}

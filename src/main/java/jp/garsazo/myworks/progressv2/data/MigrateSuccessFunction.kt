package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.FirebaseFirestore

class MigrateSuccessFunction(
    val flag: Boolean,
    val firestore: FirebaseFirestore,
    val value: String,
    val callback: FirestoreApi.MigrateWithProgressCallback,
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        // Passes all four captured values to the repository; the cast throws if the result is not
        // null or Void.
        return ProjectRemoteRepository.migrateOnSuccess(this.flag, this.firestore, this.value, this.callback, obj as Void?)
    }
}

package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.room.dao.AttachmentDao
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao

/**
 * Built only through getInstance.
 */
class AttachmentRoomRepository private constructor(
    private val attachmentDao: AttachmentDao,
    private val taskDao: TaskDao,
    private val subtaskDao: SubtaskDao
) {

    /**
     * Bytes of every attached file, for the storage quota.
     */
    suspend fun getTotalAttachmentsSize(): Long = attachmentDao.getTotalSize()

    companion object {
        // Volatile, so a thread sees an instance that another thread has published.
        @Volatile
        private var instance: AttachmentRoomRepository? = null

        fun getInstance(attachmentDao: AttachmentDao, taskDao: TaskDao, subtaskDao: SubtaskDao): AttachmentRoomRepository {
            // The lock is taken only while instance is null. Later calls return the first instance
            // and ignore the DAOs passed.
            return instance ?: synchronized(this) {
                instance ?: AttachmentRoomRepository(attachmentDao, taskDao, subtaskDao).also { instance = it }
            }
        }
    }
}

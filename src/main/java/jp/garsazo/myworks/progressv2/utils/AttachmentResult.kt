package jp.garsazo.myworks.progressv2.utils

import java.io.File

/**
 * A file copied into app storage by AttachmentManager.copyUriToLocalFile.
 */
data class AttachmentResult(
    val file: File,
    // sanitised display name
    val originalName: String,
    val storedFileName: String,
    val mimeType: String?,
    val sizeBytes: Long
)

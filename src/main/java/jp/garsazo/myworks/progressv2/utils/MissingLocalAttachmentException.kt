package jp.garsazo.myworks.progressv2.utils

/**
 * Thrown when a stored attachment file is not in app storage.
 */
class MissingLocalAttachmentException(message: String) : Exception(message)

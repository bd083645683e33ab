package jp.garsazo.myworks.progressv2.utils

/**
 * Thrown when a video could be neither transcoded nor copied.
 */
class VideoTranscodeException(message: String, cause: Throwable? = null) : Exception(message, cause)

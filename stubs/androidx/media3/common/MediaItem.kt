// Stand-in for androidx.media3:media3-common's MediaItem, used by this app's AttachmentManager
// (video attachments given to the Transformer stand-in).
package androidx.media3.common

import android.net.Uri

/** Holds the Uri of a media file. */
class MediaItem private constructor(val uri: Uri) {
    companion object {
        @JvmStatic
        fun fromUri(uri: Uri): MediaItem = MediaItem(uri)
    }
}

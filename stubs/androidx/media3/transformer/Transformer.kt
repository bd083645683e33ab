// Stand-in for androidx.media3:media3-transformer's Transformer and the types around it
// (Composition, ExportResult, ExportException, VideoEncoderSettings, DefaultEncoderFactory), used by
// this app's AttachmentManager to re-encode a video attachment.
package androidx.media3.transformer

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import java.io.File

/**
 * No encoder here: start() passes the media on unchanged, copying the item's content to the output
 * path, then tells the listeners on the main looper: onCompleted, or onError when the copy failed.
 * The requested encoder settings are only held.
 */
class Transformer private constructor(private val context: Context, val encoderFactory: DefaultEncoderFactory?) {
    private val listeners = LinkedHashSet<Listener>()
    private var cancelled = false

    interface Listener {
        fun onCompleted(composition: Composition, exportResult: ExportResult) {}
        fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {}
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun start(mediaItem: MediaItem, path: String) {
        cancelled = false
        val composition = Composition(mediaItem)
        // The copy runs on the calling thread before start returns; the real Transformer exports
        // in the background.
        val error = try {
            context.contentResolver.openInputStream(mediaItem.uri)!!.use { input ->
                File(path).outputStream().use { input.copyTo(it) }
            }
            null
        } catch (e: Exception) {
            ExportException("Export failed", e)
        }
        Handler(Looper.getMainLooper()).post {
            // cancel only drops this pending callback; the copy is already done.
            if (cancelled) return@post
            for (l in listeners.toList()) {
                if (error == null) l.onCompleted(composition, ExportResult()) else l.onError(composition, ExportResult(), error)
            }
        }
    }

    fun cancel() {
        cancelled = true
    }

    class Builder(private val context: Context) {
        private var encoderFactory: DefaultEncoderFactory? = null

        fun setEncoderFactory(encoderFactory: DefaultEncoderFactory): Builder = apply { this.encoderFactory = encoderFactory }

        fun build(): Transformer = Transformer(context, encoderFactory)
    }
}

/** What was exported: the media item given to start(). */
class Composition(val mediaItem: MediaItem)

class ExportResult

class ExportException(message: String, cause: Throwable?) : Exception(message, cause)

/** Holds the requested video bitrate. */
class VideoEncoderSettings private constructor(val bitrate: Int) {
    class Builder {
        private var bitrate = -1
        fun setBitrate(bitrate: Int): Builder = apply { this.bitrate = bitrate }
        fun build(): VideoEncoderSettings = VideoEncoderSettings(bitrate)
    }
}

/** Holds the requested video encoder settings. */
class DefaultEncoderFactory private constructor(val requestedVideoEncoderSettings: VideoEncoderSettings?) {
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var settings: VideoEncoderSettings? = null
        fun setRequestedVideoEncoderSettings(settings: VideoEncoderSettings): Builder = apply { this.settings = settings }
        fun build(): DefaultEncoderFactory = DefaultEncoderFactory(settings)
    }
}

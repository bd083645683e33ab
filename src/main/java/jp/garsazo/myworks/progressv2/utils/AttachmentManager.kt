package jp.garsazo.myworks.progressv2.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.media3.common.MediaItem
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import java.io.File
import java.util.UUID
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.utility.LogUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 添付ファイルユースケースを集約するユーティリティ。
 * copyUriToLocalFile は圧縮要求(compressQuality)を受けられる。
 * 動画以外はサイズ確認のうえコピー、動画は Media3 Transformer で再エンコード。
 */
object AttachmentManager {

    private const val TAG = "AttachmentManager"

    // フリー版とエキスパート版の制限値
    const val USER_FILE_MAX_BYTES = 5 * 1024 * 1024L // 5 MB
    const val USER_TOTAL_BYTES = 50 * 1024 * 1024L   // 50 MB
    const val MAX_BYTES: Long = 1024L * 1024L * 1024L // 1 GiB 上限
    private const val EXPERT_USER_FILE_MAX_BYTES = 100 * 1024 * 1024L // 100 MB
    private const val EXPERT_USER_TOTAL_BYTES = 1024L * 1024L * 1024L // 1 GiB

    /**
     * エキスパート/フリーモードに応じた個別添付ファイルの上限値を返す
     */
    fun userFileMaxBytes(isExpert: Boolean): Long {
        return if (isExpert) EXPERT_USER_FILE_MAX_BYTES else USER_FILE_MAX_BYTES
    }

    /**
     * エキスパート/フリーモードに応じたタスク全体合計の上限値を返す
     */
    fun userTotalBytes(isExpert: Boolean): Long {
        return if (isExpert) EXPERT_USER_TOTAL_BYTES else USER_TOTAL_BYTES
    }

    /**
     * Uri のコンテンツをアプリローカル領域にコピーして返す。
     * compressQuality が与えられた場合、動画のみ Media3 で再エンコードする。
     * 成功時は AttachmentResult を返す。上限超過などは IllegalStateException 等で表現。
     */
    suspend fun copyUriToLocalFile(
        context: Context,
        uri: Uri,
        preferredDirName: String = "attachments",
        maxBytes: Long = MAX_BYTES,
        showToasts: Boolean = true,
        compressQuality: Int? = null // null: 圧縮なし, 1..100: 画質指定(代表値は 50/70/90)
    ): AttachmentResult = withContext(Dispatchers.IO) {
        val cr = context.contentResolver
        val meta = resolveDisplayNameAndDeclaredSize(cr, uri)
        val displayName = meta.displayName
        val ext = extensionOf(displayName)
        val mime = determineMime(cr, uri, ext)

        val isVideo = mime?.startsWith("video/") == true
        // Transcoding requires both a video MIME type and a quality in 1..100. A null or
        // out-of-range quality falls through to the plain copy path with its declared-size
        // precheck.
        val shouldTranscodeVideo = isVideo && (compressQuality ?: -1) in 1..100

        // 非動画 または 動画トランスコードなし の場合は宣言サイズをチェック
        if (!shouldTranscodeVideo) {
            checkDeclaredSizeAndThrow(meta.declaredSize, maxBytes, showToasts, context)
        }

        // The timestamp plus a random UUID keeps stored names unique even for identical display
        // names. The original extension, including its dot, is kept so the type can be guessed
        // later.
        val storedName = "${System.currentTimeMillis()}_${UUID.randomUUID()}$ext"
        val dir = File(context.filesDir, preferredDirName).also { if (!it.exists()) it.mkdirs() }
        val outFile = File(dir, storedName)

        if (shouldTranscodeVideo) {
            processVideoCompressionOrCopy(cr, context, uri, outFile, compressQuality, showToasts, maxBytes)
        } else {
            streamCopyWithLimit(cr, uri, outFile, maxBytes, showToasts, context)
        }

        // 生成後の実サイズを確認
        val actualSize = outFile.length()
        if (actualSize > maxBytes) {
            if (showToasts) {
                withContext(Dispatchers.Main) {
                    // The limit is shown in whole MiB with integer division, so 5 MiB shows as 5.
                    Toast.makeText(context, context.getString(R.string.attachment_file_too_large, maxBytes / 1024 / 1024), Toast.LENGTH_LONG).show()
                }
            }
            outFile.delete()
            throw IllegalStateException("File size exceeds limit: $actualSize bytes")
        }

        AttachmentResult(
            outFile,
            sanitize(displayName),
            storedName,
            mime,
            actualSize
        )
    }

    /**
     * ローカルに登録された添付ファイルを削除する。
     *  - 対象は /files/attachments/<storedFileName>
     *  - 存在しなければ何もしない（true/false はベストエフォートの削除成否）
     */
    fun deleteLocalFile(context: Context, storedFileName: String): Boolean {
        val dir = File(context.filesDir, "attachments")
        val file = File(dir, storedFileName)
        return try {
            // A missing file returns false, the same result as a failed delete.
            if (file.exists()) file.delete() else false
        } catch (e: Exception) {
            LogUtil.logWithCrashlyticsError(TAG, "deleteLocalFile failed: $storedFileName", e)
            false
        }
    }

    /**
     * attachments ディレクトリ内の全ファイル・サブディレクトリを削除する。
     */
    fun deleteAllLocalAttachments(context: Context) {
        try {
            val dir = File(context.filesDir, "attachments")
            if (dir.exists()) {
                val files = dir.listFiles()
                if (files != null) {
                    for (file in files) {
                        // 個別の失敗はログに残して残りの削除を続ける
                        try {
                            // Subdirectories are removed recursively, while the attachments
                            // directory itself is kept.
                            if (file.isDirectory) {
                                file.deleteRecursively()
                            } else {
                                file.delete()
                            }
                        } catch (e: Exception) {
                            LogUtil.logWithCrashlyticsError(TAG, "deleteAllLocalAttachments failed for individual file: ${file.name}", e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logWithCrashlyticsError(TAG, "deleteAllLocalAttachments failed", e)
        }
    }

    // ---------------- internal helpers ----------------

    private fun sanitize(name: String): String {
        // 英数字と . _ - 以外を "_" に置換し、100 文字に切り詰める
        return name.replace(Regex("[\\\\/:*?\"<>|\\t\\n\\r]"), "_")
            .replace(Regex("\\s+"), "_")
            .replace(Regex("[^A-Za-z0-9._-]"), "_")
            .let { if (it.length > 100) it.take(100) else it }
    }

    private fun extensionOf(name: String): String {
        val idx = name.lastIndexOf('.')
        // An extension is returned only when a dot exists and is not the last character. For
        // "a.mp4" this gives ".mp4"; for "a." or "noext" it gives "".
        return if (idx in 0 until name.length - 1) name.substring(idx) else ""
    }

    /**
     * 動画圧縮指定がある場合に実行するトランスコード処理を分割。
     * 成功すれば戻る。失敗ならフォールバックのストリームコピーを試し、さらに失敗ならロギングして例外を投げる。
     */
    private suspend fun processVideoCompressionOrCopy(
        cr: ContentResolver,
        context: Context,
        uri: Uri,
        outFile: File,
        compressQuality: Int?,
        showToasts: Boolean,
        maxBytes: Long
    ) {
        // The null check comes after the range test, but a null already fails "in 1..100". The
        // copyUriToLocalFile caller only reaches here with a valid value.
        if (compressQuality !in 1..100 || compressQuality == null) {
            // 想定外の画質指定はトースト表示のうえ例外を投げる
            val msg = "compressQuality must be 1..100 for video compression"
            if (showToasts) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, context.getString(R.string.attachment_invalid_compression_quality), Toast.LENGTH_LONG).show()
                }
            }
            throw IllegalArgumentException(msg)
        }

        Log.d(TAG, "start processVideoCompressionOrCopy: uri=$uri out=${outFile.absolutePath} quality=$compressQuality maxBytes=$maxBytes")

        // runCatching catches exceptions that escape transcodeVideoUriToFile, for example a failed
        // listener setup; cancellation is rethrown, so no fallback copy runs for a cancelled
        // caller. A normal false return is handled separately below.
        val transcodeResult = runCatching { transcodeVideoUriToFile(context, uri, outFile, compressQuality, maxBytes) }

        if (transcodeResult.isFailure) {
            val trErr = transcodeResult.exceptionOrNull()
            if (trErr is CancellationException) throw trErr
            LogUtil.logWithCrashlyticsError(TAG, "transcode failed, attempting fallback copy", Exception(trErr))

            // 部分出力を削除
            try {
                // A partial transcoder output is deleted before the fallback so that the stream
                // copy starts from an empty file.
                outFile.delete()
            } catch (t: Throwable) {
                LogUtil.logWithCrashlyticsError(TAG, "Failed to delete partial outFile after transcode failure", Exception(t))
            }

            val copyResult = runCatching { streamCopyWithLimit(cr, uri, outFile, maxBytes, showToasts, context) }
            if (copyResult.isFailure) {
                val copyErr = copyResult.exceptionOrNull()
                LogUtil.logWithCrashlyticsError(TAG, "fallback copy failed", Exception(copyErr))
                LogUtil.logWithCrashlyticsError(TAG, "fallback copy also failed after transcode failure", Exception(trErr))
                if (showToasts) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, context.getString(R.string.attachment_compression_error), Toast.LENGTH_LONG).show()
                    }
                }
                // The transcode error, not the copy error, is kept as the cause. The copy error is
                // only logged.
                throw VideoTranscodeException("Video transcode error", trErr)
            } else {
                Log.i(TAG, "fallback copy succeeded after transcode failure")
                return
            }
        }

        // transcodeResult が成功している場合
        val transcodeOk = transcodeResult.getOrThrow()
        // False means the transcoder failed without throwing, for example by a build failure or
        // onError. That case also falls back to a limited copy.
        if (transcodeOk) return

        // transcode が false を返した場合（transcoder が処理不可など）
        Log.w(TAG, "transcode returned false, attempting fallback copy")

        // 部分出力を削除
        try { outFile.delete() } catch (t: Throwable) { LogUtil.logWithCrashlyticsError(TAG, "Failed to delete partial outFile after transcode returned false", Exception(t)) }

        val copyResult = runCatching { streamCopyWithLimit(cr, uri, outFile, maxBytes, showToasts, context) }
        if (copyResult.isSuccess) return

        val copyErr = copyResult.exceptionOrNull()
        LogUtil.logWithCrashlyticsError(TAG, "fallback copy failed", Exception(copyErr))
        if (showToasts) {
            withContext(Dispatchers.Main) {
                Toast.makeText(context, context.getString(R.string.attachment_compression_failed), Toast.LENGTH_LONG).show()
            }
        }
        throw VideoTranscodeException("Video transcode failed")
    }

    /**
     * DISPLAY_NAME / SIZE を取得して FileMeta にまとめて返す。
     * 表示名が取れない場合は時刻と UUID から生成する。
     */
    private fun resolveDisplayNameAndDeclaredSize(cr: ContentResolver, uri: Uri): FileMeta {
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        var displayName: String? = null
        var sizeLong: Long = -1L
        cr.query(uri, projection, null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                val nameIdx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // A provider may omit either column. A missing size stays -1, which disables the
                // declared-size precheck.
                displayName = if (nameIdx >= 0) c.getString(nameIdx) else null
                val sizeIdx = c.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIdx >= 0) sizeLong = c.getLong(sizeIdx)
            }
        }
        if (displayName.isNullOrBlank()) {
            // A generated name has no dot, so extensionOf yields "" and the MIME type then depends
            // only on getType.
            displayName = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
        }
        return FileMeta(displayName, sizeLong)
    }

    /** 宣言サイズが取れるときだけ先に上限チェック。超過時は例外 */
    private suspend fun checkDeclaredSizeAndThrow(declaredSize: Long, maxBytes: Long, showToasts: Boolean, context: Context) {
        // A declared size of -1, meaning unknown, or 0 skips this precheck. The streaming copy
        // still enforces the limit byte by byte.
        if (declaredSize > 0 && declaredSize > maxBytes) {
            if (showToasts) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, context.getString(R.string.attachment_file_too_large, maxBytes / 1024 / 1024), Toast.LENGTH_LONG).show()
                }
            }
            throw IllegalStateException("File size exceeds limit: $declaredSize bytes")
        }
    }

    /** MIME 取得。cr.getType 優先、なければ拡張子から推定。 */
    private fun determineMime(cr: ContentResolver, uri: Uri, ext: String): String? {
        // Regex(".") removes the first character, which is the leading dot from extensionOf. For
        // ".MP4" the lookup uses "mp4".
        return cr.getType(uri) ?: ext.replaceFirst(Regex("."), "").takeIf { it.isNotBlank() }?.let { extension ->
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
        }
    }

    private fun safeDelete(file: File?) {
        try {
            if (file != null && file.exists()) file.delete()
        } catch (t: Throwable) {
            LogUtil.logWithCrashlyticsError(TAG, "safeDelete failed for file: ${file?.name}", Exception(t))
        }
    }

    /** ストリームコピー（ループ中上限チェック、超えたら削除して例外） */
    private suspend fun streamCopyWithLimit(cr: ContentResolver, uri: Uri, outFile: File, maxBytes: Long, showToasts: Boolean, context: Context) {
        cr.openInputStream(uri)?.use { input ->
            outFile.outputStream().use { output ->
                val buffer = ByteArray(8 * 1024)
                var copied = 0L
                while (true) {
                    val r = input.read(buffer)
                    if (r == -1) break
                    output.write(buffer, 0, r)
                    copied += r
                    // The limit is checked after each 8 KiB write, so at most one buffer beyond
                    // maxBytes is written before the partial file is removed.
                    if (copied > maxBytes) {
                        safeDelete(outFile)
                        if (showToasts) {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(context, context.getString(R.string.attachment_file_too_large, maxBytes / 1024 / 1024), Toast.LENGTH_LONG).show()
                            }
                        }
                        throw IllegalStateException("File size exceeds limit during copy: $copied bytes")
                    }
                }
                Log.d(TAG, "copied bytes: $copied to ${outFile.absolutePath}")
            }
        } ?: throw IllegalStateException("Unable to open input stream for $uri")
    }

    /**
     * Media3 Transformer で動画を画質に応じたビットレートで再エンコードする。
     * 例外発生時は単純コピーにフォールバックし、その成否を返す。
     */
    @SuppressLint("UnsafeOptInUsageError")
    private suspend fun transcodeVideoUriToFile(
        context: Context,
        sourceUri: Uri,
        outFile: File,
        compressQuality: Int,
        maxBytes: Long
    ): Boolean {
        // 画質 → ビットレートの簡易マッピング
        val targetBitrate = when (compressQuality) {
            50 -> 1_000_000   // 1 Mbps
            70 -> 2_500_000   // 2.5 Mbps
            90 -> 5_000_000   // 5 Mbps
            else -> 2_000_000
        }

        Log.d(TAG, "transcodeVideoUriToFile: uri=$sourceUri out=${outFile.absolutePath} quality=$compressQuality targetBitrate=$targetBitrate")

        return try {
            // A null Transformer returns false without throwing. The caller treats that as a soft
            // failure and runs its own limited stream copy.
            val transformerObj = buildTransformerSafe(context, targetBitrate) ?: run {
                Log.w(TAG, "Transformer build returned null - cannot transcode")
                return false
            }

            val mediaItem = MediaItem.fromUri(sourceUri)
            return startTransformerAndAwait(transformerObj, mediaItem, outFile.absolutePath)

        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            LogUtil.logWithCrashlyticsError(TAG, "transcodeVideoUriToFile threw", Exception(t))
            // ベストエフォートのフォールバックとして簡易的にストリームコピーを試す
            return try {
                // The copy keeps to maxBytes; a null input stream or a file over the limit throws,
                // and false is returned.
                streamCopyWithLimit(context.contentResolver, sourceUri, outFile, maxBytes, false, context)
                true
            } catch (t2: Throwable) {
                LogUtil.logWithCrashlyticsError(TAG, "fallback simple copy also failed", Exception("Simple copy failed"))
                false
            }
        }
    }

    /** Transformer 構築を安全に行う（失敗時は null） */
    @SuppressLint("UnsafeOptInUsageError")
    private fun buildTransformerSafe(context: Context, targetBitrate: Int): Transformer? {
        return runCatching {
            val builder = Transformer.Builder(context)
            // Encoder settings errors are swallowed so the Transformer can still be built with
            // default encoder settings.
            try {
                val videoSettings = VideoEncoderSettings.Builder()
                    .setBitrate(targetBitrate)
                    .build()
                val encoderFactory = DefaultEncoderFactory.Builder(context)
                    .setRequestedVideoEncoderSettings(videoSettings)
                    .build()
                builder.setEncoderFactory(encoderFactory)
            } catch (_: Throwable) {
                // ignore encoder factory errors; will rely on defaults
            }
            builder.build()
        }.getOrNull()
    }

    /** Transformer.start を起動して listener 経由で結果を待つ（成功なら true） */
    @SuppressLint("UnsafeOptInUsageError")
    private suspend fun startTransformerAndAwait(transformer: Transformer, mediaItem: MediaItem, outPath: String): Boolean =
        withContext(Dispatchers.Main) {
            // Runs on the main thread because the listener callbacks are delivered there. Each
            // resume is guarded by isActive, so a late onError or onCompleted after cancellation
            // or an earlier resume is ignored instead of throwing.
            suspendCancellableCoroutine { cont ->
                // listener のセット（失敗したらすぐに false を返す）
                try {
                    transformer.addListener(object : Transformer.Listener {
                        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                            Log.i(TAG, "transcode onCompleted: out=$outPath")
                            if (cont.isActive) cont.resume(true)
                        }

                        override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
                            LogUtil.logWithCrashlyticsError(TAG, "transcode onError: exportException=$exportException", exportException)
                            if (cont.isActive) cont.resume(false)
                        }
                    })
                } catch (t: Throwable) {
                    LogUtil.logWithCrashlyticsError(TAG, "failed to add transformer listener", Exception(t))
                    if (cont.isActive) cont.resume(false)
                    return@suspendCancellableCoroutine
                }

                // The cancellation hook is registered only after the listener is attached. An
                // early return on listener failure therefore leaves nothing to cancel.
                cont.invokeOnCancellation {
                    // キャンセル時はトランスコーダのキャンセルを試みる（例外は握りつぶし）
                    runCatching { transformer.cancel() }
                }

                try {
                    Log.d(TAG, "starting transformer.start(mediaItem, out=$outPath)")
                    // If start throws synchronously, the coroutine resumes with false. The caller
                    // then deletes the partial output and falls back to a plain copy.
                    transformer.start(mediaItem, outPath)
                } catch (t: Throwable) {
                    LogUtil.logWithCrashlyticsError(TAG, "transformer.start failed", Exception(t))
                    if (cont.isActive) cont.resume(false)
                }
            }
        }

    /**
     * Copies a locally stored attachment file to a destination SAF Uri and returns the number of bytes written.
     *  - 内部の attachments ディレクトリから storedFileName を参照し、destUri にコピーする。
     *  - 参照ファイルが存在しない場合は MissingLocalAttachmentException を投げる。
     *  - destUri を開けない場合は IllegalStateException を投げる。
     */
    suspend fun saveAttachmentToUri(
        context: Context,
        storedFileName: String,
        remoteUrl: String, // Not used
        destUri: Uri
    ): Long = withContext(Dispatchers.IO) {
        val attachmentsDir = File(context.filesDir, "attachments")
        val localFile = File(attachmentsDir, storedFileName)
        var bytesCopied = 0L

        // The existence check comes before the destination stream is opened, so a missing local
        // file throws MissingLocalAttachmentException without creating or truncating destUri.
        if (!localFile.exists()) {
            throw MissingLocalAttachmentException("Local attachment not found: $storedFileName")
        }
        context.contentResolver.openOutputStream(destUri)?.use { os ->
            localFile.inputStream().use { inputStream ->
                bytesCopied = inputStream.copyTo(os)
            }
        } ?: throw IllegalStateException("Unable to open destination Uri for writing: $destUri")
        return@withContext bytesCopied
    }

    /**
     * Tries to copy a locally stored attachment file to a destination SAF Uri.
     * Returns `true` if successful, `false` if file not found, throws on other IO errors.
     */
    suspend fun tryCopyLocalAttachmentToUri(context: Context, storedFileName: String, destUri: Uri): Boolean = withContext(Dispatchers.IO) {
        val attachmentsDir = File(context.filesDir, "attachments")
        val localFile = File(attachmentsDir, storedFileName)

        // The existence check comes first here, so destUri is never opened for a missing file.
        if (!localFile.exists()) {
            return@withContext false
        }

        context.contentResolver.openOutputStream(destUri)?.use { outputStream ->
            localFile.inputStream().use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        } ?: throw IllegalStateException("Unable to open destination Uri for writing: $destUri")
        return@withContext true
    }
}

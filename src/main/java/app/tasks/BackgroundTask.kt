/*
 * Downloads an update APK from a fixed URL into the app's external files directory and reports
 * each stage back on the UI thread. The caller picks the job with `type`, and only 0 does
 * anything. For that job `target` must be an Activity, `first` and `second` ValueCallbacks for
 * status and errors, and `third` an ActionCallback. Control runs from a connecting message to an
 * HTTP GET, then a chunked copy to disk with progress posts, then DownloadComplete. A non-200
 * reply posts StatusPost, and any exception posts ErrorPost.
 */
package app.tasks

import android.app.Activity
import callbacks.ActionCallback
import callbacks.ValueCallback
import dispatch.ErrorPost
import dispatch.StatusPost
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

private const val UPDATE_URL = "https://downloads.example/kiosk/android-kiosk-offline.apk"
/**
 * The path has an `updates` subdirectory, which is why the parent directories are created before
 * writing.
 */
private const val UPDATE_FILE_NAME = "updates/android-kiosk-offline-update.apk"

/**
 * Any other `type` value makes `run` return without doing anything.
 */
class BackgroundTask(
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // These casts throw ClassCastException here, outside the try, if the arguments do
                // not match job 0's layout.
                val activity = target as Activity
                val statusCallback = first as ValueCallback
                val errorCallback = second as ValueCallback
                val confirmCallback = third as ActionCallback
                var connection: HttpURLConnection? = null
                try {
                    activity.runOnUiThread(
                        UiActionTask(statusCallback, 0),
                    )
                    val url =
                        URL(UPDATE_URL)
                    connection =
                        url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 30000
                    connection.readTimeout = 60000
                    connection.instanceFollowRedirects = true
                    // Reading `responseCode` sends the request, and redirects have already been
                    // followed by then.
                    val responseCode = connection.responseCode
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        activity.runOnUiThread(
                            StatusPost(errorCallback, responseCode, 1),
                        )
                        // Returning here still runs the finally block, so the connection is
                        // disconnected.
                        return
                    }
                    // `contentLength` is -1 when the server sends no length, and that routes every
                    // chunk to the size-only branch.
                    val totalSize = connection.contentLength
                    var downloadedSize = 0L
                    val input = connection.inputStream
                    val apkFile =
                        File(activity.getExternalFilesDir(null), UPDATE_FILE_NAME)
                    apkFile.parentFile?.mkdirs()
                    // Any earlier download at the same path is removed first.
                    if (apkFile.exists()) {
                        apkFile.delete()
                    }
                    FileOutputStream(apkFile).use { fileOutputStream ->
                        val buffer = ByteArray(16 * 1024)
                        var bytesRead: Int
                        var lastProgress = -1
                        // `also` stores each read count, and the loop stops at -1 (end of stream).
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            fileOutputStream.write(buffer, 0, bytesRead)
                            // The running total is a Long, so it does not overflow past 2 GB.
                            downloadedSize += bytesRead.toLong()
                            if (totalSize > 0) {
                                // Multiplying before dividing keeps whole percents: 5,200,000 of
                                // 10,000,000 bytes gives 52, which is posted, while 51 is skipped
                                // and 99 is posted even though it is odd.
                                val progress =
                                    (downloadedSize * 100 / totalSize).toInt()
                                // Report only every second percent and near the end
                                if (progress != lastProgress && (progress % 2 == 0 || progress >= 99)) {
                                    activity.runOnUiThread(
                                        ProgressUpdate(
                                            statusCallback, progress,
                                            downloadedSize / 1024.0 / 1024.0,
                                            totalSize / 1024.0 / 1024.0,
                                        ),
                                    )
                                    lastProgress = progress
                                }
                            } else {
                                // Without a known total, a size update is posted for every 16 KB
                                // chunk.
                                activity.runOnUiThread(
                                    SizeUpdate(statusCallback, downloadedSize / 1024.0 / 1024.0),
                                )
                            }
                        }
                    }
                    input.close()
                    // The completion post passes the file and both callbacks so the UI side can
                    // continue.
                    activity.runOnUiThread(
                        DownloadComplete(
                            statusCallback, activity, apkFile,
                            confirmCallback, errorCallback,
                        ),
                    )
                } catch (ex: Exception) {
                    activity.runOnUiThread(
                        ErrorPost(1, errorCallback, ex),
                    )
                } finally {
                    // Disconnecting also releases the input stream that a failed read left open.
                    connection?.disconnect()
                }
            }
        }
    }
}

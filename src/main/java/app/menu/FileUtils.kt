/*
 * Keeps one image file per menu item in a "menu_images" folder under the app's files directory,
 * named from the item id with disallowed characters removed, plus an image extension.
 * downloadMenuImage first asks findCachedImage, so a cached non-empty file skips the network.
 * Otherwise it streams the HTTP response through copyStream into the target file, and deletes that
 * file when the download fails or comes back empty. Both functions clean the id with the same
 * pattern, which is what lets one find the other's files. The FileUtils object forwards both of
 * its methods to the top-level findCachedImage.
 */
package app.menu

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.Locale
import java.util.regex.Pattern

@Throws(IOException::class)
fun copyStream(input: InputStream, output: FileOutputStream) {
    // Copies 8 KB at a time until read reports end of stream; the caller owns and closes both
    // streams.
    val buffer = ByteArray(8192)
    while (true) {
        val read = input.read(buffer)
        if (read < 0) {
            return
        }
        output.write(buffer, 0, read)
    }
}

/** Downloads the image for a menu item into the local image cache unless it is already cached. */
fun downloadMenuImage(ctx: Context, itemId: String, url: String): Boolean {
    val cached = findCachedImage(ctx, itemId)
    if (cached != null) {
        return true
    }
    val pattern = Pattern.compile("[^a-zA-Z0-9_.-]")
    // "a/b c" becomes "abc"; an id made only of removed characters becomes blank and nothing is
    // fetched.
    val safeId = pattern.matcher(itemId).replaceAll("")
    if (!safeId.isBlank() && url.startsWith("http")) {
        val path = runCatching { URI(url).path }.getOrNull() ?: ""
        val dot = path.lastIndexOf('.')
        var extension = ".jpg"
        // For the path "/img/dish.PNG" the candidate is ".png", while an unlisted suffix such as
        // ".gif" keeps ".jpg".
        if (dot > 0) {
            val candidate = path.substring(dot).lowercase(Locale.ROOT)
            if (listOf(".jpg", ".jpeg", ".png", ".webp").contains(candidate)) {
                extension = candidate
            }
        }
        val dir = File(ctx.filesDir, "menu_images")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val target = File(dir, safeId + extension)
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 8000
            connection.readTimeout = 12000
            connection.instanceFollowRedirects = true
            connection.inputStream.use { input ->
                FileOutputStream(target).use { output ->
                    copyStream(input, output)
                }
            }
            // A zero-length body returns false here without reaching the delete below.
            return target.length() > 0L
        } catch (e: Exception) {
            // Download failed; the partial file is removed below.
        } finally {
            // Released on every path, an error status or timeout included.
            connection?.disconnect()
        }
        target.delete()
    }
    return false
}

/** Returns the cached, non-empty image file for a menu item, trying each supported extension. */
fun findCachedImage(ctx: Context, itemId: String): File? {
    val pattern = Pattern.compile("[^a-zA-Z0-9_.-]")
    val safeId = pattern.matcher(itemId).replaceAll("")
    if (safeId.isBlank()) {
        return null
    }
    // Extensions are tried in this order, so if several files exist the first non-empty one is
    // returned.
    for (extension in listOf(".jpg", ".jpeg", ".png", ".webp")) {
        val dir = File(ctx.filesDir, "menu_images")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, safeId + extension)
        if (file.exists() && file.length() > 0L) {
            return file
        }
    }
    return null
}

/** The app's image helpers, as its screens call them. */
object FileUtils {
    fun findCachedImage(ctx: Context, itemId: String): File? = app.menu.findCachedImage(ctx, itemId)

    fun menuImageFile(ctx: Context, itemId: String): File? = app.menu.findCachedImage(ctx, itemId)
}

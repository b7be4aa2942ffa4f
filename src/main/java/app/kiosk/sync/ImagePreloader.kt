package app.kiosk.sync

import android.app.Application
import app.menu.copyStream
import app.menu.downloadMenuImage
import com.alrorix.kiosk.offline.domain.MenuItem
import com.google.firebase.firestore.DocumentSnapshot
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/** Downloads menu, topping, slide and logo images into the app's files for offline use. */
object ImagePreloader {
    fun cacheMenuImages(items: List<MenuItem>, app: Application) {
        items.forEach { item -> item.imageUrl?.let { cacheImage(app, item.id, it) } }
    }

    fun cacheToppingImage(app: Application, doc: DocumentSnapshot, url: String) = cacheImage(app, "topping_${doc.id}", url)

    fun cacheImage(app: Application, name: String, url: String): Boolean = downloadMenuImage(app, name, url)

    /** The restaurant logo goes to `restaurant_logo.png`, replacing the one before. */
    fun cacheImage(app: Application, logoUrl: String): Boolean = runCatching {
        val target = File(app.filesDir, "restaurant_logo.png")
        URL(logoUrl).openStream().use { input -> FileOutputStream(target).use { copyStream(input, it) } }
        target.length() > 0L
    }.getOrDefault(false)
}

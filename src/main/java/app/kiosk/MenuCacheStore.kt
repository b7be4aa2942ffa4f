package app.kiosk

import android.content.Context
import com.alrorix.kiosk.offline.domain.MenuCacheData
import kotlinx.serialization.json.Json
import java.io.File

/** File-backed offline menu cache. */
object MenuCacheStore {

  val json =
    Json {
      // Lets cache files that carry extra fields still load.
      ignoreUnknownKeys = true
      encodeDefaults = true
    }

  /** Load the cached menu, or an empty [MenuCacheData] when none is cached/corrupt. */
  fun loadMenuCache(ctx: Context): MenuCacheData {
    val f = File(ctx.filesDir, "menu-cache.json")
    if (!f.exists()) {
      return MenuCacheData()
    }
    // Any read or parse failure, a corrupt file included, gives an empty cache instead of
    // throwing.
    return try {
      json.decodeFromString(MenuCacheData.serializer(), f.readText(Charsets.UTF_8))
    } catch (e: Throwable) {
      MenuCacheData()
    }
  }

  /** Persist [data] to `menu-cache.json`. */
  fun saveMenuCache(ctx: Context, data: MenuCacheData) {
    val f = File(ctx.filesDir, "menu-cache.json")
    // Each save replaces the whole file.
    f.writeText(json.encodeToString(MenuCacheData.serializer(), data), Charsets.UTF_8)
  }
}

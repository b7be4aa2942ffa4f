/*
 * Keeps availability changes that failed to reach Firestore as a JSON array in one file under
 * filesDir. loadPending returns an empty list when the file is missing or cannot be decoded.
 * savePending overwrites the whole file with the given list. Both methods are synchronized on the
 * object, so within this process a load never interleaves with a save.
 */
package com.alrorix.kiosk.offline.data

import android.app.Application
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.File

/** One availability change of the kiosk's visibility document, kept until it reaches Firestore. */
@Serializable
data class MenuUpdate(val docPath: String, val fieldKey: String, val menuItemId: String, val enabled: Boolean)

/** File-backed queue of [MenuUpdate]s that could not be written, in `pending-menu-updates.json`. */
object PendingMenuUpdates {
    /**
     * ignoreUnknownKeys lets entries with extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val listSerializer = ListSerializer(MenuUpdate.serializer())

    @Synchronized
    fun loadPending(app: Application): List<MenuUpdate> {
        val f = File(app.filesDir, "pending-menu-updates.json")
        if (!f.exists()) return emptyList()
        return try {
            json.decodeFromString(listSerializer, f.readText(Charsets.UTF_8))
        } catch (e: Throwable) {
            // Any read or parse error is treated as an empty queue. The next save then replaces
            // the unreadable file.
            emptyList()
        }
    }

    @Synchronized
    fun savePending(app: Application, updates: List<MenuUpdate>) {
        // The whole list is rewritten each time; an empty list writes "[]".
        File(app.filesDir, "pending-menu-updates.json").writeText(json.encodeToString(listSerializer, updates), Charsets.UTF_8)
    }
}

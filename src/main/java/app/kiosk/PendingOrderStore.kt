package app.kiosk

import android.content.Context
import com.alrorix.kiosk.offline.domain.PendingOrder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.File

/**
 * File-backed store for [PendingOrder]s.
 *
 * Orders are persisted to `pending-orders.json` in the app's private files
 * dir.
 */
object PendingOrderStore {

  val json =
    Json {
      ignoreUnknownKeys = true
      encodeDefaults = true
    }

  val listSerializer = ListSerializer(PendingOrder.serializer())

  /** Load all pending orders saved to disk (empty list when none/corrupt). */
  @Synchronized
  fun loadPendingOrders(ctx: Context): List<PendingOrder> {
    val f = File(ctx.filesDir, "pending-orders.json")
    if (!f.exists()) {
      return emptyList()
    }
    // A missing or unparsable file gives an empty list instead of throwing.
    return try {
      json.decodeFromString(listSerializer, f.readText(Charsets.UTF_8))
    } catch (e: Throwable) {
      emptyList()
    }
  }

  /** Persist [orders] to disk. */
  @Synchronized
  fun savePendingOrders(ctx: Context, orders: List<PendingOrder>) {
    val f = File(ctx.filesDir, "pending-orders.json")
    // Replaces the whole file, so orders must hold every order to keep, not only new ones.
    f.writeText(json.encodeToString(listSerializer, orders), Charsets.UTF_8)
  }
}

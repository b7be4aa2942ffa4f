/*
 * Reads the stored restaurant ID from the "kiosk_config" preferences and, if one exists, syncs
 * pending orders for that restaurant. Any failure in the sync is discarded.
 */
package app.kiosk.ui

import app.kiosk.AppContextHolder.appCtx
import app.kiosk.sync.MenuSyncRepository

import android.content.Context

class RestaurantConfigLoader(
    private val application: android.app.Application,
) {
    suspend fun load() {
        // The preferences come from appCtx, not the application parameter. If no ID is stored,
        // load returns without syncing.
        val restaurantId = appCtx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
            .getString("restaurantId", null) ?: return
        // Failures are swallowed; the result is not used
        runCatching {
            MenuSyncRepository.syncPendingOrders(application, restaurantId)
        }
    }
}

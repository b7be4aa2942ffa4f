/*
 * Immutable record of a placed order with its codes, cart lines and total.
 */
package app.kiosk.ui

import com.alrorix.kiosk.offline.domain.CartItem

data class PlacedOrder(val kfDisplay: String, val orderCode: String, val items: List<CartItem>, val total: Long)

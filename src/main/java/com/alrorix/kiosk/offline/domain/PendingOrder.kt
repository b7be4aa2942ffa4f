/*
 * Serializable order record holding cart items, item count and money totals.
 */
package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

/**
 * Status defaults to pending_sync; restaurantId, orderId and syncedAt default to null.
 */
@Serializable
data class PendingOrder(
    val orderCode: String,
    val kfCounterDisplay: String,
    val status: String = "pending_sync",
    val items: List<CartItem>,
    val subtotal: Long,
    val total: Long,
    val totalItems: Int,
    val createdAt: String,
    val restaurantId: String? = null,
    val orderId: String? = null,
    val syncedAt: String? = null,
)

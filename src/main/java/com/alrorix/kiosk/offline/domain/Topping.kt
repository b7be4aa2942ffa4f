/*
 * Serializable topping record in which only id is required; withClosed returns a copy that differs
 * only in isClosed.
 */
package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

@Serializable
data class Topping(
    @JvmField val id: String,
    val name: String = "",
    val price: Long = 0,
    val imageUrl: String? = null,
    val isClosed: Boolean = false
) {
    fun withClosed(closed: Boolean): Topping = copy(isClosed = closed)
}

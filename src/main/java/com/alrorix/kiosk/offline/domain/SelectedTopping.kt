/*
 * Serializable topping selection; quantity defaults to one and price to zero.
 */
package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

@Serializable
data class SelectedTopping(
    val toppingId: String,
    val name: String = "",
    val price: Long = 0,
    val quantity: Int = 1,
)

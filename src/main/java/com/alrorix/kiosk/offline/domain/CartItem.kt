/*
 * Holds one serializable cart line, with its chosen options and toppings.
 */
package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

@Serializable
data class CartItem(
    @JvmField val id: String,
    val menuItemId: String,
    val name: String,
    val price: Long,
    val quantity: Int,
    val totalPrice: Long,
    val selectedOptions: List<SelectedOption> = emptyList(),
    val selectedToppings: List<SelectedTopping> = emptyList(),
)

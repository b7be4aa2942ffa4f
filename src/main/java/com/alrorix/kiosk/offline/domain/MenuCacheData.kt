package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

/**
 * Dữ liệu snapshot toàn bộ menu.
 */
@Serializable
data class MenuCacheData(
    val syncedAt: String? = null,
    val categories: List<Category> = emptyList(),
    val menu: List<MenuItem> = emptyList(),
    val options: List<OptionGroup> = emptyList(),
    val toppings: List<Topping> = emptyList(),
    val toppingGroups: List<ToppingGroup> = emptyList(),
    val adSlides: List<AdSlide> = emptyList()
)

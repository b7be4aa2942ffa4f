/*
 * Serializable group that ties item ids to topping ids, with min and max counts that default to
 * zero like its other fields.
 */
package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

@Serializable
data class ToppingGroup(
    val id: String,
    val name: String = "",
    val itemIds: List<String> = emptyList(),
    val toppingIds: List<String> = emptyList(),
    val min: Int = 0,
    val max: Int = 0,
)

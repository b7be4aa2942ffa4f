/*
 * Serializable option choice; withClosed returns a new instance with id, name and priceDelta kept
 * and only isClosed replaced, leaving the original unchanged.
 */
package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

@Serializable
data class OptionChoice(
    val id: String,
    val name: String = "",
    val priceDelta: Long = 0,
    val isClosed: Boolean = false,
) {
    /** 원본 복사 + 일부 변경 */
    fun withClosed(closed: Boolean): OptionChoice =
        OptionChoice(id = id, name = name, priceDelta = priceDelta, isClosed = closed)
}

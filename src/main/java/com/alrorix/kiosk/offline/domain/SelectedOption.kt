/*
 * Serializable pick of one choice within an option group, with its price delta.
 */
package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

@Serializable
data class SelectedOption(
    val groupId: String,
    val choiceId: String,
    val name: String = "",
    val priceDelta: Long = 0,
)

/*
 * Holds one serializable ad slide that may reference its image by URL or by local id.
 */
package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

@Serializable
data class AdSlide(
    val id: String,
    val name: String = "",
    val imageUrl: String? = null,
    val localImageId: String? = null,
)

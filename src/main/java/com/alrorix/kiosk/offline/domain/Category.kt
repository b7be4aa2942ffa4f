package com.alrorix.kiosk.offline.domain

import app.i18n.Language
import kotlinx.serialization.Serializable

/**
 * Only id is required when decoding; any other field absent from the serialized data takes its
 * default here.
 */
@Serializable
data class Category(
    @JvmField val id: String,
    val name: String = "",
    val nameVi: String? = null,
    val nameJa: String? = null,
    val nameEn: String? = null,
    val nameZh: String? = null,
    val nameKo: String? = null,
    val parentId: String? = null,
    val order: Int = 0,
    val isClosed: Boolean = false
) {
    /** Returns the name in the given language, falling back to [name] when it is missing or blank. */
    fun localizedName(lang: Language): String = when (lang) {
        // When name is also blank, the result is that blank name.
        Language.VI -> nameVi ?: name
        Language.EN -> nameEn ?: name
        Language.JA -> nameJa ?: name
        Language.ZH -> nameZh ?: name
        Language.KO -> nameKo ?: name
    }.takeIf { it.isNotBlank() } ?: name

    fun withIsClosed(closed: Boolean): Category = copy(isClosed = closed)
}

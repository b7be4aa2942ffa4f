/*
 * Holds one menu entry as a serializable, immutable record with per-language names and
 * descriptions, price, category links, image sources and a closed flag. Callers read display text
 * through localizedName and localizedDescription, which fall back to the base fields.
 * resolveSubCategoryId falls back to the category when no sub-category is set. copyWithClosed
 * rebuilds an item with only the closed flag changed.
 */
package com.alrorix.kiosk.offline.domain

import app.i18n.Language
import kotlinx.serialization.Serializable

/**
 * Every field except id has a default, so serialized data may omit them; price is a Long with a
 * default of 0.
 */
@Serializable
data class MenuItem(
    val id: String,
    val name: String = "",
    val nameVi: String? = null,
    val nameJa: String? = null,
    val nameEn: String? = null,
    val nameZh: String? = null,
    val nameKo: String? = null,
    val description: String? = null,
    val descriptionVi: String? = null,
    val descriptionJa: String? = null,
    val descriptionEn: String? = null,
    val descriptionZh: String? = null,
    val descriptionKo: String? = null,

    val categoryId: String? = null,
    val subCategoryId: String? = null,
    val price: Long = 0L,
    val imageUrl: String? = null,
    val localImagePath: String? = null,
    val isClosed: Boolean = false,

    val order: Int = 0,
    val optionGroupIds: List<String> = emptyList(),
    val toppingIds: List<String> = emptyList()
) {
    // Same as the primary constructor, without a local image path
    constructor(
        id: String,
        name: String,
        nameVi: String?,
        nameJa: String?,
        nameEn: String?,
        nameZh: String?,
        nameKo: String?,
        description: String?,
        descriptionVi: String?,
        descriptionJa: String?,
        descriptionEn: String?,
        descriptionZh: String?,
        descriptionKo: String?,
        categoryId: String?,
        subCategoryId: String?,
        price: Long,
        imageUrl: String?,
        isClosed: Boolean,
        order: Int,
        optionGroupIds: List<String>,
        toppingIds: List<String>
    ) : this(
        id, name, nameVi, nameJa, nameEn, nameZh, nameKo, description, descriptionVi, descriptionJa,
        descriptionEn, descriptionZh, descriptionKo, categoryId, subCategoryId, price, imageUrl, null,
        isClosed, order, optionGroupIds, toppingIds
    )

    /**
     * Picks the language's own name and uses name when it is null; a blank localized name also
     * falls back. For example, nameJa = " " with JA gives name. If name is itself blank, the
     * default "", the result is blank.
     */
    fun localizedName(lang: Language): String {
        val localized = when (lang) {
            Language.JA -> nameJa ?: name
            Language.VI -> nameVi ?: name
            Language.EN -> nameEn ?: name
            Language.ZH -> nameZh ?: name
            Language.KO -> nameKo ?: name
        }
        return if (localized.isNotBlank()) localized else name
    }

    /**
     * Unlike localizedName, a blank language-specific description is returned as is and only null
     * falls back. The result is null when both fields are null.
     */
    fun localizedDescription(lang: Language): String? =
        when (lang) {
            Language.JA -> descriptionJa ?: description
            Language.VI -> descriptionVi ?: description
            Language.EN -> descriptionEn ?: description
            Language.ZH -> descriptionZh ?: description
            Language.KO -> descriptionKo ?: description
        }

    /**
     * A null or blank sub-category yields categoryId, so subCategoryId = "" with categoryId = "c1"
     * gives "c1"; both may be null.
     */
    fun resolveSubCategoryId(): String? =
        subCategoryId?.ifBlank { null } ?: categoryId

    companion object {
        /**
         * Declared as an extension inside the companion, so it is in scope only where the
         * companion's members are imported or visible. It passes every other field through
         * unchanged, including the same list references.
         */
        fun MenuItem.copyWithClosed(isClosed: Boolean): MenuItem = MenuItem(
            id = this.id,
            name = this.name,
            nameVi = this.nameVi,
            nameJa = this.nameJa,
            nameEn = this.nameEn,
            nameZh = this.nameZh,
            nameKo = this.nameKo,
            description = this.description,
            descriptionVi = this.descriptionVi,
            descriptionJa = this.descriptionJa,
            descriptionEn = this.descriptionEn,
            descriptionZh = this.descriptionZh,
            descriptionKo = this.descriptionKo,
            categoryId = this.categoryId,
            subCategoryId = this.subCategoryId,
            price = this.price,
            imageUrl = this.imageUrl,
            localImagePath = this.localImagePath,
            isClosed = isClosed,
            order = this.order,
            optionGroupIds = this.optionGroupIds,
            toppingIds = this.toppingIds
        )
    }

}

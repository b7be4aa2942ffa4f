/*
 * Serializable option group linking choices to item ids with selection bounds; withChoices returns
 * a new group with only its choice list replaced.
 */
package com.alrorix.kiosk.offline.domain

import kotlinx.serialization.Serializable

/**
 * Nothing here checks that min does not exceed max, or that min and max agree with required and
 * multi.
 */
@Serializable
data class OptionGroup(
    val id: String,
    val name: String = "",
    val itemIds: List<String> = emptyList(),
    val choices: List<OptionChoice> = emptyList(),
    val min: Int = 0,
    val max: Int = 0,
    val required: Boolean = false,
    val multi: Boolean = false,
    val description: String = "",
) {
    /** 옵션 목록만 교체한 복사본 */
    fun withChoices(newChoices: List<OptionChoice>): OptionGroup =
        OptionGroup(
            id = id,
            name = name,
            itemIds = itemIds,
            choices = newChoices,          // ← 여기만 갈아끼움
            min = min,
            max = max,
            required = required,
            multi = multi
        )
}

/*
 * Checks an item's option choices and, if every group passes, collects the chosen options and
 * toppings and passes them with the quantity to onSubmit. Checking stops at the first failing
 * group, which puts a localized message in errorText and that group's id in groupKey. A full pass
 * clears both before the result is built. The selections for each group come from selectedChoices,
 * which reads both choiceSelections and extraSelections.
 */
package app.kiosk.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.SelectedOption
import com.alrorix.kiosk.offline.domain.SelectedTopping
import com.alrorix.kiosk.offline.domain.Topping

class SelectionSubmitAction(
    private val groups: ArrayList<OptionGroup>,
    private val language: Language,
    private val toppingCounts: SnapshotStateMap<String, Int>,
    private val onSubmit: (Int, List<SelectedOption>, List<SelectedTopping>) -> Unit,
    private val choiceSelections: SnapshotStateMap<String, Set<String>>,
    private val extraSelections: SnapshotStateMap<String, String?>,
    private val errorText: MutableState<String?>,
    private val groupKey: MutableState<String?>,
    private val toppings: List<Topping>,
    private val quantity: MutableIntState,
) : () -> Unit {

    override fun invoke() {
        // The first group breaking its selection rules shows an error and stops the submit
        for (group in groups) {
            val keys: Set<String> = selectedChoices(choiceSelections, extraSelections, group)
            // A blank group name is replaced by a fixed default label in the message.
            val groupName: String = group.name.ifBlank { "Tuỳ chọn" }
            val required: Boolean = group.required
            val minChoice: Int = group.min
            val maxChoice: Int = group.max
            val key: String = group.id
            var message: String? = null
            // The checks run in the order required, minimum, maximum, and only the first failure
            // produces a message. For example, a group with min 2 and max 3 reports the minimum
            // when one choice is made and the maximum when four are made. A min or max of 0 turns
            // that check off.
            if (required && keys.size < 1) {
                message = groupName + ": " + (when (language) {
                    Language.KO -> "1개 이상 선택 필수"
                    Language.ZH -> "至少选择1项"
                    Language.JA -> "1つ以上選択必須"
                    Language.EN -> "At least 1 required"
                    Language.VI -> "Bắt buộc chọn ít nhất 1"
                })
            } else if (minChoice > 0 && keys.size < minChoice) {
                message = groupName + ": " + when (language) {
                    Language.KO -> "최소 ${minChoice}개 선택"
                    Language.ZH -> "至少选择${minChoice}项"
                    Language.JA -> "最低${minChoice}つ選択"
                    Language.EN -> "Select at least $minChoice"
                    Language.VI -> "Chọn ít nhất $minChoice"
                }
            } else if (maxChoice > 0 && keys.size > maxChoice) {
                message = groupName + ": " + when (language) {
                    Language.KO -> "최대 ${maxChoice}개까지"
                    Language.ZH -> "最多选择${maxChoice}项"
                    Language.JA -> "最大${maxChoice}つまで"
                    Language.EN -> "Select at most $maxChoice"
                    Language.VI -> "Chỉ chọn tối đa $maxChoice"
                }
            }

            if (message != null) {
                errorText.value = message
                groupKey.value = key
                // Returning here leaves the later groups unchecked and never calls onSubmit.
                return
            }
        }
        errorText.value = null
        groupKey.value = null

        val options: List<SelectedOption> = buildList {
            for (group in groups) {
                val selectedIds: Set<String> = selectedChoices(choiceSelections, extraSelections, group)
                addAll(selectedIds.mapNotNull { id ->
                    val choice: OptionChoice? = group.choices.firstOrNull { it.id == id }
                    choice?.let { SelectedOption(group.id, id, it.name, it.priceDelta) }
                })
            }
        }
        // Each topping id and count pair becomes a SelectedTopping. Ids missing from toppings are
        // skipped, and counts are passed on as stored, zero included.
        val selectedToppings: List<SelectedTopping> = toppingCounts.entries
            .mapNotNull { (id, count) ->
                toppings.firstOrNull { it.id == id }?.let { SelectedTopping(id, it.name, it.price, count) }
            }
        // The quantity is read at submit time, so it is the value current when the action runs.
        val quantityValue: Int = quantity.intValue
        onSubmit.invoke(quantityValue, options, selectedToppings)
    }
}

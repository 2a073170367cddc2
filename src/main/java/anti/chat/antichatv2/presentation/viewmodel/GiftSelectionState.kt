/*
 * Pairs one gift type with whether it is currently selected.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.model.GiftType

data class GiftSelectionState(
    val giftType: GiftType,
    val isSelected: Boolean
)

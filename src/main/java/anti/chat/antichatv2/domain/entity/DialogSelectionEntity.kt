/*
 * Pairs dialog metadata with whether that dialog is currently selected.
 */
package anti.chat.antichatv2.domain.entity

data class DialogSelectionEntity(
    val isSelected: Boolean,
    val dialogMetaEntity: DialogMetaEntity
)

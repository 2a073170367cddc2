package anti.chat.antichatv2.domain.entity

import java.io.Serializable

/**
 * LanguageEntity must stay Serializable, or serializing this wrapper fails at runtime.
 */
data class LanguageSelectionEntity(
    val languageEntity: LanguageEntity,
    var isSelected: Boolean
) : Serializable

/** The selection flag under the name the registration step's screens read it by. */
var LanguageSelectionEntity.selected: Boolean
    get() = isSelected
    set(value) {
        isSelected = value
    }

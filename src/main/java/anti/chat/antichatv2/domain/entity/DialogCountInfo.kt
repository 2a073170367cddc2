package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.ChatFilter

/**
 * How many dialogs of one category the user has.
 */
data class DialogCountInfo(val filter: ChatFilter, val count: Int)

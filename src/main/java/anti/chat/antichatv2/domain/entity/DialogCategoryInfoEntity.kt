/*
 * Pairs a ChatFilter category with its count of unread messages.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.ChatFilter

data class DialogCategoryInfoEntity(
        val dialogCategory: ChatFilter,
        val unreadMessages: Int
)

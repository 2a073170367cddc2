/*
 * Unsent draft for one user in one dialog, with a payload string tagged by message type.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.MessageType

data class DialogMessageDraftEntity(
    val dialogId: String,
    val userId: String,
    val draftType: MessageType,
    val draftPayload: String
)

/*
 * Holds an immutable draft for one user in one dialog, with its message type and payload string.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.MessageType

data class DialogMessageDraftData(val dialogId : String, val userId : String, val draftType : MessageType, val draftPayload: String)

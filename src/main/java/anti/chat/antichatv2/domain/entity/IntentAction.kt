/*
 * Click action with a numeric id; the payload map and each of its values may be null.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.ClickAction

data class IntentAction(
    val id: Long,
    val intentActionType: ClickAction,
    val payloadMap: Map<String, Any?>?
)

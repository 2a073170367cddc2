/*
 * Mutable pairing of a user id with a user event type.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.UserEventType

data class UserEventData(
    var userId: String,
    var userEvent: UserEventType
)

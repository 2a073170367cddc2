package anti.chat.antichatv2.data.authentication

import anti.chat.antichatv2.domain.model.DialogType

/**
 * As a data class, two subscriptions with the same type, dialogId and channelId compare equal.
 */
private data class FirebaseDialogSubscription(
    val type: DialogType,
    val dialogId: String,
    val channelId: String?
)

package anti.chat.antichatv2.data.authentication

import anti.chat.antichatv2.domain.model.DialogType

/**
 * As a data class, two subscriptions with the same dialogId, type and channelId compare equal.
 */
data class FirebaseDialogSubscription(
    val dialogId: String,
    val dialogType: DialogType,
    val channelId: String?
)

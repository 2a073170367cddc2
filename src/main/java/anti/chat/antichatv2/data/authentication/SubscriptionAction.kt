package anti.chat.antichatv2.data.authentication

/**
 * Private to this file, so no other file can refer to it.
 */
private enum class SubscriptionAction {
    SUBSCRIBE,
    UNSUBSCRIBE
}

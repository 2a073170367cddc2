package anti.chat.antichatv2.data.authentication

/**
 * The Firebase topic action: subscribe or unsubscribe.
 */
enum class SubscriptionAction {
    SUBSCRIBE,
    UNSUBSCRIBE
}

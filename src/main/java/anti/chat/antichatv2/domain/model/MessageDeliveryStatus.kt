/*
 * Delivery states of a message: processing, delivered, a general failure, and specific failure
 * causes such as flood or bans.
 */
package anti.chat.antichatv2.domain.model

enum class MessageDeliveryStatus {
    PROCESSING,
    DELIVERED,
    NOT_DELIVERED,
    NOT_DELIVERED_SERVER_ERROR,
    NOT_DELIVERED_NETWORK_ERROR,
    NOT_DELIVERED_FLOOD,
    NOT_DELIVERED_INTRO_MESSAGE,
    NOT_DELIVERED_DEVELOPER_ERROR,
    NOT_DELIVERED_BANNED_IN_ALL_CHATS,
    NOT_DELIVERED_BANNED_IN_CURRENT_CHAT,
    UNDEFINED
}

package anti.chat.antichatv2.domain.model

/**
 * User presence: online, offline or away.
 */
enum class PresenceStatus {
    ONLINE,
    OFFLINE,
    AWAY
}

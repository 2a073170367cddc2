/*
 * Immutable on/off flag for notifications, enabled by default; equality compares the flag, and the
 * hash is 1 when enabled, 0 otherwise.
 */
package anti.chat.antichatv2.domain.entity

/**
 *
 * @param enabled on/off
 */
class NotificationInfo(val enabled: Boolean = true) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is NotificationInfo) false else enabled == other.enabled
    }

    override fun hashCode(): Int {
        return if (enabled) 1 else 0
    }

    override fun toString(): String {
        return "NotificationInfoEntity(isNotificationsEnabled=$enabled)"
    }

}

/*
 * Upgrade state with the integer used for the server, 0 or 1.
 */
package anti.chat.antichatv2.domain.model

enum class UpgradeStatus(val serverValue: Int) {
    NOT_UPGRADED(0),
    UPGRADED(1)
}

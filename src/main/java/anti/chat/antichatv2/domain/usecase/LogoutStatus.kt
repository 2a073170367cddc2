/*
 * Stages reported by the logout flow: started first, then successful or cancelled.
 */
package anti.chat.antichatv2.domain.usecase

enum class LogoutStatus {
    LOGOUT_STARTED,
    LOGOUT_SUCCESSFUL,
    LOGOUT_CANCELLED,
}

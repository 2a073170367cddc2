/*
 * Roles a user can hold in a group: moderator, founder or regular user.
 */
package anti.chat.antichatv2.domain.model

enum class GroupRole {
    GROUP_MOD,
    GROUP_FOUNDER,
    USER_REGULAR
}

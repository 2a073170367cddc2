/*
 * Profile flags, each a distinct single bit from 1 to 16, so several can be combined in one
 * bitmask.
 */
package anti.chat.antichatv2.domain.model

enum class ProfileFlag(val flag: Int) {
    REMOVED(1),
    SAFE(2),
    TEEN(4),
    HIGHLIGHTED(8),
    PUSH_ALLOWED(16)
}

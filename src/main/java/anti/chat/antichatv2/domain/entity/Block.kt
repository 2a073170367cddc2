package anti.chat.antichatv2.domain.entity

/**
 * A block notice: whether the user is now blocked, and by whom.
 */
data class Block(val isBlocked: Boolean, val blockedBy: String)

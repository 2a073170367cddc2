package anti.chat.antichatv2.domain.entity

data class BlockedByEntity(val isBlocked: Boolean, val blockedBy: String)

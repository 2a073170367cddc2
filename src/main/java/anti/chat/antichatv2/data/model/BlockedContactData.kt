/*
 * Records that one user blocked another user, along with the date of the block.
 */
package anti.chat.antichatv2.data.model

import java.util.Date

data class BlockedContactData(
    var userId: String,
    var blockedUserId: String,
    var blockDate: Date
)

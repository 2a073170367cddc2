/*
 * Holds a mutable dialog record with ids, timestamps, type, name, message count, last message,
 * optional founder and friend members, and admin ids. The badge colour and flags are read-only,
 * and every nullable field can be absent.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.ProfileFlag
import java.util.Date

data class DialogData(
    var id: String,
    var firebaseChannelId: String?,
    var createdAt: Date,
    var updatedAt: Date,
    var type: DialogType,
    var name: String,
    var msgCount : Int,
    var lastMessage: LastMessageData?,
    var founder: MemberData?,
    var friend: MemberData?,
    var admins: List<String>?,
    val badgeColor: String?,
    val flag: List<ProfileFlag>?
)

/*
 * Represents one dialog with its type, name, message count, last message, founder, friend, admins,
 * badge color and flags, and supports Java serialization.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.ProfileFlag
import java.io.Serializable
import java.util.Date

/**
 * Only firebaseChannelId has no default and must always be passed; both timestamps default to the
 * moment the instance is built.
 */
data class DialogEntity(
    val id: String = "",
    val firebaseChannelId: String?,
    val createdAt: ParseDate = ParseDate.fromDate(Date()),
    val updatedAt: ParseDate = ParseDate.fromDate(Date()),
    val type: DialogType = DialogType.UNDEFINED,
    val name: String = "",
    val msgCount: Int = 0,
    val lastMessage: LastMessageEntity? = null,
    val founder: MemberEntity? = null,
    val friend: MemberEntity? = null,
    val admins: List<String>? = emptyList(),
    val badgeColor: String? = null,
    val flags: List<ProfileFlag>? = emptyList()
) : Serializable

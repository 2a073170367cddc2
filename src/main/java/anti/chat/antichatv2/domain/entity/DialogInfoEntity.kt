/*
 * Holds a group code, a link and optional notification info, and always reports the group info
 * view type.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.ChatViewType

data class DialogInfoEntity(
    val groupCode: String = "",
    val groupLink: String = "",
    val notificationInfoEntity: NotificationInfo? = null,
) : DialogInfo {

    override fun getInfoType(): ChatViewType {
        return ChatViewType.GROUP_INFO;
    }
}

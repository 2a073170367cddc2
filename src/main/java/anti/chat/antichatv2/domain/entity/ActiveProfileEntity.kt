/*
 * Wraps a profile so it can be shown as a dialog info item with the ACTIVE_USER view type.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.ChatViewType

data class ActiveProfileEntity(
    val profileEntity: ProfileEntity
) : DialogInfo {

    override fun getInfoType(): ChatViewType = ChatViewType.ACTIVE_USER

}

package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.ChatViewType

data class ActiveProfileEntity(
    val profileEntity: ParseProfile
) : DialogInfo {

    /**
     * This is the same for every instance, whichever profile it wraps.
     */
    override val infoType: ChatViewType
        get() = ChatViewType.ACTIVE_USER

}

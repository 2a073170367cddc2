/*
 * Turns a dialog DTO into a domain dialog entity. It rejects the DTO when key fields are missing
 * and fills defaults for the rest. Members go through an injected converter, and the integer flag
 * mask is expanded into a list of ProfileFlag values using hasFlag.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.DialogEntityDto
import anti.chat.antichatv2.domain.dto.MemberResponse
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.LastMessageEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.model.ProfileFlag

class DialogResponseMapper constructor(private val memberResponseEntityMapper: Converter<in MemberResponse, MemberEntity>) : Converter<DialogEntityDto?, DialogEntity?>() {

    override fun convert(from: DialogEntityDto?): DialogEntity? {

        // A null DTO maps to null instead of throwing.
        if (from == null) {
            return null
        }

        // The nested lets reach the inner return only when id, createdAt and updatedAt are all
        // present. If any of them is null, control falls through to the final return null.
        from.id?.let { id ->
            from.createdAt?.let { createdAt ->
                from.updatedAt?.let { updatedAt ->

                    val tempDialogType      = from.type ?: DialogType.UNDEFINED
                    // A missing name defaults to an empty string and a missing count defaults to
                    // zero.
                    val tempDialogName      = from.name ?: ""
                    val tempDialogMsgCount  = from.msgCount ?: 0

                    // A last message is always built. With no lastMessage in the DTO, it becomes
                    // an empty TEXT message with an empty sender id.
                    val tempLastMessageType = from.lastMessage?.type ?: MessageType.TEXT
                    val tempLastMessageText = from.lastMessage?.text ?: ""
                    val tempLastMessageSndr = from.lastMessage?.senderId ?: ""

                    val tempLastMessage     = LastMessageEntity(
                            type        = tempLastMessageType,
                            text        = tempLastMessageText,
                            senderId    = tempLastMessageSndr
                    )

                    // An absent founder or friend stays null, while a present one is converted.
                    val tempFounder         = from.founder?.let { memberResponseEntityMapper.convert(it) }
                    val tempFriend          = from.friend?.let { memberResponseEntityMapper.convert(it) }
                    // Each ProfileFlag whose bit is set in the mask is collected in enum order.
                    // For example, if two values had flags 1 and 4, a mask of 5 would list both. A
                    // null mask gives an empty list.
                    val tempFlags           = from.flags?.let { tempFlagIntValue ->

                        val tempArrayOfFlags    = mutableListOf<ProfileFlag>()

                        ProfileFlag.values().forEach {
                            if (hasFlag(tempFlagIntValue, it)) {
                                tempArrayOfFlags.add(it)
                            }
                        }

                        tempArrayOfFlags
                    } ?: emptyList<ProfileFlag>()

                    return DialogEntity(
                            id                  = id,
                            firebaseChannelId   = from.firebaseChannelId,
                            createdAt           = createdAt,
                            updatedAt           = updatedAt,
                            type                = tempDialogType,
                            name                = tempDialogName,
                            msgCount            = tempDialogMsgCount,
                            lastMessage         = tempLastMessage,
                            founder             = tempFounder,
                            friend              = tempFriend,
                            admins              = from.admins,
                            badgeColor          = from.badgeColor,
                            flags               = tempFlags
                    )
                }
            }
        }

        // Reached only when at least one of id, createdAt or updatedAt is null.
        return null
    }

    /*
     Checks flag for the given flags value.
     */
    private fun hasFlag(flags: Int, option: ProfileFlag): Boolean {
        // Any shared bit counts, so an option with several bits matches if one of them is set, and
        // an option with flag 0 never matches.
        return flags.and(option.flag) != 0
    }
}

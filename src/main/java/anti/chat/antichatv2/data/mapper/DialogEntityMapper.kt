/*
 * Converts a dialog data model back into the domain dialog entity, mirroring DialogDataMapper. The
 * last message and both members pass through injected nullable converters, and the rest is copied
 * as is. A field added to both types must therefore be added in both mappers.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.DialogData
import anti.chat.antichatv2.data.model.LastMessageData
import anti.chat.antichatv2.data.model.MemberData
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.LastMessageEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.job.convert.Converter

class DialogEntityMapper constructor(private val memberDataEntityMapper: Converter<in MemberData?, MemberEntity?>,
                                     private val lastMessageDataEntityMapper: Converter<in LastMessageData?, LastMessageEntity?>): Converter<DialogData, DialogEntity>() {

    override fun convert(from: DialogData) : DialogEntity {

        // The nullable last message, founder and friend are handed to the converters as they are,
        // and a null result is stored on the entity unchanged.
        val lastMessageEntity  = lastMessageDataEntityMapper.convert(from = from.lastMessage)
        // One member converter serves both founder and friend, so the two members are always
        // mapped the same way.
        val foundingMember     = memberDataEntityMapper.convert(from = from.founder)
        val freeMember         = memberDataEntityMapper.convert(from = from.friend)

        // The raw createdAt and updatedAt values are wrapped with ParseDate.fromDate. The data field
        // flag becomes flags on the entity.
        return DialogEntity(
                id                  = from.id,
                firebaseChannelId   = from.firebaseChannelId,
                createdAt           = ParseDate.fromDate(from.createdAt),
                updatedAt           = ParseDate.fromDate(from.updatedAt),
                type                = from.type,
                name                = from.name,
                msgCount            = from.msgCount,
                lastMessage         = lastMessageEntity,
                founder             = foundingMember,
                friend              = freeMember,
                admins              = from.admins,
                badgeColor          = from.badgeColor,
                flags               = from.flag
        )
    }
}

/*
 * Converts a domain dialog entity into its data-layer model. The nested last message, founder and
 * friend go through injected converters that accept and return nullable values. The dates are
 * turned into plain dates with toDate, and the remaining fields are copied as they are;
 * DialogEntityMapper performs the reverse.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.DialogData
import anti.chat.antichatv2.data.model.LastMessageData
import anti.chat.antichatv2.data.model.MemberData
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.LastMessageEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DialogDataMapper constructor(private val memberEntityDataMapper: Converter<in MemberEntity?, MemberData?>,
                                   private val lastMessageEntityDataMapper: Converter<in LastMessageEntity?, LastMessageData?>): Converter<DialogEntity, DialogData>() {

    override fun convert(from: DialogEntity) : DialogData {

        // Each nested value is passed on even when it is null, and the injected converter decides
        // what null maps to.
        val lastMessageData = lastMessageEntityDataMapper.convert(from = from.lastMessage)
        // Founder and friend share one member converter, so any change to it affects both.
        val foundingMember  = memberEntityDataMapper.convert(from = from.founder)
        val freeMember      = memberEntityDataMapper.convert(from = from.friend)

        return DialogData(
                id                  = from.id,
                firebaseChannelId   = from.firebaseChannelId,
                createdAt           = from.createdAt.toDate(),
                updatedAt           = from.updatedAt.toDate(),
                type                = from.type,
                name                = from.name,
                msgCount            = from.msgCount,
                lastMessage         = lastMessageData,
                founder             = foundingMember,
                friend              = freeMember,
                admins              = from.admins,
                badgeColor          = from.badgeColor,
                flag                = from.flags
        )
    }
}

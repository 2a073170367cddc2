/*
 * Copies a stored white-list record into WhiteListProfileEntity; ReverseCrMapper performs the
 * opposite conversion with the same two fields.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.WhiteListProfileData
import anti.chat.antichatv2.domain.entity.WhiteListProfileEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class CrMapper : Converter<WhiteListProfileData, WhiteListProfileEntity>() {
    override fun convert(from: WhiteListProfileData) = WhiteListProfileEntity(from.userId, from.whiteListProfileId)
}

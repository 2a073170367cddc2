/*
 * Turns a WhiteListProfileEntity back into WhiteListProfileData, passing userId then
 * whiteListProfileId to the data constructor.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.WhiteListProfileData
import anti.chat.antichatv2.domain.entity.WhiteListProfileEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ReverseCrMapper : Converter<WhiteListProfileEntity, WhiteListProfileData>() {
    override fun convert(from: WhiteListProfileEntity) = WhiteListProfileData(from.userId, from.whiteListProfileId)
}

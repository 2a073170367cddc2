/*
 * Maps nullable MessageMediaData to MessageMediaEntity by copying url and thumbnailUrl; a null
 * input gives null, mirroring MessageMediaEntityMapper.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.MessageMediaData
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class MessageMediaDataMapper : Converter<MessageMediaData?, MessageMediaEntity?>() {
    override fun convert(from: MessageMediaData?): MessageMediaEntity? {
        return if (from != null) MessageMediaEntity(from.url, from.thumbnailUrl) else null
    }
}

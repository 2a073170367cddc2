/*
 * Maps nullable MessageMediaEntity back to MessageMediaData by copying url and thumbnailUrl; a
 * null input gives null, the reverse of MessageMediaDataMapper.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.MessageMediaData
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class MessageMediaEntityMapper : Converter<MessageMediaEntity?, MessageMediaData?>() {
    override fun convert(from: MessageMediaEntity?): MessageMediaData? {
        return if (from != null) MessageMediaData(from.url, from.thumbnailUrl) else null
    }
}

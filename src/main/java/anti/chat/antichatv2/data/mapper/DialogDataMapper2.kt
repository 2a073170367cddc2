package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.MessageLoversData
import anti.chat.antichatv2.domain.entity.MessageLoversEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DialogDataMapper2 : Converter<MessageLoversData, MessageLoversEntity>() {
    override fun convert(from: MessageLoversData): MessageLoversEntity {
        // Named: the data class holds the local id second and the message id third.
        return MessageLoversEntity(from.userId, messageId = from.message, messageLocalId = from.messageLocalId)
    }
}

package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.MessageLoversData
import anti.chat.antichatv2.domain.entity.MessageLoversEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DialogEntityMapper2 : Converter<MessageLoversEntity, MessageLoversData>() {
    override fun convert(from: MessageLoversEntity): MessageLoversData {
        // Named: the data class holds the local id second and the message id third.
        return MessageLoversData(from.userId, messageLocalId = from.messageLocalId, message = from.messageId)
    }
}

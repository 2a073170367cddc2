package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.MessageLoversData
import anti.chat.antichatv2.domain.entity.MessageLoversEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DialogEntityMapper2 : Converter<MessageLoversEntity, MessageLoversData>() {
    override fun convert(from: MessageLoversEntity): MessageLoversData {
        // Arguments are positional, so their order must follow the MessageLoversData constructor.
        return MessageLoversData(from.userId, from.messageId, from.messageLocalId)
    }
}

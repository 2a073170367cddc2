package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.MessageLoversData
import anti.chat.antichatv2.domain.entity.MessageLoversEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DialogDataMapper2 : Converter<MessageLoversData, MessageLoversEntity>() {
    override fun convert(from: MessageLoversData): MessageLoversEntity {
        // Arguments are positional, so their order must follow the MessageLoversEntity
        // constructor.
        return MessageLoversEntity(from.userId, from.messageLocalId, from.message)
    }
}

package anti.chat.antichatv2.data.floodcheck

import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.presentation.application.logging.Logger

/**
 * Objective of this flood checker is to check flood related to stickers.
 * For example case when we try to send 3rd sticker. In this case it was already 2 stickers sent to recipient
 */
class StickerAmountFloodCheck(private val messageRepository: MessageRepository) : BaseFloodCheck() {

    override suspend fun check(message: MessageEntity): Boolean {
        val lastMessages = getLastMessages(message, messageRepository)
        return if (lastMessages.isNotEmpty()) {
            // A flood only when the outgoing message is itself a sticker and the buffer already
            // holds 2 stickers. A third sticker is blocked, while a text after two stickers
            // passes.
            message.type == MessageType.STICKER && lastMessages.count { it.type == MessageType.STICKER } >= 2
        } else {
            Logger.info("Last messages buffer is empty, outgoing message does not contain flood")
            return false
        }
    }
}

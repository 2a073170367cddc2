/*
 * Singleton factory that creates a new SendStickerMessageUseCase on every invoke or
 * createPresenceQuery call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.usecase.SendStickerMessageUseCase

object PresenceQueryProvider : () -> SendStickerMessageUseCase {
    override operator fun invoke(): SendStickerMessageUseCase { return createPresenceQuery() }

    fun createPresenceQuery(): SendStickerMessageUseCase = SendStickerMessageUseCase()
}

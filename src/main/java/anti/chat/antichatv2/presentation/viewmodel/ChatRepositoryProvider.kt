/*
 * Singleton factory that creates a new LoveMessageUseCase on every invoke or createChatRepository
 * call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.usecase.LoveMessageUseCase

object ChatRepositoryProvider : () -> LoveMessageUseCase {
    override operator fun invoke(): LoveMessageUseCase { return createChatRepository() }

    fun createChatRepository(): LoveMessageUseCase = LoveMessageUseCase()
}

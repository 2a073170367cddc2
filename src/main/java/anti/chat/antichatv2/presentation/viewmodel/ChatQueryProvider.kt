/*
 * Singleton factory that creates a new AntiFloodUseCase on every invoke or createChatQuery call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.usecase.AntiFloodUseCase

object ChatQueryProvider : () -> AntiFloodUseCase {
    override operator fun invoke(): AntiFloodUseCase { return createChatQuery() }

    fun createChatQuery(): AntiFloodUseCase = AntiFloodUseCase()
}

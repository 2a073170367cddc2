/*
 * Singleton factory that creates a new SendTextMessageUseCase on every invoke or
 * createReactionQuery call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.usecase.SendTextMessageUseCase

object ReactionQueryProvider : () -> SendTextMessageUseCase {
    override operator fun invoke(): SendTextMessageUseCase { return createReactionQuery() }

    fun createReactionQuery(): SendTextMessageUseCase = SendTextMessageUseCase()
}

/*
 * Singleton factory that creates a new ReSendTextMessageUseCase on every invoke or createUserQuery
 * call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.usecase.ReSendTextMessageUseCase

object UserQueryProvider : () -> ReSendTextMessageUseCase {
    override operator fun invoke(): ReSendTextMessageUseCase { return createUserQuery() }

    fun createUserQuery(): ReSendTextMessageUseCase = ReSendTextMessageUseCase()
}

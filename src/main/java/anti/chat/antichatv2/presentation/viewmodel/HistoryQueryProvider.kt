/*
 * Singleton factory that creates a new SendPhotoMessageUseCase on every invoke or
 * createHistoryQuery call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.usecase.SendPhotoMessageUseCase

object HistoryQueryProvider : () -> SendPhotoMessageUseCase {
    override operator fun invoke(): SendPhotoMessageUseCase { return createHistoryQuery() }

    fun createHistoryQuery(): SendPhotoMessageUseCase = SendPhotoMessageUseCase()
}

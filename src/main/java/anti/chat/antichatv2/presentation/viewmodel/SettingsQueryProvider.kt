/*
 * Singleton factory that creates a new ReportUserUseCase on every invoke or createSettingsQuery
 * call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.usecase.ReportUserUseCase

object SettingsQueryProvider : () -> ReportUserUseCase {
    override operator fun invoke(): ReportUserUseCase { return createSettingsQuery() }

    fun createSettingsQuery(): ReportUserUseCase = ReportUserUseCase()
}

/*
 * Factory that creates no repository itself. Each call returns whatever
 * application.valueRepository holds at that moment, so every caller gets the instance the
 * application exposes.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.chat.ValueRepository
import anti.chat.antichatv2.presentation.application.MainApplication

class PaymentRepositoryProvider(private val application: MainApplication) : () -> ValueRepository {
    override operator fun invoke(): ValueRepository { return createPaymentRepository() }

    fun createPaymentRepository(): ValueRepository = application.valueRepository
}

/*
 * Singleton factory that builds a new PassThroughValidator on every call, whether it is invoked as
 * a function or through createApiClient.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.filter.PassThroughValidator

object ApiClientProvider : () -> PassThroughValidator {
    override operator fun invoke(): PassThroughValidator { return createApiClient() }

    fun createApiClient(): PassThroughValidator = PassThroughValidator()
}

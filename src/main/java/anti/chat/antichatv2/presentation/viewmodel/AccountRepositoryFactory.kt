/*
 * Builds a fresh RandomUsernameProvider per call, used as a lazy initializer.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.provider.RandomUsernameProvider

object AccountRepositoryFactory : () -> RandomUsernameProvider {
    override fun invoke() = RandomUsernameProvider()
}

/*
 * Supplies the shared sharing policy for whoever is signed in. Each get reads the current profile
 * and lets the holder return its cached policy or rebuild it when the user ids changed.
 */
package anti.chat.antichatv2.presentation.connection

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.listener2.SharingPolicy

class SharingPolicyProvider(
    private val authenticationManager: SessionRepository,
    private val buildConfigReader: AppSettings
) : Supplier<SharingPolicy> {

    override fun get(): SharingPolicy {
        return createSharingPolicy()
    }

    fun createSharingPolicy() : SharingPolicy {
        return SharingPolicyHolder.getSharingPolicy(authenticationManager.getCurrentProfile(), buildConfigReader)
    }
}

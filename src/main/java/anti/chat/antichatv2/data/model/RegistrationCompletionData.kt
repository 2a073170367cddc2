/*
 * Ties a user id to the last RegistrationStep that user reached.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.RegistrationStep

data class RegistrationCompletionData(
    val userId: String,
    val lastRegistrationStep: RegistrationStep
)

/*
 * Holds a user id and the last registration step that user reached.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.RegistrationStep

data class RegistrationCompletionEntity(val userId: String, val lastRegistrationStep: RegistrationStep)

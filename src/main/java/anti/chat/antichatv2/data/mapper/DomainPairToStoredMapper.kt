/*
 * Copies the user id and last registration step of a registration completion entity into its
 * stored data form. StoredPairMapper does the reverse.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.RegistrationCompletionData
import anti.chat.antichatv2.domain.entity.RegistrationCompletionEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DomainPairToStoredMapper : Converter<RegistrationCompletionEntity, RegistrationCompletionData>() {

    override fun convert(from: RegistrationCompletionEntity): RegistrationCompletionData {
        return RegistrationCompletionData(
            userId = from.userId,
            lastRegistrationStep = from.lastRegistrationStep,
        )
    }
}

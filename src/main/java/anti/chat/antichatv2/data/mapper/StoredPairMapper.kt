/*
 * The reverse of DomainPairToStoredMapper: copies the user id and last registration step from
 * stored data back into the domain entity unchanged.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.RegistrationCompletionData
import anti.chat.antichatv2.domain.entity.RegistrationCompletionEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class StoredPairMapper : Converter<RegistrationCompletionData, RegistrationCompletionEntity>() {

    override fun convert(from: RegistrationCompletionData): RegistrationCompletionEntity {
        return RegistrationCompletionEntity(
            userId = from.userId,
            lastRegistrationStep = from.lastRegistrationStep,
        )
    }
}

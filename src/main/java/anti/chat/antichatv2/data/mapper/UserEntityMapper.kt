/*
 * Rebuilds an installation entity from stored installation data, the reverse of UserDataMapper.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.InstallationData
import anti.chat.antichatv2.domain.dto.UserPointer
import anti.chat.antichatv2.domain.entity.InstallationEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class UserEntityMapper() : Converter<InstallationData, InstallationEntity>() {
    override fun convert(from: InstallationData) = with(from) {
        // Only the stored userId is passed to UserPointer, and the stored type and className are
        // not passed back. installationServerId has no field in the entity and is dropped.
        InstallationEntity(
            appName = appName,
            appVersion = appVersion,
            packageName = packageName,
            installationId = installationId,
            timeZone = timeZone,
            localeIdentifier = localeIdentifier,
            userPointer = UserPointer(
                from.userPointer.userId
            )
        )
    }
}

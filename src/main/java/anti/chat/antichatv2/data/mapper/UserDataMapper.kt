/*
 * Converts an installation entity into its stored form. The app and locale fields are copied, and
 * the user pointer is flattened into UserPointerData, where the pointer's objectId is stored as
 * userId.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.InstallationData
import anti.chat.antichatv2.data.model.UserPointerData
import anti.chat.antichatv2.domain.entity.InstallationEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class UserDataMapper() : Converter<InstallationEntity, InstallationData>() {
    override fun convert(from: InstallationEntity) = with(from) {
        // installationServerId is always null here, so the stored record carries no server id
        // unless one is set after mapping.
        InstallationData(
            installationServerId = null,
            appName = appName,
            appVersion = appVersion,
            packageName = packageName,
            installationId = installationId,
            timeZone = timeZone,
            localeIdentifier = localeIdentifier,
            userPointer = with(userPointer) {
                UserPointerData(
                    type = type,
                    className = className,
                    userId = objectId
                )
            }
        )
    }
}

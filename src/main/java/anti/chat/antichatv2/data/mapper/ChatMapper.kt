/*
 * Copies each field of an installation entity one-to-one into an installation request, with no
 * defaults, checks or renaming, so a field added to either type has to be added to this
 * constructor call as well.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.InstallationRequest
import anti.chat.antichatv2.domain.entity.InstallationEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ChatMapper() : Converter<InstallationEntity, InstallationRequest>() {
    override fun convert(from: InstallationEntity): InstallationRequest = with(from) {
        InstallationRequest(
            appName = appName,
            appVersion = appVersion,
            packageName = packageName,
            installationId = installationId,
            timeZone = timeZone,
            localeIdentifier = localeIdentifier,
            userPointer = userPointer
        )
    }
}

/*
 * Copies the five security settings fields from the domain entity into a SecuritySettingsRequest
 * without changing any value.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.SecuritySettingsRequest
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class PurchaseRecordMapper : Converter<SecuritySettingsEntity, SecuritySettingsRequest>() {
    override fun convert(from: SecuritySettingsEntity): SecuritySettingsRequest {
        return SecuritySettingsRequest(
            minKarma = from.minKarma,
            allowRandomChats = from.allowRandomChats,
            acceptAllRequests = from.acceptAllRequests,
            isDeletedAfterInactivity = from.isDeletedAfterInactivity,
            karmaWallArtifactList = from.karmaWallArtifactList,
        )
    }
}

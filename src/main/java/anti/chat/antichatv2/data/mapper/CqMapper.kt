/*
 * Copies a stored visited-profile record into the domain VisitedProfileEntity, keeping userId,
 * profileId and lastVisited unchanged.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.VisitedProfileData
import anti.chat.antichatv2.domain.entity.VisitedProfileEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class CqMapper : Converter<VisitedProfileData, VisitedProfileEntity>() {
    override fun convert(from: VisitedProfileData) = VisitedProfileEntity(from.userId, from.profileId, from.lastVisited)
}

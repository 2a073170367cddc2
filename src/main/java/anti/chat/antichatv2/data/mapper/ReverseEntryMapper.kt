/*
 * Turns a UserEventEntity into UserEventData, passing the entity's event as the second constructor
 * argument after userId.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.UserEventData
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.UserEventEntity

class ReverseEntryMapper : Converter<UserEventEntity, UserEventData>() {
    override fun convert(from: UserEventEntity) = UserEventData(from.userId, from.event)
}

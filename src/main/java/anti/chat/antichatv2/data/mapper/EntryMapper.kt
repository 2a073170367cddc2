/*
 * Converts stored UserEventData to the domain UserEventEntity; ReverseEntryMapper goes back the
 * other way.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.UserEventData
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.UserEventEntity

class EntryMapper : Converter<UserEventData, UserEventEntity>() {
    override fun convert(from: UserEventData) = UserEventEntity(from.userId, from.userEvent)
}

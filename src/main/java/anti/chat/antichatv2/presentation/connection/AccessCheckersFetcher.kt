/*
 * Supplies the message checkers as one list of six, built in a fixed order with cooldown first,
 * then duplicate, sticker and short-message counts, then the length-time and time threshold
 * checks. The cooldown check reads preferences and app settings, while the other five share the
 * single message repository given to the constructor.
 */
package anti.chat.antichatv2.presentation.connection

import anti.chat.antichatv2.data.floodcheck.CooldownFloodCheck
import anti.chat.antichatv2.data.floodcheck.MessageDuplicateFloodCheck
import anti.chat.antichatv2.data.floodcheck.MessageLengthTimeThresholdFloodCheck
import anti.chat.antichatv2.data.floodcheck.ShortMessageAmountFloodCheck
import anti.chat.antichatv2.data.floodcheck.StickerAmountFloodCheck
import anti.chat.antichatv2.data.floodcheck.MessageTimeThresholdFloodCheck
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.preferences.PreferencesStore

class AccessCheckersFetcher(
    private val userPreferences: PreferencesStore,
    private val buildConfigReader: AppSettings,
    private val messageRepository: MessageRepository
) : SuspendFetcher<List<AccessChecker>> {

    override suspend fun fetch(): List<AccessChecker> {
        // Each fetch builds new checker objects, so no checker state is kept between calls.
        // Joining the two lists with plus keeps that order in the result.
        return listOf(
            CooldownFloodCheck(userPreferences, buildConfigReader),
            MessageDuplicateFloodCheck(messageRepository),
            StickerAmountFloodCheck(messageRepository),
            ShortMessageAmountFloodCheck(messageRepository)
        ) + listOf(
            MessageLengthTimeThresholdFloodCheck(messageRepository),
            MessageTimeThresholdFloodCheck(messageRepository)
        )
    }
}

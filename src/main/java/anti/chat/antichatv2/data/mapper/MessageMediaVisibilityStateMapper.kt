/*
 * Decides whether a message's photo or video is displayed, blurred or hidden for the current
 * profile. It suspends while reading the session profile, the chat, the request list and the
 * loaded settings, checking them in a fixed order where the first matching rule wins. Anything
 * other than a photo or video, the user's own messages and the isDarkMode preference all
 * short-circuit to DISPLAYED before any chat lookup.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.RequestRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.BuildConfig
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.job.convert.SuspendConverter
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.MediaVisibility
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import timber.log.Timber

class MessageMediaVisibilityStateMapper(
    private val dialogRepository: ChatRepository,
    private val authenticationManager: SessionRepository,
    private val userPreferences: PreferencesStore,
    private val whiteListRepository: RequestRepository,
    private val configManager: ConfigRepository,
    private val buildConfigReader: AppSettings
) : SuspendConverter<MessageEntity, MediaVisibility> {
    override suspend fun convert(from: MessageEntity): MediaVisibility {
        // No current profile means DISPLAYED, before the message type is even checked.
        val profile = authenticationManager.getCurrentProfile() ?: return MediaVisibility.DISPLAYED
        if (from.type != MessageType.PHOTO && from.type != MessageType.VIDEO) {
            return MediaVisibility.DISPLAYED
        } else if (from.sender.id == profile.objectId) {
            return MediaVisibility.DISPLAYED
        } else if (userPreferences.isDarkMode) {
            return MediaVisibility.DISPLAYED
        }
        // An unknown chat or a chat without a type hides the media, as does any dialog type not
        // listed below.
        val dialog = dialogRepository.findChat(from.dialogueId) ?: return MediaVisibility.HIDDEN
        return when (dialog.type ?: return MediaVisibility.HIDDEN) {
            DialogType.PRIVATE -> {
                // In private chats the sender must have a matching request: found means DISPLAYED
                // and missing means BLURRED. A null sender id skips the lookup and displays the
                // media.
                val foundUser =
                    whiteListRepository.findRequest(from.sender.id ?: return MediaVisibility.DISPLAYED)
                Timber.d("Media in message id [" + from.id + "] disabled")
                if (foundUser != null) MediaVisibility.DISPLAYED else MediaVisibility.BLURRED
            }
            DialogType.GROUP, DialogType.PUBLIC -> {
                // In group and public chats only edited non-video messages, which here means
                // edited photos, are gated; all others display.
                if (from.edited && from.type !== MessageType.VIDEO) {
                    // Media is only shown once the user has sent enough messages
                    val buildConfig: BuildConfig? = configManager.loadSettings()
                    // The remote setting wins when present; otherwise historyLimit is used. With a
                    // threshold of 10, a profile with 7 sent messages gets HIDDEN and one with 10
                    // gets DISPLAYED, since the check is strictly less than.
                    val threshold = buildConfig?.newUserMessageThreshold ?: buildConfigReader.historyLimit
                    val sentMessages = profile.messageCount
                    if (sentMessages < threshold) {
                        Timber.d(
                            "User has [" + sentMessages + "] total sent messages " +
                                    "that is lower than threshold of [" + threshold + "]. Not showing media."
                        )
                        MediaVisibility.HIDDEN
                    } else {
                        Timber.d(
                            "User has [" + sentMessages + "] sent messages on remote side, " +
                                    "that is above threshold of [" + threshold + "]. Displaying media."
                        )
                        MediaVisibility.DISPLAYED
                    }
                } else {
                    MediaVisibility.DISPLAYED
                }
            }
            else -> MediaVisibility.HIDDEN
        }
    }
}

/*
 * Video modes: playback from a server URL, or preview before sending a message.
 */
package anti.chat.antichatv2.domain.model

enum class VideoMode {
    VIDEO_PLAYBACK_FROM_SERVERURL,
    VIDEO_PREVIEW_AND_SEND_MESSAGE
}

/*
 * Message content kinds: text, photo, video, sticker or gift.
 */
package anti.chat.antichatv2.domain.model

enum class MessageType {
    TEXT,
    PHOTO,
    VIDEO,
    STICKER,
    GIFT
}

/*
 * Pairs sticker data with a last-use record that may be null.
 */
package anti.chat.antichatv2.data.model

data class StickerWithLastUsageData(
    val stickerData: StickerData,
    val stickerLastUseData: StickerLastUseData?,
)

/*
 * Wraps the URL of a full-size media item.
 */
package anti.chat.antichatv2.domain.entity

data class MediaFullSizeEntity(
    val url: String,
)

/*
 * Media and thumbnail URLs for a message; either may be null.
 */
package anti.chat.antichatv2.data.model

data class MessageMediaData(
    val url: String? = null,
    val thumbnailUrl: String? = null,
)

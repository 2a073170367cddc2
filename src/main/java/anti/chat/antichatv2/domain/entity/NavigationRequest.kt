/*
 * Describes a link to follow: its LinkType, the original URL and optional data.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.LinkType

data class NavigationRequest(
    val linkType: LinkType,
    val originalURL: String,
    val data: String?
)

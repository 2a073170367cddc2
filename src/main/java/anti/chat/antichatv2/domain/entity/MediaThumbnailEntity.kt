/*
 * Pairs a thumbnail URL with the visibility state of its media.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.MediaVisibility

data class MediaThumbnailEntity(
    val thumbnailUrl: String,
    val mediaVisibilityState: MediaVisibility
)

/*
 * Generic image payload of type T at a quality level, with a file name that may be null.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.QualityLevel

data class ImageAssetEntity<T>(
    val imageEntity: T,
    val imageResolutionType: QualityLevel,
    val fileName: String?
)

/*
 * Copies the four counts of an ArtifactsEntity into ArtifactsData in order: roses, teddies,
 * hearts, diamonds.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.ArtifactsData
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ReverseSizeMapper : Converter<ArtifactsEntity, ArtifactsData>() {
    override fun convert(from: ArtifactsEntity) = ArtifactsData(from.roses, from.teddies, from.hearts, from.diamonds)
}

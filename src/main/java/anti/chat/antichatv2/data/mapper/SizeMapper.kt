/*
 * Copies the four counts of ArtifactsData straight into ArtifactsEntity; unlike
 * NullableSizeMapper, it applies no null defaulting.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.ArtifactsData
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class SizeMapper : Converter<ArtifactsData, ArtifactsEntity>() {
    override fun convert(from: ArtifactsData) = ArtifactsEntity(from.roses, from.teddies, from.hearts, from.diamonds)
}

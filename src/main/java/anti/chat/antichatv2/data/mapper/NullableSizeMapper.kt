/*
 * Builds ArtifactsEntity from an ArtifactsResponse, turning each missing count into 0, so null
 * roses and 3 hearts give 0 and 3.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.ArtifactsResponse
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class NullableSizeMapper : Converter<ArtifactsResponse, ArtifactsEntity>() {
    override fun convert(from: ArtifactsResponse) = ArtifactsEntity(
        from.roses ?: 0,
        from.teddies ?: 0,
        from.hearts ?: 0,
        from.diamonds ?: 0
    )
}

/*
 * Turns an avatar image request into the list of accessory parts to draw. Each part gets a kind
 * from the first letter of its name and carries the request's quality.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.AccessoryInfo
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.job.convert.Converter

class AvatarPartsMapper : Converter<AvatarImage, List<AccessoryInfo>>() {

    override fun convert(from: AvatarImage): List<AccessoryInfo> {
        val parts = from.avatar.accessories
            .map {
                // An empty name cannot be indexed with it[0], so it is mapped straight to
                // UNDEFINED and removed by the filter below.
                when (it.isEmpty()) {
                    true -> AccessoryInfo(
                        type = AccessoryInfo.AccessoryType.UNDEFINED,
                        name = "",
                        imageResolutionType = from.quality,
                    )

                    else -> AccessoryInfo(
                        // the first letter of a part name tells its kind
                        type = when (it[0].lowercaseChar()) {
                            'c' -> AccessoryInfo.AccessoryType.MOUTH
                            'e' -> AccessoryInfo.AccessoryType.EYES
                            'h' -> AccessoryInfo.AccessoryType.HAT
                            else -> AccessoryInfo.AccessoryType.UNDEFINED
                        },
                        name = it,
                        imageResolutionType = from.quality,
                    )
                }
            }.filterNot {
                // Only MOUTH, EYES and HAT parts are kept, in their original order. For example,
                // ["cSmile", "", "xFoo", "Hcap"] yields MOUTH cSmile and HAT Hcap, since the
                // letter is lowercased before matching.
                it.type == AccessoryInfo.AccessoryType.UNDEFINED
            }

        return parts
    }
}

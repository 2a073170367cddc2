/*
 * Builds a string id from an avatar by appending its number and then each accessory, with no
 * separator. For example, number 5 with accessories printing as "a" and "b" gives "5ab".
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ServiceInfoIdMapper : Converter<AvatarEntity, String>() {
    override fun convert(from: AvatarEntity): String {
        val id = StringBuilder()
            .append(from.avatarNumber)
        from.accessories.forEach {
            id.append(it)
        }
        return id.toString()
    }
}

/*
 * Maps a type name to a MessageScope by comparing it, ignoring case, with each constant's
 * toString.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.MessageScope

class TypeNameMapper : Converter<String?, MessageScope>() {

    override fun convert(typeName: String?): MessageScope {
        for (type in MessageScope.values()) {
            if (typeName != null && typeName.equals(
                    type.toString(),
                    ignoreCase = true
                )
            ) {
                return type
            }
        }
        // A null name or one that matches no constant falls back to UNDEFINED.
        return MessageScope.UNDEFINED
    }
}

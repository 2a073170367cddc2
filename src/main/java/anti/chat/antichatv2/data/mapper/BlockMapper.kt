/*
 * Turns a JSON object's "blocked" and "by" members into a Block, or null if either member is
 * missing.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.Block
import anti.chat.antichatv2.domain.job.convert.Converter
import com.google.gson.JsonElement

class BlockMapper: Converter<JsonElement, Block?>() {
    override fun convert(from: JsonElement): Block? {
        val obj = from.asJsonObject
        // A missing member ends the conversion with null, so a Block is never built with only one
        // value.
        val blocked = obj.get("blocked")?.asBoolean ?: return null
        val blockedBy = obj.get("by")?.asString ?: return null
        return Block(
            blocked,
            blockedBy
        )
    }
}

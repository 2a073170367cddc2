/*
 * Priced gift definition: its type, cost in karma and in tokens, and the karma bonus it carries.
 * It is Java-serializable.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.GiftType
import java.io.Serializable

data class GiftEntity(
    val giftType: GiftType,
    val karmaPrice: Int,
    val antiTokenPrice: Int,
    val karmaBonus: Int
) : Serializable

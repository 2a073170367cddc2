/*
 * Lists AccessoryInfo entries of one AccessoryType, synchronously and without suspending.
 */
package anti.chat.antichatv2.domain.config

import anti.chat.antichatv2.domain.entity.AccessoryInfo

interface ItemSource {
    fun listByType(type: AccessoryInfo.AccessoryType): List<AccessoryInfo>
}

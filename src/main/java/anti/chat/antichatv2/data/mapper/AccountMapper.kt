/*
 * Turns stored VIP settings data into the domain VipSettingsEntity, copying the flags field by
 * field.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.VipSettingsData
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.entity.VipSettingsEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class AccountMapper : Converter<VipSettingsData, VipSettingsEntity>() {
    /**
     * A null vipExpDate stays null; otherwise the raw value is wrapped in ParseDate.
     */
    override fun convert(from: VipSettingsData) = VipSettingsEntity(
        highlightProfile = from.highlightProfile,
        karmaBoost = from.karmaBoost,
        chatsHighlighted = from.chatsHighlighted,
        showOnline = from.hideOnlineStatus,
        vipExpiryDate = from.vipExpDate?.let { ParseDate(it) }
    )
}

package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.VipSettingsData
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.entity.VipSettingsEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class AccountMapper : Converter<VipSettingsData, VipSettingsEntity>() {
    override fun convert(from: VipSettingsData) = VipSettingsEntity(
        blessed = from.isHighlightProfile,
        doubleKarma = from.isKarmaBoost,
        highlightPrivates = from.isChatsHighlighted,
        showOnline = from.isHideOnlineStatus,
        vipExpiryDate = from.vipExpDate?.let { ParseDate(it) }
    )
}

/*
 * Converts a domain VipSettingsEntity back into VipSettingsData, reversing AccountMapper.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.VipSettingsData
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.VipSettingsEntity
import anti.chat.antichatv2.domain.job.convert.Converter

/**
 * The entity carries no user id, so the objectId of the AuthenticationEntity given to the
 * constructor supplies it.
 */
class AccountToDataMapper(private val authentication: AuthenticationEntity) : Converter<VipSettingsEntity, VipSettingsData>() {
    /**
     * vipExpDate is the date's iso form, or null when no expiry is set.
     */
    override fun convert(from: VipSettingsEntity) = VipSettingsData(
        userId = authentication.objectId,
        highlightProfile = from.highlightProfile,
        karmaBoost = from.karmaBoost,
        chatsHighlighted = from.chatsHighlighted,
        hideOnlineStatus = from.showOnline,
        vipExpDate = from.vipExpiryDate?.iso
    )
}

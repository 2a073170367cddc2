/*
 * Reads single bits of an integer account status: 0x1 means upgraded and 0x2 means referral
 * sharing is allowed.
 */
package anti.chat.antichatv2.data.chat

import anti.chat.antichatv2.domain.model.UpgradeStatus

/**
 * Decodes the bit flags of an account status.
 */
object AccountFlags {

    enum class AccountFlag(val mask: Int) {
        UPGRADED(0x1),
        CAN_SHARE_REFERRAL(0x2)
    }

    fun getUpgradeState(platformStatus: Int): UpgradeStatus {
        // For example, status 3 gives 3 and 1 = 1, which is UPGRADED.
        return if (platformStatus and AccountFlag.UPGRADED.mask != 0) UpgradeStatus.UPGRADED else UpgradeStatus.NOT_UPGRADED
    }

    fun canShareReferral(platformStatus: Int): Boolean {
        return platformStatus and AccountFlag.CAN_SHARE_REFERRAL.mask != 0
    }
}

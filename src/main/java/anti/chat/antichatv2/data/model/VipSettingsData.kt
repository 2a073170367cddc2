/*
 * Holds one user's four VIP feature flags and a nullable expiry date string.
 */
package anti.chat.antichatv2.data.model

data class VipSettingsData(
    val userId: String,
    val highlightProfile: Boolean,
    val karmaBoost: Boolean,
    val chatsHighlighted: Boolean,
    val hideOnlineStatus: Boolean,
    val vipExpDate: String?
)

/*
 * Holds immutable configuration values: flavour id, message thresholds, package name, minimum
 * version and referral link.
 */
package anti.chat.antichatv2.data.model

data class ConfigData(
    val flavourId: String,
    val newUserMessageThreshold: Int,
    val privateChatIntroMessage: Int,
    val packageName: String,
    val minVersion: Int,
    val referralLink: String
)

/*
 * Plain configuration values: flavour, message thresholds, package name, minimum version and
 * referral link, with no serialization annotations.
 */
package anti.chat.antichatv2.domain.entity

data class ConfigEntity(
        val flavour: String,
        val newUserMessageThreshold: Int,
        val privateChatIntroMessage: Int,
        val packageName: String,
        val minVersion: Int,
        val referralLink: String
)

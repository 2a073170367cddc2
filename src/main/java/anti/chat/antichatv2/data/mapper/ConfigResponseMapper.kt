/*
 * Builds the domain BuildConfig from a server response that carries a separate set of fields for
 * each app flavour. It reads the flavour id from AppSettings.userAgent, picks the response fields
 * whose flavour name matches, and fills missing values with fixed defaults. The id itself is
 * copied into the result unchanged.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.BuildConfig
import anti.chat.antichatv2.domain.dto.ConfigEntityResponse
import anti.chat.antichatv2.domain.job.convert.Converter
import timber.log.Timber

class ConfigResponseMapper(
    private val buildConfigReader: AppSettings
) : Converter<ConfigEntityResponse, BuildConfig>() {

    override fun convert(from: ConfigEntityResponse): BuildConfig {
        val flavourId = buildConfigReader.userAgent
        // These are declared as uninitialised vals so the compiler requires every branch of the
        // when to assign all five; a new branch or field that misses one will not compile.
        val minVersion: Int
        val newUserMessageThreshold: Int
        val packageName: String
        val privateChatIntroMessage: Int
        val referralLink: String

        // Picks the response fields whose flavour name occurs in the build's flavour id
        when {
            flavourId.contains("chatty", ignoreCase = true) -> {
                minVersion = from.chattyMinVersion ?: 1
                newUserMessageThreshold = from.chattyNewUserMessageThreshold ?: 50
                packageName = from.chattyPackageName ?: ""
                privateChatIntroMessage = from.chattyPrivateChatIntroMessage ?: 2
                referralLink = from.chattyDeepLinkReferrer ?: ""
            }
            flavourId.contains("antiland", ignoreCase = true) -> {
                minVersion = from.antilandMinVersion ?: 1
                newUserMessageThreshold = from.antilandNewUserMessageThreshold ?: 50
                packageName = from.antilandPackageName ?: ""
                privateChatIntroMessage = from.antilandPrivateChatIntroMessage ?: 2
                referralLink = from.antilandDeepLinkReferrer ?: ""
            }
            flavourId.contains("antichat", ignoreCase = true) -> {
                minVersion = from.antichatMinVersion ?: 1
                newUserMessageThreshold = from.antichatNewUserMessageThreshold ?: 50
                packageName = from.antichatPackageName ?: ""
                // Unlike the other two flavours, antichat falls back to 1 intro message and has no
                // referrer field, so its referral link is always empty.
                privateChatIntroMessage = from.antichatIntroMessage ?: 1
                referralLink = ""
            }
            else -> {
                // The mismatch is logged but not thrown, so an unknown id still yields a usable
                // config, with the same values as the antichat defaults.
                Timber.e("Warning: Default Configuration will be used because configuration response cannot be mapped to build flavour [$flavourId]")
                minVersion = 1
                newUserMessageThreshold = 50
                packageName = ""
                privateChatIntroMessage = 1
                referralLink = ""
            }
        }

        return BuildConfig(
            flavourId = flavourId,
            newUserMessageThreshold = newUserMessageThreshold,
            privateChatIntroMessage = privateChatIntroMessage,
            packageName = packageName,
            minVersion = minVersion,
            referralLink = referralLink
        )
    }
}

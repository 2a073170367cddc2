/*
 * Classifies an incoming link or text into a NavigationRequest holding a LinkType, the original
 * string and an optional id. Branches are tried in order and the first match wins, so text
 * containing google or youtu never reaches the host checks. Hosts are matched as case-insensitive
 * substrings, not parsed from a URL. App and web links with neither id are logged and become
 * UNDEFINED; text matching no host is searched for the bundleId followed by an id.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.NavigationRequest
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.LinkType
import anti.chat.antichatv2.presentation.application.logging.Logger

class LinkTypeMapper(private val buildConfigReader: AppSettings) : Converter<String, NavigationRequest>() {

    /**
     * Each host is read once, from the AppSettings property named here, when the mapper is built.
     */
    private val webHost = buildConfigReader.defaultAvatar
    private val appHost = buildConfigReader.welcomeMessage
    private val chatHost = buildConfigReader.emptyStateText
    private val shareHost = buildConfigReader.errorText
    private val inviteHost = buildConfigReader.retryText
    private val profileHost = buildConfigReader.successText

    override fun convert(from: String): NavigationRequest {
        return when {
            from.contains("google", true) -> {
                NavigationRequest(LinkType.GOOGLE, from, null)
            }

            from.contains("youtu", ignoreCase = true) -> {
                NavigationRequest(LinkType.YOUTUBE, from, null)
            }

            from.contains(appHost, true) -> {

                // substringAfter gives everything after the first "?uid=", or "" when it is
                // absent; for "…?uid=42" uid is "42", and any later query text stays attached.
                val uid = from.substringAfter("?uid=", "")
                val chat = from.substringAfter("?chat=", "")
                when {
                    uid.isEmpty() && chat.isEmpty() -> {
                        Logger.log("Intent data is [$from] but no profile id nor chat id found")
                        NavigationRequest(LinkType.UNDEFINED, from, null)
                    }

                    // With both ids present the uid wins; a parameter written as "&chat=" is not
                    // found.
                    uid.isEmpty() -> NavigationRequest(LinkType.GROUP_CHAT_LINK, from, chat)
                    else -> NavigationRequest(LinkType.PROFILE_LINK, from, uid)
                }
            }

            // Same id extraction as the app-host branch, reached only when appHost did not match.
            from.contains(webHost, true) -> {
                val uid = from.substringAfter("?uid=", "")
                val chat = from.substringAfter("?chat=", "")
                if (uid.isEmpty()) {
                    if (chat.isEmpty()) {
                        Logger.log("Intent data is [$from] but no profile id nor chat id found")
                        NavigationRequest(LinkType.UNDEFINED, from, null)
                    } else {
                        NavigationRequest(LinkType.GROUP_CHAT_LINK, from, chat)
                    }
                } else {
                    NavigationRequest(LinkType.PROFILE_LINK, from, uid)
                }

            }


            from.contains(shareHost, true) ||
                    from.contains(chatHost, true) ||
                    from.contains(profileHost, true) ||
                    from.contains(inviteHost, true) -> {

                when {
                    from.contains("//chat.", true) -> {
                        // The id is the link's last path segment.
                        val chatId = from.substringAfterLast("/")
                        NavigationRequest(LinkType.GROUP_CHAT_LINK, from, chatId)
                    }

                    from.contains("//u.", true) -> {
                        val profileId = from.substringAfterLast("/")
                        NavigationRequest(LinkType.PROFILE_LINK, from, profileId)
                    }

                    else -> {
                        NavigationRequest(LinkType.ANTICHAT_LINK, from, null)
                    }
                }
            }

            else -> {
                // bundleId goes into the pattern unescaped; for "bundleId  xyz" the group after
                // the optional whitespace captures "xyz".
                val searchRegexString = buildConfigReader.bundleId + "\\s*(\\S+)"
                val searchRegex = searchRegexString.toRegex()

                if (from.contains(searchRegex)) {
                    // Takes the non-whitespace id that the regex captured after the first
                    // bundleId match.
                    val chatId = searchRegex.find(from)!!.groupValues[1]
                    NavigationRequest(LinkType.GROUP_CHAT_LINK, from, chatId)
                } else {
                    NavigationRequest(LinkType.UNDEFINED, from, null)
                }
            }
        }
    }

}

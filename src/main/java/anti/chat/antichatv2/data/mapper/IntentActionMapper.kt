/*
 * Turns an incoming Android intent into an intent action stamped with the current time. A dialog
 * id found in the extras wins first. Otherwise the intent's action decides, and only a VIEW intent
 * that carries data is parsed: its URI string goes to the injected link mapper, and the link type
 * picks open-dialog or open-profile. Every other path gives an undefined action with a null
 * payload.
 */
package anti.chat.antichatv2.data.mapper

import android.content.Intent
import anti.chat.antichatv2.domain.entity.IntentAction
import anti.chat.antichatv2.domain.entity.NavigationRequest
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.ClickAction
import anti.chat.antichatv2.domain.model.LinkType
import timber.log.Timber
import java.util.Date

class IntentActionMapper(private val stringLinkRequestMapper: Converter<in String, NavigationRequest>) :
    Converter<Intent, IntentAction>() {

    override fun convert(from: Intent): IntentAction {
        Timber.d("Mapping Intent to Intent Action")
        // One timestamp, taken before any parsing, stamps whichever action is returned.
        val timeNow = Date().time
        // The dialog id may come as a direct extra or inside the extras bundle
        val dialogId = from.getStringExtra("dialog_id") ?: with(from.extras) {
            this?.getString("dialog_id")?.let { it }
        }
        // A dialog id short-circuits the rest, so an intent that has both a dialog id extra and a
        // VIEW link opens the dialog, and the link is never parsed.
        if (dialogId != null) {
            Timber.d("Intent Action resolved as open dialog")
            return IntentAction(
                timeNow,
                ClickAction.OPEN_DIALOG,
                mapOf("dialog_id" to dialogId)
            )
        } else {
            with(from) {
                val action = action
                val data = data
                // Each branch's value is logged and returned at the end, except the null-action
                // branch, which returns at once and skips that final log.
                val navigationRequest = if (action == null) {
                    Timber.e("Intent has no action defined, returning undefined intent action type")
                    return IntentAction(
                        timeNow,
                        ClickAction.UNDEFINED,
                        null
                    )
                } else if (action == Intent.ACTION_MAIN) {
                    // ACTION_MAIN carries no target, so it resolves to undefined without logging
                    // an error.
                    Timber.d("Intent has [$action] action, not resolving it ")
                    IntentAction(
                        timeNow,
                        ClickAction.UNDEFINED,
                        null
                    )
                } else if (action == Intent.ACTION_VIEW) {
                    if (data == null) {
                        Timber.e("Intent has [$action] action, but data is null. Returning undefined intent action type")
                        IntentAction(
                            timeNow,
                            ClickAction.UNDEFINED,
                            null
                        )
                    } else {
                        // The full URI string is parsed, and the request's data becomes the
                        // payload id. For a group chat link the payload is "dialog_id" mapped to
                        // that value.
                        val navigationRequest = stringLinkRequestMapper.convert(data.toString())
                        when (navigationRequest.linkType) {
                            LinkType.GROUP_CHAT_LINK -> {
                                IntentAction(
                                    timeNow,
                                    ClickAction.OPEN_DIALOG,
                                    mapOf("dialog_id" to navigationRequest.data)
                                )
                            }
                            LinkType.PROFILE_LINK -> {
                                IntentAction(
                                    timeNow,
                                    ClickAction.OPEN_PROFILE,
                                    mapOf("profile_id" to navigationRequest.data)
                                )
                            }
                            else -> {
                                // Link types other than group chat and profile fall back to
                                // undefined.
                                IntentAction(
                                    timeNow,
                                    ClickAction.UNDEFINED,
                                    null
                                )
                            }
                        }
                    }

                } else {
                    Timber.e("Intent has [${from.action}] action defined. Not sure how to handle it, so returning undefined intent action type")
                    IntentAction(
                        timeNow,
                        ClickAction.UNDEFINED,
                        null
                    )
                }
                Timber.d("Intent action resolved to [$navigationRequest]")
                return navigationRequest
            }
        }
    }
}

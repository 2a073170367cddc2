/*
 * Pulls the target id out of an intent action's payload: the dialog id for open-dialog actions,
 * the profile id for open-profile actions, and null for undefined ones.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.IntentAction
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.ClickAction

class IntentActionIdMapper : Converter<IntentAction, String?>() {
    override fun convert(from: IntentAction): String? = with(from) {
        return when (intentActionType) {
            ClickAction.OPEN_DIALOG -> {
                // This yields null when the payload map is null, the key is absent or the value is
                // not a String.
                this.payloadMap?.getOrElse("dialog_id") { null } as? String
            }
            ClickAction.OPEN_PROFILE -> {
                this.payloadMap?.getOrElse("profile_id") { null } as? String
            }
            ClickAction.UNDEFINED -> {
                return null
            }
        }
    }
}

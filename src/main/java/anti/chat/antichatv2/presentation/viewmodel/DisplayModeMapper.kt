/*
 * Maps the current input text to a display action. Any non-empty string, even one that is only
 * whitespace, selects sending a text message. Null or empty text selects showing the message
 * types.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.arch.core.util.Function

object DisplayModeMapper : Function<String?, DialogFragmentViewModel.DisplayAction> {
    override fun apply(text: String?): DialogFragmentViewModel.DisplayAction {
        return if (text != null && text.isNotEmpty()) {
            DialogFragmentViewModel.DisplayAction.DISPLAY_SEND_TEXT_MESSAGE
        } else {
            DialogFragmentViewModel.DisplayAction.DISPLAY_MESSAGE_TYPES
        }
    }
}

/*
 * Action taken on a click: open a dialog, open a profile, or undefined.
 */
package anti.chat.antichatv2.domain.model

enum class ClickAction {
    OPEN_DIALOG,
    OPEN_PROFILE,
    UNDEFINED
}

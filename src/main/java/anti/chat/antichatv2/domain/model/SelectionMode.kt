/*
 * List mode: default, or selection.
 */
package anti.chat.antichatv2.domain.model

enum class SelectionMode {
    DEFAULT,
    SELECTION
}

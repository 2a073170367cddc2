/*
 * How media is shown: displayed, blurred or hidden.
 */
package anti.chat.antichatv2.domain.model

enum class MediaVisibility {
    DISPLAYED,
    BLURRED,
    HIDDEN
}

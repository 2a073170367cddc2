package anti.chat.antichatv2.presentation.link

import android.text.style.ClickableSpan
import android.view.View

/**
 * Clickable span that additionally handles long presses.
 * Override [onLinkClick] for handling
 */
abstract class LinkSpan : ClickableSpan() {

    /**
     * Called when the span of given [widget] is long-pressed
     */
    abstract fun onLinkClick(widget: View)
}

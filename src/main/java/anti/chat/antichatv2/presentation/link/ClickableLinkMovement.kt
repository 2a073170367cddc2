/*
 * Routes touches on a TextView to LinkSpan, where a quick tap calls onClick and holding past the
 * system long-press timeout calls onLinkClick instead. On ACTION_DOWN over a span, it selects the
 * span's text and posts a delayed long-press callback. On ACTION_UP, it removes pending callbacks
 * and fires onClick only if that callback has not already run. Touches off any span go to
 * LinkMovementMethod. The handler is only assigned in obtain, so instances must come from there.
 */
package anti.chat.antichatv2.presentation.link

import android.os.Handler
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

/**
 * Custom movement method to support [LinkSpan] click and long press handling
 *
 * Obtain instance via [ClickableLinkMovement.Provider.obtain]
 */
class ClickableLinkMovement : LinkMovementMethod() {

    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    private var handler: Handler? = null
    /**
     * Set by the delayed callback and reset on ACTION_UP, so a long press does not also count as a
     * click.
     */
    private var longPressed = false

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_CANCEL) {
            handler?.removeCallbacksAndMessages(null)
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts the touch to layout coordinates: with x=50, totalPaddingLeft=10 and
            // scrollX=5, the layout x is 45.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // Passing the same start and end returns the spans covering that character offset;
            // only the first one is used.
            val touchedLinkSpans = buffer.getSpans(off, off, LinkSpan::class.java)

            if (touchedLinkSpans.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    handler?.removeCallbacksAndMessages(null)
                    if (!longPressed) {
                        touchedLinkSpans[0].onClick(widget)
                    }

                    longPressed = false
                } else {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(touchedLinkSpans[0]),
                        buffer.getSpanEnd(touchedLinkSpans[0])
                    )

                    longPressed = false

                    handler!!.postDelayed({
                        touchedLinkSpans[0].onLinkClick(widget)
                        longPressed = true
                    }, longPressTimeout)
                }

                return true
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }

    companion object Provider {
        private var instance: ClickableLinkMovement? = null

        /**
         * Obtains new or old instance of [ClickableLinkMovement]
         */
        fun obtain(): MovementMethod {
            // Handler() binds to the looper of the thread that first calls obtain, and the delayed
            // callbacks run on that looper.
            if (instance == null) {
                instance = ClickableLinkMovement().apply {
                    this.handler = Handler()
                }
            }

            return instance!!
        }
    }
}

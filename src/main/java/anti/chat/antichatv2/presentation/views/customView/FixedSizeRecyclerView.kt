/*
 * A RecyclerView whose measured height is pinned to a pixel size read from XML, while its width
 * follows the parent normally. The size is resolved once, during construction.
 */
package anti.chat.antichatv2.presentation.views.customView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import fm.chatty.R.styleable as Styleables

class FixedSizeRecyclerView : RecyclerView {

    /**
     * 100 is used as a pixel value, both as the fallback for a missing attribute and for the
     * code-only constructor.
     */
    private val defaultSize = 100
    private var fixedSize = 100

    constructor(context: Context) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        readAttributes(attrs)
    }

    /**
     * With a null set, as from the single-argument constructor, fixedSize stays at 100.
     */
    private fun readAttributes(set: AttributeSet?) {
        if (set != null) {
            val a = context.obtainStyledAttributes(set, Styleables.FixedSizeRecyclerView)
            // Index 0 of the styleable. Dimensions are converted to whole pixels.
            fixedSize = a.getDimensionPixelSize(0, defaultSize)
            a.recycle()
        }
    }

    /**
     * For example, with fixedSize 240 the height becomes exactly 240 whatever height the parent
     * offers, and widthSpec passes through unchanged.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Height is always forced to the configured fixed size
        super.onMeasure(
            widthSpec,
            MeasureSpec.makeMeasureSpec(
                fixedSize,
                MeasureSpec.EXACTLY
            )
        )
    }
}

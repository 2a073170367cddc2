/*
 * A GridView that measures tall enough to show every row at once, so it can sit inside another
 * scrolling container without scrolling itself.
 */
package anti.chat.antichatv2.presentation.views.customView

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

class InnerGridView : GridView {

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Measure with an effectively unbounded height so all rows are laid out
        val heightSpecHack = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)

        super.onMeasure(widthSpec, heightSpecHack)
    }
}

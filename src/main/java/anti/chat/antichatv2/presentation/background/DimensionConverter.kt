/*
 * Converts dp to whole pixels using the display density of the given Resources, rounding to the
 * nearest pixel: 10 dp at density 2.0 gives 20 px.
 */
package anti.chat.antichatv2.presentation.background

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

class DimensionConverter {

    fun dpToPx(resources: Resources, dp : Int) : Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.getDisplayMetrics()
        )
            .roundToInt()
    }
}

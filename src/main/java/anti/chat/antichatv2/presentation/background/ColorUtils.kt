package anti.chat.antichatv2.presentation.background

import android.graphics.Color
import kotlin.math.min

/**
 * Calculates the color shades
 */
class ColorUtils {

    /**
     * Darkens colors by flat factor (multiplying colors by this factor)
     *
     * @param color color to convert
     * @return converted color
     */
    fun darken(color: Int): Int {
        val DARKEN_MULTIPLIER = 0.6f

        val alpha = Color.alpha(color)
        val red = Color.red(color).toFloat()
        val green = Color.green(color).toFloat()
        val blue = Color.blue(color).toFloat()

        // Each channel is scaled to 60%, e.g. 200 becomes 120 and 255 becomes 153; alpha is kept
        // unchanged.
        val r = Math.round(DARKEN_MULTIPLIER * red)
        val g = Math.round(DARKEN_MULTIPLIER * green)
        val b = Math.round(DARKEN_MULTIPLIER * blue)

        return Color.argb(alpha, min(r, 255),
                min(g, 255), min(b, 255))
    }

    /**
     * Parses color from string backends format color: 0x{hex color representation} to {@link Color} format
     *
     * @param compositeHex composite color in format: 0x{hex color representation}
     * @return Colors in int representation or null if it is cannot be parsed
     *
     * @see Color.parseColor
     */
    fun parseColor(compositeHex: String?): Int? {
        if (compositeHex == null) {
            return null
        }
        var hexColor = compositeHex
        // "0xFF00FF" becomes "#FF00FF"; any other string is passed to Color.parseColor as given.
        if (hexColor.startsWith("0x")) {
            val endIndex = hexColor.length
            hexColor = hexColor.substring(2, endIndex)

            hexColor = "#$hexColor"
        }

        var parseColor: Int? = null
        try {
            // Throws IllegalArgumentException on an unknown format; that case returns null.
            parseColor = Color.parseColor(hexColor)
        } catch (e: IllegalArgumentException) {
        }

        return parseColor
    }
}

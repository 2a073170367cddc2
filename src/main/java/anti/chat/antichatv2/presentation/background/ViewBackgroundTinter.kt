package anti.chat.antichatv2.presentation.background

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import anti.chat.antichatv2.domain.model.ChatColor
import anti.chat.antichatv2.presentation.application.logging.Logger

/**
 * Changes background drawable color
 */
class ViewBackgroundTinter {

    /**
     * Trying to parse hex color of [color], if so - sets parsed color of view's background
     *
     * @see applyHexColor
     */
    fun applyColor(view: View, color: ChatColor, colorHelper: ColorUtils): Boolean {
        return applyHexColor(view, color.colorHex, colorHelper)
    }

    /**
     * Trying to parse the [hexColor] to read-able android color
     *
     * @see applyColorValue
     */
    fun applyHexColor(view: View, hexColor: String, colorHelper: ColorUtils): Boolean {
        // parseColor returns null for text it can't read; the view then keeps its current
        // background and the call reports false.
        val color = colorHelper.parseColor(hexColor)

        if (color == null) {
            Logger.warn("Unable to parse [$hexColor] hex color to Integer representation." +
                    " View id [${view.id}] background color was not changed")
            return false
        }

        return applyColorValue(view, color)
    }

    /**
     * Changes view's background [color]
     */
    fun applyColorValue(view: View, color: Int): Boolean {
        return try {
            // GradientDrawable takes the color directly; LayerDrawable is mutated first so the
            // filter applies only to this view's drawable, not to others sharing its state. Any
            // other background type, including null, returns false unchanged.
            when (val background = view.background) {
                is GradientDrawable -> background.setColor(color)
                is LayerDrawable ->
                    background.mutate()
                        .setColorFilter(color, PorterDuff.Mode.SRC_IN)
                else -> return false
            }

            true
        } catch (e: Exception) {
            Logger.error("Unable to change bg color for element ${view.id}, color int [$color]. Error: ${e.message}")
            false
        }
    }
}

package anti.chat.antichatv2.presentation.views.customView

import android.content.Context
import android.graphics.Camera
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.view.animation.Transformation
import android.widget.Gallery

/**
 * Horizontal cover-flow gallery: the centred item is shown full size and the others shrink and turn
 * away with their distance from the centre. Its adapter (CoverFlowAdapter) wraps each item in a
 * ReflectionView set up from the reflection properties below.
 */
@Suppress("DEPRECATION")
class CoverFlow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.galleryStyle
) : Gallery(context, attrs, defStyleAttr) {

    var isReflectionEnabled: Boolean = false
    /** Gap in pixels between an item and its reflection. */
    var reflectionGap: Int = 0
    /** Height of the reflection as a share of the item's height. */
    var reflectionRatio: Float = 0.3f

    private val camera = Camera()

    init {
        setStaticTransformationsEnabled(true)
        setSpacing(0)
    }

    override fun getChildStaticTransformation(child: View, t: Transformation): Boolean {
        val width = child.width
        if (width == 0) return false
        val centre = (this.width - paddingLeft - paddingRight) / 2 + paddingLeft
        val childCentre = child.left + width / 2
        // -1 at one item's width to the left of the centre, 1 to the right; further items stay at the edge value
        val offset = ((childCentre - centre).toFloat() / width).coerceIn(-1f, 1f)
        val scale = 1f - MAX_SHRINK * Math.abs(offset)

        t.clear()
        t.transformationType = Transformation.TYPE_MATRIX
        val matrix: Matrix = t.matrix
        camera.save()
        camera.rotateY(-MAX_ROTATION * offset)
        camera.getMatrix(matrix)
        camera.restore()
        matrix.preTranslate(-width / 2f, -child.height / 2f)
        matrix.postScale(scale, scale)
        matrix.postTranslate(width / 2f, child.height / 2f)
        return true
    }

    /** Layout params of the gallery's items. */
    class LayoutParams(width: Int, height: Int) : Gallery.LayoutParams(width, height)

    private companion object {
        const val MAX_ROTATION = 45f
        const val MAX_SHRINK = 0.3f
    }
}

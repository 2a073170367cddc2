package anti.chat.antichatv2.presentation.views.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.widget.FrameLayout

/**
 * Holds one CoverFlow item and, when reflection is enabled, draws a mirrored copy of it below,
 * reflectionGap pixels away and reflectionRatio of its height tall, fading out downwards.
 */
class ReflectionView(context: Context) : FrameLayout(context) {

    var isReflectionEnabled: Boolean = false
        set(value) {
            field = value
            setWillNotDraw(!value)
            requestLayout()
        }
    var reflectionGap: Int = 0
    var reflectionRatio: Float = 0.3f

    private val fadePaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isReflectionEnabled) {
            val reflection = reflectionGap + (measuredHeight * reflectionRatio).toInt()
            setMeasuredDimension(measuredWidth, measuredHeight + reflection)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val child = getChildAt(0) ?: return
        if (!isReflectionEnabled || child.height == 0) return
        val top = child.bottom + reflectionGap
        val reflectionHeight = child.height * reflectionRatio
        val layer = canvas.saveLayer(0f, top.toFloat(), width.toFloat(), top + reflectionHeight, null)
        canvas.save()
        // Mirror the child about the line where the reflection starts
        canvas.translate(0f, (child.bottom + top).toFloat())
        canvas.scale(1f, -1f)
        drawChild(canvas, child, drawingTime)
        canvas.restore()
        fadePaint.shader = LinearGradient(0f, top.toFloat(), 0f, top + reflectionHeight,
            0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, top.toFloat(), width.toFloat(), top + reflectionHeight, fadePaint)
        canvas.restoreToCount(layer)
    }
}

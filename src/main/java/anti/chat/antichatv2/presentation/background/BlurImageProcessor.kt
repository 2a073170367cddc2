package anti.chat.antichatv2.presentation.background

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.presentation.application.logging.Logger

class BlurImageProcessor(private val resources: Resources,
                         private val theme: Resources.Theme) : ImageTransformer {

    /**
     * Places a watermark in the top left corner of a copy of the image bitmap
     * @param watermark the watermark bitmap
     * @param image the image bitmap to affix the watermark to
     * @return the copy of the image bitmap with watermark
     */
    override fun blend(watermark: Bitmap, image: Bitmap): Bitmap {
        // Copy as mutable ARGB_8888 so the Canvas can draw on it; the caller's bitmap is left
        // untouched.
        return image.copy(Bitmap.Config.ARGB_8888, true).let {
            // The watermark is a square sized to 10% of the image width, e.g. 1080 px wide gives
            // 108x108. Images under 10 px wide give 0, which createScaledBitmap rejects.
            val scaleSize = (it.width * 0.1).toInt()
            val watermarkScaledToImage =
                Bitmap.createScaledBitmap(watermark, scaleSize, scaleSize, false)
            // The offset is a fixed 20 px from the top-left and does not scale with the image.
            val watermarkPositionedW = 20.0f
            val watermarkPositionedH = 20.0f
            Canvas(it).drawBitmap(
                watermarkScaledToImage,
                watermarkPositionedW,
                watermarkPositionedH,
                Paint(Paint.FILTER_BITMAP_FLAG)

            )
            return it
        }
    }

    /**
     * Halves the bitmap size by powers of two until half of either dimension
     * falls below [AppSettings.encodingId], then [scale]s the bitmap to that size
     */
    override fun applyOptions(bitmap: Bitmap, buildConfigReader: AppSettings): Bitmap? {
        val encodingId = buildConfigReader.encodingId
        var finalWidth = bitmap.width
        var finalHeight = bitmap.height

        var inSampleSize = 1
        // Stops once either halved side would drop below encodingId. E.g. 1000x800 with encodingId
        // 100: 1 -> 2 -> 4 -> 8, then 62 < 100 stops it, giving 125x100.
        while ((finalWidth / inSampleSize) / 2 >= encodingId && (finalHeight / inSampleSize) / 2 >= encodingId) {
            inSampleSize *= 2
        }
        return scale(bitmap, finalWidth / inSampleSize, finalHeight / inSampleSize)
    }

    /**
     * Apply a blur to the current bitmap
     * @param context  the context
     * @return the blurred bitmap, the original one if blurring failed, or null without a bitmap
     */
    @Suppress("DEPRECATION")
    override fun applyOptionsWithContext(bitmap: Bitmap?, buildConfigReader: AppSettings,  context: Context): Bitmap? {
        bitmap?.let {
            try {
                Logger.info("Bluring bitmap")

                val rs = RenderScript.create(context)
                val input = Allocation.createFromBitmap(rs, it)
                val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                script.setRadius(buildConfigReader.scaleFactor)
                script.setInput(input)
                // ARGB_8888 matches the U8_4 element the blur script was created with, and matches
                // the input's size.
                val blurredBitmap = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)
                val output = Allocation.createFromBitmap(rs, blurredBitmap)
                script.forEach(output)
                // The script writes into the Allocation only; without this copy blurredBitmap
                // stays blank.
                output.copyTo(blurredBitmap)

                rs.destroy()
                Logger.info("Bitmap blured")
                return blurredBitmap

            } catch (e: Exception) {
                // Any failure falls back to the unblurred input, so a non-null bitmap in always
                // gives a non-null bitmap out.
                Logger.error("Unable to blur bitmap. Error: ${e.message}")
                return it
            }
        }
        return null
    }

    override fun scale(bitmap: Bitmap?, finalWidth: Int, finalHeight: Int): Bitmap? {
        bitmap?.let {
            val scaledBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888)
            // The scale factors map the source onto the target size, e.g. 1000x800 to 125x100
            // gives 0.125 on both axes. Scaling about the origin lets drawing at 0,0 fill the
            // target.
            val scaleX = finalWidth / it.width.toFloat()
            val scaleY = finalHeight / it.height.toFloat()
            val matrix = Matrix()
            matrix.setScale(scaleX, scaleY, 0f, 0f)
            val canvas = Canvas(scaledBitmap)
            canvas.setMatrix(matrix)
            canvas.drawBitmap(it, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))

            return scaledBitmap
        }
        return null
    }
}

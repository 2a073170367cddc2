/*
 * Supplies the CoverFlow widget with one square image view per asset entry, decoding each image
 * from the app's assets when its view is requested. getChildView picks a subfolder under
 * assetFolder from the entry's quality level, decodes that file with BitmapFactory and sizes the
 * view to the pixel dimension read from resourceId. Views handed back for reuse are cast and
 * refilled instead of rebuilt.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.presentation.views.customView.CoverFlow

import timber.log.Timber

/**
 * Data adapter for the CoverFlow widget.
 */
class CoverFlowAdapter2<ImageType>(private val imageAssetList: List<ImageAssetEntity<ImageType>>, private val assetFolder: String, private val resources: Resources, private val resourceId: Int) : CoverFlowAdapter() {

    /**
     * Vertical wrapper holding one image view that fills it and scales the bitmap down to fit,
     * keeping its aspect ratio without cropping.
     */
    private class ImageItemView(context: Context) : LinearLayout(context) {

        internal val imageView: ImageView

        init {
            orientation = LinearLayout.VERTICAL
            weightSum = 5f

            imageView = ImageView(context)
            imageView.layoutParams = CoverFlow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.adjustViewBounds = true

            addView(imageView)
        }
    }

    override fun getCount(): Int {
        return imageAssetList.size
    }

    override fun getItem(position: Int): Any {
        return imageAssetList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getChildView(position: Int, reusableView: View?, parent: ViewGroup): View {
        val assetList = resources.assets
        val entity = imageAssetList[position]
        val imagePx = resources.getDimensionPixelSize(resourceId)
        val resultView: ImageItemView

        // A reused view is cast to ImageItemView, so it must be one this method built earlier;
        // only newly built views get the square CoverFlow layout params.
        if (reusableView != null) {
            resultView = reusableView as ImageItemView
        } else {
            resultView = ImageItemView(parent.context)
            resultView.layoutParams = CoverFlow.LayoutParams(imagePx, imagePx)
        }

        val imageName = entity.fileName
        // An entry with no file name returns the view without touching its image or size.
        if (imageName != null) {
            val imageView = resultView.imageView
            // Example: with assetFolder "covers" and file "a.png", SMALL reads "covers/a.png",
            // MEDIUM reads "covers/hd/a.png" and HIGH reads "covers/xhd/a.png".
            val imageFullPath = when (entity.imageResolutionType) {
                QualityLevel.SMALL -> "$assetFolder/$imageName"
                QualityLevel.MEDIUM -> "$assetFolder/hd/$imageName"
                QualityLevel.HIGH -> "$assetFolder/xhd/$imageName"
            }
            var bitmap: Bitmap? = null
            try {
                val imageInputStream = assetList?.open(imageFullPath)
                bitmap = imageInputStream?.use { BitmapFactory.decodeStream(it) }
            } catch (exception: Exception) {
                exception.printStackTrace()
                Timber.d("Unable to load [$imageName] image in cover flow: ${exception.message}")
            }
            imageView.setImageBitmap(bitmap)
            // The inner image view is forced to the same square size as its container.
            imageView.layoutParams.height = imagePx
            imageView.layoutParams.width = imagePx
        }
        return resultView
    }


}

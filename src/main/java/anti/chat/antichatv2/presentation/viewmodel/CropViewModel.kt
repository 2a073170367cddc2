/*
 * Keeps the state of an image crop screen: a list of crop modes offered as options with one marked
 * as selected, a label converter and a placeholder bitmap. The option list is built on first
 * access and exposed read-only through cropOptions. selectCropOption swaps in a whole new list so
 * observers are notified.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.mapper.CropOptionLabelMapper
import anti.chat.antichatv2.data.model.CropOption
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.views.fragments.ImageEditFragment.ImageSource
import com.isseiaoki.simplecropview.CropImageView
import fm.chatty.R

class CropViewModel(
        val imageUri: Uri?,
        private val imageSource: ImageSource,
        application: MainApplication
) : BaseAuthenticatedViewModel(application) {

    var label = ""

    /**
     * Built once: every library crop mode except CUSTOM and CIRCLE_SQUARE, ordered by id, with
     * FIT_IMAGE as the only selected entry.
     */
    private val cropOptionsData: MutableLiveData<List<CropOption>> by lazy {
        MutableLiveData<List<CropOption>>().apply {
            val defaultCropMode = CropImageView.CropMode.FIT_IMAGE
            val ignoredCropMode = listOf(
                    CropImageView.CropMode.CUSTOM,
                    CropImageView.CropMode.CIRCLE_SQUARE
            )
            value = CropImageView.CropMode.values().asSequence()
                    .map { cropMode ->
                        CropOption(
                                cropMode = cropMode,
                                isSelected = cropMode == defaultCropMode

                        )
                    }
                    .sortedBy { it.cropMode.id }
                    .filter { !ignoredCropMode.contains(it.cropMode) }
                    .toList()
        }
    }

    val cropOptions: LiveData<List<CropOption>>
        get() = cropOptionsData

    val labelResolver: Converter<CropImageView.CropMode, String> by lazy {
        CropOptionLabelMapper(application.resources)
    }

    val placeholderBitmap: Bitmap by lazy {
        // Camera images get a camera icon and gallery images a photo-library icon.
        val placeholderResource = when (imageSource) {
            ImageSource.CAMERA -> R.drawable.baseline_camera_alt_black_48
            ImageSource.GALLERY -> R.drawable.baseline_photo_library_black_48
        }
        BitmapFactory.decodeResource(application.resources, placeholderResource)
    }

    /**
     * Sets a new list rather than changing entries in place, so observers see the change. Only
     * entries whose mode equals the given one end up selected, and a null list stays null.
     */
    fun selectCropOption(cropOption: CropOption) {
        cropOptionsData.value = cropOptionsData.value?.map {
            val selected = it.cropMode == cropOption.cropMode
            CropOption(
                    cropMode = it.cropMode,
                    isSelected = selected
            )
        }
    }
}

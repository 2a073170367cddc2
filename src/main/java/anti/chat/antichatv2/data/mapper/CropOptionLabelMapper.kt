/*
 * Turns a crop mode of the crop view library into its localized label. It picks one string
 * resource per mode and reads it from the injected Resources.
 */
package anti.chat.antichatv2.data.mapper

import android.content.res.Resources
import anti.chat.antichatv2.domain.job.convert.Converter
import com.isseiaoki.simplecropview.CropImageView
import fm.chatty.R

class CropOptionLabelMapper constructor(private val resources: Resources) : Converter<CropImageView.CropMode, String>() {

    override fun convert(from: CropImageView.CropMode): String {

        // The when lists every CropMode, so it is exhaustive. If the enum gains a mode, this stops
        // compiling until a label resource is mapped here.
        val stringId    = when (from) {
            CropImageView.CropMode.FIT_IMAGE      -> R.string.CROP_OPTION_FIT
            CropImageView.CropMode.RATIO_4_3      -> R.string.crop_option_ratio_4_3
            CropImageView.CropMode.RATIO_3_4      -> R.string.crop_option_ratio_3_4
            CropImageView.CropMode.SQUARE         -> R.string.CROP_OPTION_SQUARE
            CropImageView.CropMode.RATIO_16_9     -> R.string.crop_option_ratio_16_9
            CropImageView.CropMode.RATIO_9_16     -> R.string.crop_option_ration_9_16
            CropImageView.CropMode.FREE           -> R.string.CROP_OPTION_FREE
            CropImageView.CropMode.CUSTOM         -> R.string.CROP_OPTION_CUSTOM
            CropImageView.CropMode.CIRCLE         -> R.string.CROP_OPTION_CIRCLE
            CropImageView.CropMode.CIRCLE_SQUARE  -> R.string.CROP_OPTION_CIRCLE_SQUARE
        }

        // getString throws Resources.NotFoundException when the id has no string in the current
        // resources.
        return resources.getString(stringId)
    }
}

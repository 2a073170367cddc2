/*
 * Pairs a SimpleCropView crop mode with a flag for whether that mode is selected.
 */
package anti.chat.antichatv2.data.model

import com.isseiaoki.simplecropview.CropImageView

data class CropOption(
    val cropMode: CropImageView.CropMode,
    val isSelected: Boolean
)

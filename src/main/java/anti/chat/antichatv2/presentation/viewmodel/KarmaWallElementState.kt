/*
 * Bundles one gift's selection state, display name and optional rendered image.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap

data class KarmaWallElementState(
        val giftSelectionState: GiftSelectionState,
        val giftName: String,
        val giftImage: Bitmap?
)

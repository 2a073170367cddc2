package anti.chat.antichatv2.presentation.views.layoutManager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * GridLayoutManager that turns off predictive item animations, so grids whose items are replaced
 * wholesale (the sticker grids) do not animate stale positions.
 */
class GridLayoutManagerNoPredictiveAnimations(
    context: Context?,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}

package anti.chat.antichatv2.presentation.views.layoutManager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical LinearLayoutManager that turns off predictive item animations, so lists whose items are
 * replaced wholesale (diffed updates of chat and contact lists) do not animate stale positions.
 */
class LinearLayoutManagerNoPredictiveAnimations(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}

package anti.chat.antichatv2.presentation.views.layoutManager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager that runs no predictive item animations, so list updates are
 * laid out directly.
 */
class LinearLayoutManagerNoPredictiveAnimations(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}

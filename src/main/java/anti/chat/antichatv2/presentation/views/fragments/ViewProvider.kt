/*
 * Contract for types that can hand out their root View, possibly null.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.view.View

interface ViewProvider : PurchaseMarker {
    fun getRootView(): View?
}

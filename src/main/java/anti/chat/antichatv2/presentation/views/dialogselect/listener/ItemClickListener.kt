/*
 * Callback for a tapped list item, giving its view, position and item.
 */
package anti.chat.antichatv2.presentation.views.dialogselect.listener

import android.view.View

interface ItemClickListener<T> {

    fun onItemClick(view: View, position: Int, item: T)
}

/*
 * Base for the list callbacks: it reports both list sizes to DiffUtil and leaves item comparison
 * to subclasses.
 */
package anti.chat.antichatv2.data.diff

import androidx.recyclerview.widget.DiffUtil

abstract class ListDiffCallback<T>(private val oldItems: List<T>, private val newItems: List<T>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size
}

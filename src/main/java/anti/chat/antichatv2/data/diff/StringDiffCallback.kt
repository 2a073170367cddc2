/*
 * Diffs plain strings, where a string's value is both its identity and its content. An edited
 * string is therefore removed and inserted, never changed in place.
 */
package anti.chat.antichatv2.data.diff

class StringDiffCallback (oldItems: List<String>, newItems: List<String>) : ListDiffCallback<String>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}

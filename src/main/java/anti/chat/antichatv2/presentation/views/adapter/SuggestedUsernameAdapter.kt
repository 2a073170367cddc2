/*
 * Lists suggested usernames as clickable text rows and reports taps through an optional listener.
 * updateUsernames applies new lists by pairing the current and new lists in a StringDiffCallback
 * for the base class's replaceItems.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.StringDiffCallback
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R

class SuggestedUsernameAdapter(
    private val mSuggestedUsernameList: MutableList<String>
) : BaseRecyclerViewAdapter<String, SuggestedUsernameAdapter.SuggestedUsernameViewHolder>() {

    /**
     * This is set after construction. While it is null, tapping a row does nothing.
     */
    var onUsernameClickListener: ItemClickListener<String>? = null

    fun updateUsernames(newItemList: List<String>) {
        val diffCallback = StringDiffCallback(mSuggestedUsernameList, newItemList)
        this.replaceItems(mSuggestedUsernameList, newItemList, diffCallback)
    }

    /**
     * The position is appended to the text so that duplicate names stay distinct. For example,
     * "alex" at position 2 becomes "alex2".
     */
    override fun getItemName(position: Int): String =
        mSuggestedUsernameList[position] + position

    override fun getItemCount(): Int =
        mSuggestedUsernameList.size

    class SuggestedUsernameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This is null when the layout has no tvSuggestedUsername view, and then binding sets
         * neither the text nor the click handler.
         */
        val usernameView: TextView? = itemView.findViewById(R.id.tvSuggestedUsername)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestedUsernameViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adatper_suggested_username, parent, false)
        return SuggestedUsernameViewHolder(view)
    }

    override fun onBindViewHolder(holder: SuggestedUsernameViewHolder, position: Int) {
        val suggestedUsername = mSuggestedUsernameList[position]
        holder.usernameView?.text = suggestedUsername
        // The listener is read when the click happens, not at bind time, so setting it later still
        // affects rows that are already bound.
        holder.usernameView?.setOnClickListener { view ->
            onUsernameClickListener?.onItemClick(view, position, suggestedUsername)
        }
    }
}

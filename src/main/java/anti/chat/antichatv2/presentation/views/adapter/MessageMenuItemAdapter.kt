/*
 * Lists message menu entries as text rows and reuses row views through a holder kept in each
 * view's tag. Rows are read from the list given at construction, the same list handed to
 * ArrayAdapter.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import anti.chat.antichatv2.domain.entity.MessageTextEntity
import fm.chatty.R

class MessageMenuItemAdapter(
    context: Context,
    menuItems: List<MessageTextEntity>
) : ArrayAdapter<MessageTextEntity>(context, R.layout.adapter_message_menu_items_list, menuItems) {

    private val items = menuItems

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: MessageMenuItemViewHolder
        if (convertView == null) {
            // The row is inflated against parent without being attached, because the list view
            // adds it itself.
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.adapter_message_menu_items_list, parent, false)
            viewHolder = MessageMenuItemViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            // A reused view must carry the holder set when it was inflated, or the cast fails.
            viewHolder = view.tag as MessageMenuItemViewHolder
        }
        val item = items[position]
        // The label is nullable because findViewById returns null when the layout lacks the id,
        // and in that case no text is set.
        viewHolder.labelView?.text = item.text
        return view
    }

    private class MessageMenuItemViewHolder(view: View) {
        val labelView: TextView?

        init {
            labelView = view.findViewById(R.id.tvMessageContextEntry)
        }
    }
}

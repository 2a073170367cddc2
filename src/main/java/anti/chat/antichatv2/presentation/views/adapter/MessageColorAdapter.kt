/*
 * Feeds a list-style widget with colour swatches, one per ChatColor, and ticks the one whose index
 * was last passed to setSelectedPosition. Row views are reused through a holder stored in the
 * view's tag. Each bind recolours the swatch's shape background and sets the tick's visibility;
 * -1, the starting selection, ticks nothing.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import anti.chat.antichatv2.domain.model.ChatColor
import fm.chatty.R

class MessageColorAdapter(
    initialMessageColorList: List<ChatColor>,
    private val context: Context
) : BaseAdapter() {

    private val colors: List<ChatColor> = initialMessageColorList
    private val layoutRes = R.layout.adapter_message_color
    /**
     * Index of selected element
     */
    private var selectedPosition = -1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val chatColor = colors[position]
        val view: View
        val holder: MessageColorViewHolder
        // A new view gets its holder stored in the tag. A reused view must already carry a holder
        // from an earlier call, or the cast fails.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, null)
            view.tag = MessageColorViewHolder(view)
            holder = view.tag as MessageColorViewHolder
        } else {
            view = convertView
            holder = view.tag as MessageColorViewHolder
        }
        // Stored colours use a 0x prefix, which Color.parseColor rejects, so 0xFF3366 becomes
        // #FF3366. A string that is still not a valid colour makes parseColor throw
        // IllegalArgumentException.
        val colorHex = chatColor.colorHex.replace("0x", "#")
        val color = Color.parseColor(colorHex)
        // The swatch's background must be a GradientDrawable, so that its fill can change without
        // replacing the drawable.
        val backgroundDrawable = holder.swatchView.background as GradientDrawable
        backgroundDrawable.setColor(color)
        val tickViewVisibility: Int
        if (position == selectedPosition) {
            tickViewVisibility = View.VISIBLE
        } else {
            tickViewVisibility = View.GONE
        }
        holder.tickView.visibility = tickViewVisibility
        return view
    }

    override fun getItem(position: Int): Any {
        return colors[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the colour's own id, not from its position.
        return colors[position].id.toLong()
    }

    override fun getCount(): Int {
        return colors.size
    }

    fun setSelectedPosition(position: Int) {
        // Redraws all rows, so the previous tick is hidden and the new one is shown.
        selectedPosition = position
        notifyDataSetChanged()
    }


    private class MessageColorViewHolder(view: View) {
        val swatchView: View = view.findViewById(R.id.viewColorSelection)
        val tickView: TextView = view.findViewById(R.id.tvColorSelectedTick)
    }
}

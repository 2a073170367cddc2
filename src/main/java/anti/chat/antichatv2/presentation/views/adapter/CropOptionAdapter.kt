/*
 * Lists crop options as chips: the selected option gets a filled primary background with inverse
 * text, and the others get a stroked outline with normal text. Each label comes from
 * cropModeStringMapper applied to the option's crop mode. Clicks go to cropModeListener with the
 * option bound to that row, and updateItems brings the backing list to new content through
 * replaceItems with a NoticeDiffCallback.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.NoticeDiffCallback
import anti.chat.antichatv2.data.model.CropOption
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import com.isseiaoki.simplecropview.CropImageView
import fm.chatty.R

class CropOptionAdapter(private val mCropOptionList: MutableList<CropOption>,
                        private val cropModeStringMapper: Converter<in CropImageView.CropMode, String>,
                        private val context: Context) : BaseRecyclerViewAdapter<CropOption, CropOptionAdapter.CropOptionViewHolder>() {
    /**
     * While this is null, clicks do nothing; it is read when a click happens, so setting it after
     * binding still takes effect.
     */
    var cropModeListener: ItemClickListener<in CropOption>? = null

    fun updateItems(newItemList: List<CropOption>) = replaceItems(mCropOptionList, newItemList, NoticeDiffCallback(mCropOptionList, newItemList))

    override fun getItemCount() = mCropOptionList.size

    /**
     * The crop mode's id, as text, names the row.
     */
    override fun getItemName(position: Int) = mCropOptionList[position].cropMode.id.toString()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CropOptionViewHolder {
        val itemLayout = R.layout.adatper_crop_option
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return CropOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: CropOptionViewHolder, position: Int) {
        val currentCropOption = mCropOptionList[position]
        val backgroundColorRes: Int
        val textColor: Int
        // Styling follows isSelected alone, so a change of selection shows only once the row is
        // bound again.
        if(currentCropOption.isSelected) {
            backgroundColorRes = R.drawable.rounded_primary_color
            textColor = ContextCompat.getColor(context, R.color.colorPrimaryTextInverse)
        } else {
            textColor = ContextCompat.getColor(context, R.color.colorPrimaryText)
            backgroundColorRes = R.drawable.rounded_color_primary_stroke
        }

        holder.cropOptionText?.text = cropModeStringMapper.convert(currentCropOption.cropMode)
        holder.cropOptionContainer?.setBackgroundResource(backgroundColorRes)
        holder.cropOptionText?.setTextColor(textColor)
        holder.cropOptionContainer?.setOnClickListener {
            // The position and option passed are the ones captured when this row was bound.
            cropModeListener?.onItemClick(it, position, currentCropOption)
        }
    }


    class CropOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up by id and are null if the layout lacks them, which is why binding
         * uses safe calls.
         */
        val cropOptionContainer = itemView.findViewById<ViewGroup>(R.id.containerCropOption)
        val cropOptionText = itemView.findViewById<TextView>(R.id.tvCropOption)
    }
}

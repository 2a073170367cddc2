/*
 * Shows one row per app directory category, with an icon, a display name from the injected
 * converter, and the total byte size of the category's directories. Each row has a clear button
 * whose taps go to clickListener. The adapter keeps the caller's list by reference. updateItems
 * passes that list to the base class, which clears and refills the same list in place, so the
 * caller sees its list change. Row ids come from the base class hashing getItemName, which here is
 * the category's toString.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.SummaryDiffCallback
import anti.chat.antichatv2.data.model.AppDirectoryType
import anti.chat.antichatv2.data.model.AppDirectoryTypeInfoEntity
import anti.chat.antichatv2.domain.info.FileSizeFormatter
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R

class AppDirectoryAdapter(
    mAppDirectoryTypeInfoEntityList: MutableList<AppDirectoryTypeInfoEntity>,
    appDirectoryNameMapper: Converter<in AppDirectoryType, String>
) : BaseRecyclerViewAdapter<AppDirectoryTypeInfoEntity, AppDirectoryAdapter.AppDirectoryViewHolder>()
{

    private val items = mAppDirectoryTypeInfoEntityList
    private val nameMapper = appDirectoryNameMapper
    /**
     * Optional. When null, clear button taps do nothing. The click lambda reads this property at
     * tap time, so it can be set before or after rows are bound.
     */
    var clickListener: ItemClickListener<AppDirectoryTypeInfoEntity>? = null

    /**
     * Every view is looked up as nullable and binding uses safe calls, so a layout without one of
     * these ids leaves that part unset.
     */
    class AppDirectoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView? = view.findViewById(R.id.ivStorageIcon)
        val titleView: TextView? = view.findViewById(R.id.tvAppDirectoryTitle)
        val bodyView: TextView? = view.findViewById(R.id.tvAppDirectoryBody)
        val clearButton: Button? = view.findViewById(R.id.btnStorageClear)
    }

    override fun onBindViewHolder(holder: AppDirectoryViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppDirectoryViewHolder {
        return inflateHolder(parent, viewType)
    }

    override fun getItemName(position: Int): String {
        return items[position].appDirectoryType.toString()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(newItemList: List<AppDirectoryTypeInfoEntity>) {
        val diffCallback = SummaryDiffCallback(items, newItemList)
        replaceItems(items, newItemList, diffCallback)
    }

    private fun inflateHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppDirectoryViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.adapter_app_directory_size, parent, false)

        return AppDirectoryViewHolder(itemView)
    }

    private fun bindHolder(holder: AppDirectoryViewHolder, position: Int) {
        val infoEntity = items[position]
        // Adds up every directory in the category. For example, sizes 1024 and 2048 give 3072,
        // which FileSizeFormatter turns into display text. An empty directory list gives 0.
        val sizeBytes = infoEntity.appDirectoryList.sumOf { it.sizeByte }

        val res = when (infoEntity.appDirectoryType) {
            AppDirectoryType.SYSTEM -> {
                R.drawable.baseline_sd_storage_white_48
            }
            AppDirectoryType.PHOTO -> {
                R.drawable.baseline_camera_roll_white_48
            }
        }

        holder.titleView?.text = nameMapper.convert(infoEntity.appDirectoryType)
        holder.bodyView?.text = FileSizeFormatter.formatSize(sizeBytes)
        holder.icon?.setImageResource(res)

        holder.clearButton?.setOnClickListener {
            // The position passed on is the one captured at this bind, not looked up again at tap
            // time.
            clickListener?.onItemClick(it, position, infoEntity)
        }
    }

}

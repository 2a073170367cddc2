/*
 * Shows stickers in a RecyclerView. Binding a StickerEntity clears its image and shows a spinner,
 * renders the bitmap through BitmapRenderer on the IO dispatcher, then switches to Main to hide
 * the spinner and show the result. The constructor list is the backing store: updateItems diffs it
 * with TagDiffCallback and passes it to the base class's replaceItems. Taps on an image go to the
 * optional listener with the position and the sticker.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.TagDiffCallback
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StickerListAdapter(
    private val mStickerEntityList: MutableList<StickerEntity>,
    private val listener: ItemClickListener<StickerEntity>?,
    private val stickerImageRepository: BitmapRenderer<StickerEntity>
) : BaseRecyclerViewAdapter<StickerEntity, RecyclerView.ViewHolder>() {

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_sticker, parent, false)
        return StickerViewHolder(view)
    }

    override fun getItemCount(): Int = mStickerEntityList.size

    fun updateItems(newItemList: List<StickerEntity>) {
        val diffCallback = TagDiffCallback(mStickerEntityList, newItemList)
        replaceItems(mStickerEntityList, newItemList, diffCallback)
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position and passes the position as viewType to onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemName(position: Int): String {
        // Joins the id and the position, so id "cat" at position 3 gives "cat3" and repeated ids
        // still produce different names.
        return mStickerEntityList[position].id + position.toString()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSticker(holder as StickerViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
            = inflateViewHolder(parent, viewType)

    fun bindSticker(holder: StickerViewHolder, position: Int) {
        if (mStickerEntityList.isNotEmpty()) {
            val item = mStickerEntityList[position]
            // Clearing the image and showing the spinner first keeps a reused holder from showing
            // an old bitmap while rendering runs.
            holder.imageView?.setImageBitmap(null)
            holder.progressBar?.visibility = View.VISIBLE

            // Load the bitmap in the background, then show it on the UI dispatcher
            launchAsync(Dispatchers.IO, position) {
                val stickerImage = stickerImageRepository.render(item)
                withContext(Dispatchers.Main) {
                    holder.progressBar?.visibility = View.GONE
                    // A null render only hides the spinner and leaves the image cleared.
                    if (stickerImage != null) {
                        holder.imageView?.setImageBitmap(stickerImage)
                    }
                }
            }

            holder.imageView?.setOnClickListener {
                listener?.onItemClick(it, position, item)
            }
        }
    }

    class StickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView? = view.findViewById(R.id.ivStickerAdapterItem)
        val progressBar: ProgressBar? = view.findViewById(R.id.pbStickerAdapterLoading)
    }
}

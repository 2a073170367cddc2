/*
 * Shows each sticker set as a tappable icon in a RecyclerView and marks the selected one. Binding
 * chooses a preview bitmap on a background dispatcher and hands it to the main thread for display.
 * Selection state and clicks are set up right away. The bitmap comes from a fixed drawable, the
 * set's first sticker, or its avatar with the first sticker as fallback, checked in that order.
 * updateStickerSets swaps in a new list through the base class's replaceItems, using a
 * LabelDiffCallback built from the current and new lists.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.LabelDiffCallback
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.entity.StickerSetMetaEntity
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every position is read from mStickerSetMetaList, which is the same list instance passed to
 * replaceItems in updateStickerSets.
 */
class StickerSetPreviewAdapter(
    private val mStickerSetMetaList: MutableList<StickerSetMetaEntity>,
    private val onStickerSetIconClickListener: ItemClickListener<StickerSetMetaEntity>,
    private val stickerImageRepository: BitmapRenderer<StickerEntity>,
    private val avatarImageRepository: BitmapRenderer<AvatarImage>,
    private val buildConfigReader: AppSettings,
    private val resources: Resources
) : BaseRecyclerViewAdapter<StickerSetMetaEntity, StickerSetPreviewAdapter.StickerSetPreviewViewHolder>() {
    /**
     * The item's name is the sticker set's id.
     */
    override fun getItemName(position: Int): String =
        mStickerSetMetaList[position].stickerSetEntity.id

    override fun getItemCount(): Int =
        mStickerSetMetaList.size

    /**
     * Each view is null if the inflated layout lacks its id, so binding uses safe calls and skips
     * any missing view.
     */
    class StickerSetPreviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: ViewGroup? = view.findViewById(R.id.containerStickerSetPreview)
        val selectionView: View? = view.findViewById(R.id.viewStickerSetSelection)
        val previewImageView: ImageView? = view.findViewById(R.id.ivStickerSetPreview)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerSetPreviewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_sticker_set, parent, false)
        return StickerSetPreviewViewHolder(view)
    }

    override fun onBindViewHolder(stickerSetPreviewViewHolder: StickerSetPreviewViewHolder, position: Int) {
        val stickerSetMeta = mStickerSetMetaList[position]
        val stickerSet = stickerSetMeta.stickerSetEntity
        val selected = stickerSetMeta.isSelected
        // Rendering runs on Dispatchers.Default, and the position is passed to launchAsync. The
        // when branches are checked top to bottom, so a set whose id equals updateUrl shows the
        // clock drawable even if it has an avatar or stickers.
        launchAsync(Dispatchers.Default, position) {
            val bitmap = when {
                stickerSet.id == buildConfigReader.updateUrl -> BitmapFactory.decodeResource(resources, R.drawable.baseline_access_time_white_48)
                stickerSet.avatarIdReference == null -> {
                    // If a set has no avatar and an empty sticker list, the bitmap is null and
                    // setImageBitmap(null) clears the image view.
                    val sticker = stickerSet.stickerList.getOrNull(0)
                    sticker?.let { stickerImage ->
                        stickerImageRepository.render(stickerImage)
                    }
                }
                else -> {
                    // Falls back to the first sticker when the avatar can't be rendered
                    val avatarId = stickerSet.avatarIdReference
                    // This asks for a SMALL-quality avatar. If render returns null, the elvis
                    // operator moves on to the first sticker, and the result is null again if that
                    // list is empty.
                    avatarImageRepository.render(
                        AvatarImage(
                            AvatarEntity(avatarId, false, emptyList()),
                            QualityLevel.SMALL
                        )
                    ) ?: stickerSet.stickerList.getOrNull(0)?.let { stickerImage ->
                        stickerImageRepository.render(stickerImage)
                    }
                }
            }
            // View changes must happen on the main thread, so only the setImageBitmap call is
            // switched back to Dispatchers.Main.
            withContext(Dispatchers.Main) {
                stickerSetPreviewViewHolder.previewImageView?.setImageBitmap(bitmap)
            }
        }
        // This runs at once, not after rendering. GONE rather than INVISIBLE takes the marker out
        // of layout for unselected sets.
        stickerSetPreviewViewHolder.selectionView?.setVisibility(if (selected) View.VISIBLE else View.GONE)
        // The click forwards the position and entity captured at this bind.
        stickerSetPreviewViewHolder.container?.setOnClickListener { view ->
            onStickerSetIconClickListener.onItemClick(view, position, stickerSetMeta)
        }
    }

    /**
     * LabelDiffCallback compares the current list with newItemList, and replaceItems applies the
     * result.
     */
    fun updateStickerSets(newItemList: List<StickerSetMetaEntity>) {
        val diffCallback = LabelDiffCallback(mStickerSetMetaList, newItemList)
        this.replaceItems(this.mStickerSetMetaList, newItemList, diffCallback)
    }
}

/*
 * Binds a list of selectable dialogs to RecyclerView rows, each showing a checkbox, a name split
 * into title and headline, and either an avatar or a coloured badge. The adapter reads rows from
 * the mutable list it is given, and updateItems diffs a new list against it through the base
 * class's replaceItems. onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindDialog. Clicks on a row or its checkbox both go to the single listener set through
 * setClickListener.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.data.diff.GroupDiffCallback
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.DialogSelectionEntity
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import timber.log.Timber
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DialogSelectAdapter(
    private val mDialogList: MutableList<DialogSelectionEntity>,
    private val avatarImageRepository: BitmapRenderer<AvatarImage>,
    private val chatHelper: ChatHelper
) : BaseRecyclerViewAdapter<DialogSelectionEntity, RecyclerView.ViewHolder>() {

    /**
     * Stays null until setClickListener is called, and clicks do nothing while it is null.
     */
    private var clickListener: ItemClickListener<DialogMetaEntity>? = null

    fun setClickListener(listener: ItemClickListener<DialogMetaEntity>?) { clickListener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindDialog(holder as DialogViewHolder, position)
    }

    override fun getItemCount() = mDialogList.size

    /**
     * Returns the dialog id of the row at the given position.
     */
    override fun getItemName(position: Int): String {
        return mDialogList[position].dialogMetaEntity.dialogEntity.id
    }

    fun updateItems(newItemList: List<DialogSelectionEntity>) {
        // Diffs the current rows against the new list, and passes both lists with the diff result
        // to replaceItems.
        val h1 = GroupDiffCallback(mDialogList, newItemList)
        replaceItems(mDialogList, newItemList, h1)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): DialogViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_dialog_select, parent, false)
        return DialogViewHolder(view)
    }

    fun bindDialog(holder: DialogViewHolder, position: Int) {
        val dialogSelectionEntity = mDialogList[position]
        val dialogMetaEntity = dialogSelectionEntity.dialogMetaEntity
        val dialogEntity = dialogMetaEntity.dialogEntity
        // The row and its checkbox report the same click with the position captured at bind time.
        holder.itemView.setOnClickListener {
            clickListener?.onItemClick(it, position, dialogMetaEntity)
        }

        holder.checkBox.setOnClickListener {
            clickListener?.onItemClick(it, position, dialogMetaEntity)
        }

        // The checked state comes only from the entity's isSelected, and this method never changes
        // that flag.
        holder.checkBox.isChecked = dialogSelectionEntity.isSelected
        // The dialog name is split in two: its leading word goes to the headline text and the rest
        // becomes the title.
        holder.subtitleView.text = chatHelper.extractLeadingWord(dialogEntity.name)
        holder.titleView.text = chatHelper.removeLeadingWord(dialogEntity.name)
        // The headline and the avatar are shown in opposite cases, so a private dialog shows only
        // the avatar and every other type shows only the headline.
        holder.headlineContainer.visibility = when (dialogEntity.type) {
            DialogType.PRIVATE -> View.GONE
            else -> View.VISIBLE
        }
        holder.avatarView.visibility = when (dialogEntity.type) {
            DialogType.PRIVATE -> View.VISIBLE
            else -> View.GONE
        }

        when (dialogEntity.type) {

            DialogType.PRIVATE -> {
                val avatar = dialogEntity.friend?.avatar
                // Clearing the image first stops a recycled holder from showing the previous row's
                // avatar while the new one loads or when there is none.
                holder.avatarView.setImageDrawable(null)
                if (avatar != null) {
                    // Load the avatar in the background, then show it on the main thread
                    launchAsync(position) {
                        // The avatar is rendered at medium quality, and only the image set runs on
                        // the main thread.
                        val avatarImage = AvatarImage(avatar, QualityLevel.MEDIUM)
                        val avatarBitmap =
                            avatarImageRepository.render(avatarImage)
                        withContext(Dispatchers.Main) {
                            holder.avatarView.setImageBitmap(avatarBitmap)
                        }
                    }
                }
            }
            // Badge tint applies only to these types; a missing colour leaves the drawable
            // untinted.
            DialogType.PUBLIC, DialogType.GROUP, DialogType.AD_CREATE_GROUP_CHAT -> {
                val badgeColor = dialogEntity.badgeColor
                // Any earlier tint is removed before a new one is applied, so a recycled row with
                // no badge colour doesn't keep the last row's colour.
                DrawableCompat.setTintList(holder.headlineBackground.drawable.mutate(), null)
                if (badgeColor != null) {
                    try {
                        // mutate() gives this view its own drawable state, so the tint does not
                        // spread to other rows sharing the same drawable. Color.parseColor throws
                        // on an unrecognised string; the catch logs it and leaves the badge
                        // untinted.
                        DrawableCompat.setTint(
                            holder.headlineBackground.drawable.mutate(),
                            Color.parseColor(badgeColor)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Timber.d("Error: unable to set hex color [$badgeColor] as chat badge background Error: [${e.message}]")
                    }
                }
            }
            else -> { }
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding doesn't search the
     * layout again.
     */
    class DialogViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: AppCompatCheckBox = view.findViewById(R.id.cbChatSelect)
        val titleView: TextView = view.findViewById(R.id.tvDialogTitle)
        val subtitleView: TextView = view.findViewById(R.id.tvCircleHeadlineText)
        val avatarView: ImageView = view.findViewById(R.id.ivDialogAvatar)
        val headlineContainer: ConstraintLayout = view.findViewById(R.id.clCircleHeadlineContainer)
        val headlineBackground: ImageView = view.findViewById(R.id.ivCircleHeadlineBackground)

    }
}

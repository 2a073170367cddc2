/*
 * Binds a mutable list of DialogMetaEntity rows into RecyclerView rows for a chat list. The dialog
 * type and the list's ChatListType decide whether each row shows an avatar or a circle headline, a
 * timestamp, an unread flag, a badge tint and a long-press action. onBindViewHolder does all the
 * per-row work: selection, listeners, texts, async avatar rendering, badge tint, then
 * applyHighlightColors and finally updateDialogStyle, whose colors win because it runs last.
 * Selection is kept in selectionMap, keyed by entity and apart from the list, while updateDialogs
 * swaps list contents through a diff callback.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.data.diff.AccountDiffCallback
import anti.chat.antichatv2.data.diff.ListDiffCallback
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.ProfileFlag
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import anti.chat.antichatv2.presentation.application.logging.Logger
import fm.chatty.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * mDialogList is read directly by getItemCount, getItemName and onBindViewHolder, and
 * updateDialogs passes the same list to replaceItems. chatGroupType switches the timestamp and the
 * unread flag for the whole list.
 */
class DialogListAdapter(
    private val dateMapper: Converter<Date, String>,
    private val chatGroupType: ChatListType,
    private val mDialogList: MutableList<DialogMetaEntity>,
    private val avatarImageRepository: BitmapRenderer<AvatarImage>,
    private val context: Context,
    private val chatHelper: ChatHelper
) : BaseRecyclerViewAdapter<DialogMetaEntity, DialogListAdapter.DialogViewHolder>() {

    /**
     * Wraps the boolean so the selection map has a typed value, and so a missing key can fall back
     * to NOT_SELECTED.
     */
    private enum class SelectionState(val isSelected: Boolean) {
        SELECTED(true),
        NOT_SELECTED(false)
    }

    /**
     * Both listeners are nullable and invoked with ?., so with none set a tap does nothing, and a
     * long press on a private, public or group row is still consumed.
     */
    private var clickListener: ItemClickListener<in DialogMetaEntity>? = null
    private var longClickListener: ItemClickListener<in DialogMetaEntity>? = null

    fun setClickListener(listener: ItemClickListener<in DialogMetaEntity>?) { clickListener = listener }

    fun setLongClickListener(listener: ItemClickListener<in DialogMetaEntity>?) { longClickListener = listener }

    /**
     * Built lazily on first access from whatever mDialogList holds at that moment. Dialogs that
     * arrive later through updateDialogs get no entry here, and lookups fall back to NOT_SELECTED.
     * Lookups rely on DialogMetaEntity's equals and hashCode.
     */
    private val selectionMap by lazy {
        mutableMapOf<DialogMetaEntity, SelectionState>().apply {
            mDialogList.forEach { dialog ->
                put(dialog, SelectionState.NOT_SELECTED)
            }
        }
    }

    /**
     * Rows of type AD_CREATE_GROUP_CHAT are named by their type's string form. Every other row is
     * named by its dialog id.
     */
    override fun getItemName(position: Int): String {
        val dialogEntity = mDialogList[position].dialogEntity
        if (dialogEntity.type == DialogType.AD_CREATE_GROUP_CHAT) {
            return dialogEntity.type.toString()
        }
        return dialogEntity.id
    }

    override fun getItemCount() = mDialogList.size

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DialogViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_dialog_constraint,
                parent,
                false
            )
        return DialogViewHolder(view)
    }

    @Suppress("LongMethod")
    override fun onBindViewHolder(holder: DialogViewHolder, position: Int) {
        val dialogMetaEntity = mDialogList[position]
        val dialogEntity = dialogMetaEntity.dialogEntity
        val dialogType = dialogEntity.type

        holder.view.isSelected = isDialogSelected(dialogMetaEntity)
        // Holders are recycled, so both listeners are set again on every bind and capture this
        // row's position and entity.
        holder.view.setOnClickListener { view ->
            clickListener?.onItemClick(view, position, dialogMetaEntity)
        }

        // Only PRIVATE, PUBLIC and GROUP rows forward long presses. Other types get the no-op
        // listener so a recycled holder cannot keep a previous row's handler.
        when (dialogType) {
            DialogType.PRIVATE,
            DialogType.PUBLIC,
            DialogType.GROUP -> {
                holder.view.setOnLongClickListener { view ->
                    longClickListener?.onItemClick(view, position, dialogMetaEntity)
                    true
                }
            }
            else -> {
                holder.view.setOnLongClickListener(NoOpLongClickListener)
            }
        }

        // The dialog name is split in two: its leading word fills the circle headline and the
        // remainder becomes the title.
        holder.circleHeadlineTextView.text = chatHelper.extractLeadingWord(dialogEntity.name)
        holder.titleView.text = chatHelper.removeLeadingWord(dialogEntity.name)

        // The timestamp shows only in PERSONAL_CHATS lists and never on the three ad row types.
        // For example, a GROUP row in TOP_CHATS gets GONE.
        val showTimeView =
            chatGroupType == ChatListType.PERSONAL_CHATS && (dialogType !== DialogType.AD_START_RANDOM_CHAT && dialogType !== DialogType.AD_EXPLORE_PUBLIC_CHATS && dialogType !== DialogType.AD_CREATE_GROUP_CHAT)

        val timeViewVisibility = if (showTimeView) View.VISIBLE else View.GONE
        holder.timeView.visibility = timeViewVisibility

        // Text is written only when the view is visible. A hidden view may keep stale text, which
        // is harmless while it is GONE.
        if (timeViewVisibility == View.VISIBLE) {
            val updatedAtDate = dialogEntity.updatedAt.toDate()
            holder.timeView.text = dateMapper.convert(updatedAtDate)
        }

        // A null last message shows as empty. Any text containing "[sticker=" in any letter case,
        // such as "[STICKER=12]", is replaced by the localized NEW_STICKER string.
        var lastMessageText = dialogEntity.lastMessage?.text ?: ""
        if (lastMessageText.contains("[sticker=", ignoreCase = true)) {
            lastMessageText = context.getString(R.string.NEW_STICKER)
        }

        holder.messagePreviewView.text = lastMessageText

        // PRIVATE rows show the avatar image, and every other type shows the circle headline
        // instead.
        holder.circleHeadlineContainer.visibility =
            if (dialogType == DialogType.PRIVATE) View.GONE else View.VISIBLE

        holder.avatarView.visibility =
            if (dialogType == DialogType.PRIVATE) View.VISIBLE else View.GONE

        when (dialogType) {
            DialogType.PRIVATE -> {
                // Cleared first so a recycled holder does not show the previous row's avatar while
                // the new one renders.
                holder.avatarView.setImageDrawable(null)
                val avatarEntity = dialogEntity.friend?.avatar
                if (avatarEntity != null) {
                    launchAsync(position) {
                        val avatarImage = AvatarImage(avatarEntity, QualityLevel.MEDIUM)
                        val image = avatarImageRepository.render(avatarImage)

                        // The bitmap is set on the main dispatcher because views may only be
                        // touched from the main thread.
                        withContext(Dispatchers.Main) {
                            holder.avatarView.setImageBitmap(image)
                        }
                    }
                }
            }
            DialogType.AD_CREATE_GROUP_CHAT,
            DialogType.PUBLIC,
            DialogType.GROUP -> {
                val badgeHexColorCode = dialogEntity.badgeColor
                // The tint is reset before an optional new one, so a recycled row does not keep
                // the previous badge color. mutate() keeps the change off a drawable state shared
                // with other rows.
                DrawableCompat.setTintList(holder.circleHeadlineBackground.drawable.mutate(), null)
                if (badgeHexColorCode != null) {
                    // Color.parseColor throws on strings it cannot parse. The row then stays
                    // untinted and the error is only logged.
                    try {
                        val background =
                            holder.circleHeadlineBackground.drawable.mutate()
                        DrawableCompat.setTint(
                            background,
                            Color.parseColor(badgeHexColorCode)
                        )
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        Logger.log("Error: unable to set hex color [$badgeHexColorCode] as chat badge background Error: [${exception.message}]")
                    }
                }
            }
            else -> {
            }
        }

        // Favorites get an indicator icon regardless of dialog type.
        holder.favoriteIndicatorView.visibility =
            if (dialogMetaEntity.isFavorite) View.VISIBLE else View.GONE

        // Order matters here. updateDialogStyle runs next and replaces the preview and time colors
        // set by applyHighlightColors, so only the title color from that call survives.
        val isHighlighted = isDialogHighlighted(dialogEntity)
        applyHighlightColors(isHighlighted, holder, context)

        updateDialogStyle(holder, dialogMetaEntity)
    }

    /**
     * A true result from chatHelper.isDialogMetaStale is treated as real new messages. In that
     * case the time is bold and the preview and time use colorPrimaryText, or
     * colorPrimaryTextFaint with normal weight otherwise. Highlighted dialogs use colorOrange in
     * both cases, and only the time view changes typeface.
     */
    private fun updateDialogStyle(
        holder: DialogViewHolder,
        dialogMetaEntity: DialogMetaEntity
    ) {
        val isDialogMetaIndicatingRealNewMessages =
            chatHelper.isDialogMetaStale(dialogMetaEntity)
        val unreadFlagVisibility = getFlagVisibility(isDialogMetaIndicatingRealNewMessages, dialogMetaEntity)

        holder.unreadFlagView.visibility = unreadFlagVisibility

        val color: Int
        val typeface: Int
        val flagColor = R.color.colorOrange
        if (isDialogMetaIndicatingRealNewMessages) {
            typeface = Typeface.BOLD
            color = ContextCompat.getColor(
                context,
                when {
                    !isDialogHighlighted(dialogMetaEntity.dialogEntity) -> R.color.colorPrimaryText
                    else -> flagColor
                }
            )
        } else {
            typeface = Typeface.NORMAL
            color = ContextCompat.getColor(
                context,
                when {
                    !isDialogHighlighted(dialogMetaEntity.dialogEntity) -> R.color.colorPrimaryTextFaint
                    else -> flagColor
                }
            )
        }

        holder.timeView.setTypeface(null, typeface)
        holder.timeView.setTextColor(color)
        holder.messagePreviewView.setTextColor(color)
    }

    /**
     * Sets title, preview and time colors from the highlight flag: orange and gold when
     * highlighted, primary and faint otherwise.
     */
    private fun applyHighlightColors(
        isHighlighted: Boolean,
        holder: DialogViewHolder,
        context: Context
    ) {
        if (isHighlighted) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorOrange))
            holder.messagePreviewView.setTextColor(ContextCompat.getColor(context, R.color.colorGold))
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorGold))
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText))
            holder.messagePreviewView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextFaint))
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextFaint))
        }
    }

    /**
     * The flag is visible only when every condition passes: the list is not TOP_CHATS, the type is
     * not an ad type, and new messages are indicated. For example, a stale PRIVATE row in
     * PERSONAL_CHATS gives VISIBLE, and the same row in TOP_CHATS gives GONE.
     */
    private fun getFlagVisibility(
        isDialogMetaIndicatingRealNewMessages: Boolean,
        dialogMetaEntity: DialogMetaEntity
    ) = if ((chatGroupType == ChatListType.TOP_CHATS
            || dialogMetaEntity.dialogEntity.type === DialogType.AD_START_RANDOM_CHAT
            || dialogMetaEntity.dialogEntity.type === DialogType.AD_CREATE_GROUP_CHAT
            || dialogMetaEntity.dialogEntity.type === DialogType.AD_EXPLORE_PUBLIC_CHATS
            || !isDialogMetaIndicatingRealNewMessages)
        ) View.GONE else View.VISIBLE

    /**
     * The diff compares the current mDialogList against the new list before replaceItems applies
     * it. Selection entries are not added or removed here.
     */
    fun updateDialogs(newMessageList: List<DialogMetaEntity>) {
        val differ: ListDiffCallback<DialogMetaEntity> = AccountDiffCallback(
            mDialogList,
            newMessageList
        )

        replaceItems(mDialogList, newMessageList, differ)
    }

    /**
     * Null flags count as not highlighted.
     */
    private fun isDialogHighlighted(dialogEntity: DialogEntity): Boolean {
        val flags = dialogEntity.flags
        return flags != null && flags.contains(ProfileFlag.HIGHLIGHTED)
    }

    private fun setSelectionState(
        dialogEntity: DialogMetaEntity,
        selectionState: SelectionState
    ) {
        selectionMap[dialogEntity] = selectionState
    }

    /**
     * An entity with no map entry, for example one added after the map was built, reads as not
     * selected.
     */
    private fun isDialogSelected(dialogMetaEntity: DialogMetaEntity): Boolean {
        return selectionMap[dialogMetaEntity].let {
            it ?: SelectionState.NOT_SELECTED
        }.isSelected
    }

    /**
     * Only the map changes and no notify call is made, so rows show the new state on their next
     * bind. Entities not in the list still get entries.
     */
    fun selectDialogs(dialogList: List<DialogMetaEntity>) {
        dialogList.forEach { dialog ->
            setSelectionState(dialog, SelectionState.SELECTED)
        }
    }

    /**
     * Values are reset in place rather than removed, keeping every key. notifyDataSetChanged then
     * rebinds all rows so each view's isSelected is reapplied.
     */
    fun clearSelection() {
        selectionMap.entries.forEach { entry -> entry.setValue(SelectionState.NOT_SELECTED) }
        notifyDataSetChanged()
    }

    /**
     * Child views are looked up once per holder, so binding does not repeat findViewById.
     */
    class DialogViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tvDialogTitle)
        val timeView: TextView = view.findViewById(R.id.tvDialogTime)
        val unreadFlagView: View = view.findViewById(R.id.viewUnreadMessagesFlag)
        val circleHeadlineTextView: TextView = view.findViewById(R.id.tvCircleHeadlineText)
        val circleHeadlineContainer: ConstraintLayout =
            view.findViewById(R.id.clCircleHeadlineContainer)
        val messagePreviewView: TextView = view.findViewById(R.id.tvDialogMessagePreview)
        val avatarView: ImageView = view.findViewById(R.id.ivDialogAvatar)


        val favoriteIndicatorView: ImageView = view.findViewById(R.id.ivFavoriteIndicator)
        val circleHeadlineBackground: ImageView =
            view.findViewById(R.id.ivCircleHeadlineBackground)
    }

    /**
     * Returns true so the long press is consumed and no further handling, such as a context menu,
     * follows.
     */
    private object NoOpLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View?) = true
    }
}

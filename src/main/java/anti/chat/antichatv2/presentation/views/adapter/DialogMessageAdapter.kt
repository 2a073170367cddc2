package anti.chat.antichatv2.presentation.views.adapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.data.diff.ContactDiffCallback
import anti.chat.antichatv2.data.provider.GsonHolder
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogInfoEntity
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.entity.GiftInfoEntity
import anti.chat.antichatv2.domain.entity.MediaFullSizeEntity
import anti.chat.antichatv2.domain.entity.MediaThumbnailEntity
import anti.chat.antichatv2.domain.entity.MessageAdapterEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.NavigationRequest
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.MediaVisibility
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.presentation.background.ColorUtils
import anti.chat.antichatv2.presentation.background.ViewBackgroundTinter
import anti.chat.antichatv2.presentation.helper.MessageFormatter
import anti.chat.antichatv2.presentation.views.adapter.listener.BaseClickListener
import anti.chat.antichatv2.presentation.views.adapter.listener.MessagesUpdateListener
import com.google.gson.JsonPrimitive
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The chat screen's message list, newest message at position 0: per row the sender (avatar shown
 * on the first message of a run), the text or sticker, photo and video thumbnails as their
 * visibility allows, the time, the lovers and a retry for messages that were not delivered.
 */
class DialogMessageAdapter(
    private val chatStyle: ViewBackgroundTinter,
    private val appSettings: AppSettings,
    private val joinInfo: DialogInfoEntity,
    messages: List<MessageAdapterEntity>,
    private val dialog: DialogEntity,
    private val attachmentLoader: BitmapRenderer<MediaThumbnailEntity>,
    private val imageLoader: BitmapRenderer<AvatarImage>,
    private val previewLoader: BitmapRenderer<GiftInfoEntity>,
    private val imageListLoader: BitmapRenderer<List<AvatarEntity>>,
    private val stickerPaging: BitmapRenderer<StickerEntity>,
    private val mediaLoader: BitmapRenderer<MediaFullSizeEntity>,
    private val onMessageRetry: (MessageEntity) -> Unit,
    private val linkMapper: Converter<String, NavigationRequest>,
    private val dateFormatter: MessageFormatter,
    private val resources: Resources,
    private val chatHelper: ChatHelper
) : BaseRecyclerViewAdapter<MessageAdapterEntity, DialogMessageAdapter.MessageViewHolder>() {

    var messagesUpdateListener: MessagesUpdateListener? = null
    var profileClickListener: BaseClickListener<MessageEntity>? = null
    var messageClickListener: BaseClickListener<MessageAdapterEntity>? = null
    var rootLongClickListener: BaseClickListener<MessageEntity>? = null
    var loveIconClickListener: BaseClickListener<MessageAdapterEntity>? = null
    var loveInfoClickListener: BaseClickListener<MessageAdapterEntity>? = null
    var urlClickListener: BaseClickListener<NavigationRequest>? = null

    private val messages: MutableList<MessageAdapterEntity> = messages.toMutableList()

    fun updateMessages(newMessages: List<MessageAdapterEntity>) {
        replaceItems(messages, newMessages, ContactDiffCallback(messages.toList(), newMessages))
        messagesUpdateListener?.onMessagesUpdated()
    }

    /** Takes the rows of the message with this server id out of the list. */
    fun removeMessage(messageId: String) {
        updateMessages(messages.filter { it.messageWithLikesEntity.messageEntity.id != messageId })
    }

    override fun getItemCount(): Int = messages.size

    /** Server id when the message has one, else its local id. */
    override fun getItemName(position: Int): String {
        val message = messages[position].messageWithLikesEntity.messageEntity
        return message.id.ifEmpty { message.localDatabaseId }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_message, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val item = messages[position]
        val message = item.messageWithLikesEntity.messageEntity

        holder.sender.text = message.sender.name
        holder.sender.visibility = if (item.isAvatarDisplayed) View.VISIBLE else View.GONE
        holder.avatar.visibility = if (item.isAvatarDisplayed) View.VISIBLE else View.INVISIBLE
        holder.avatar.setImageBitmap(null)
        holder.media.setImageBitmap(null)
        holder.lovers.setImageBitmap(null)
        dialog.badgeColor?.let { chatStyle.applyHexColor(holder.bubble, it, ColorUtils()) }

        holder.text.text = when (message.type) {
            MessageType.TEXT -> message.text
            MessageType.PHOTO -> resources.getString(R.string.PHOTO)
            MessageType.VIDEO -> resources.getString(R.string.VIDEO)
            MessageType.STICKER, MessageType.GIFT -> null
        } ?: message.fallbackText.takeIf { message.type == MessageType.GIFT }
        holder.text.visibility = if (holder.text.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.time.text = dateFormatter.format(message.primaryUser?.toDate())

        val loveCount = message.position
        holder.loveCount.text = if (loveCount > 0) loveCount.toString() else ""
        holder.love.visibility = if (message.type == MessageType.GIFT || message.type == MessageType.STICKER) View.GONE else View.VISIBLE
        holder.retry.visibility = if (isNotDelivered(message.deliveryStatus)) View.VISIBLE else View.GONE

        val bitmaps = loadBitmaps(item, message)
        launchAsync(Dispatchers.IO, position) {
            val avatar = if (item.isAvatarDisplayed) imageLoader.render(AvatarImage(message.sender.avatar, QualityLevel.SMALL)) else null
            val media = bitmaps()
            val loverAvatars = item.messageWithLikesEntity.avatarEntityList?.takeIf { it.isNotEmpty() }?.let { imageListLoader.render(it) }
            withContext(Dispatchers.Main) {
                holder.avatar.setImageBitmap(avatar)
                holder.media.setImageBitmap(media)
                holder.media.visibility = if (media == null) View.GONE else View.VISIBLE
                holder.lovers.setImageBitmap(loverAvatars)
            }
        }

        holder.avatar.setOnClickListener { profileClickListener?.onItemClick(it, position, message) }
        holder.sender.setOnClickListener { profileClickListener?.onItemClick(it, position, message) }
        holder.bubble.setOnClickListener { messageClickListener?.onItemClick(it, position, item) }
        holder.media.setOnClickListener { messageClickListener?.onItemClick(it, position, item) }
        holder.root.setOnLongClickListener {
            rootLongClickListener?.onItemClick(it, position, message)
            rootLongClickListener != null
        }
        holder.love.setOnClickListener { loveIconClickListener?.onItemClick(it, position, item) }
        holder.lovers.setOnClickListener { loveInfoClickListener?.onItemClick(it, position, item) }
        holder.loveCount.setOnClickListener { loveInfoClickListener?.onItemClick(it, position, item) }
        holder.retry.setOnClickListener { onMessageRetry(message) }

        // A text holding a link opens it through the link listener, whatever kind of link it is.
        val link = message.text?.takeIf { message.type == MessageType.TEXT }?.let { findLink(it) }
        if (link != null) holder.text.setOnClickListener { urlClickListener?.onItemClick(it, position, linkMapper.convert(link)) }
        else holder.text.setOnClickListener { messageClickListener?.onItemClick(it, position, item) }
    }

    /**
     * The picture of the row, loaded off the main thread: photo or video thumbnail, the sticker, or
     * the gift between its sender (the presenter) and its receiver.
     */
    private fun loadBitmaps(item: MessageAdapterEntity, message: MessageEntity): suspend () -> Bitmap? = {
        val thumbnailUrl = message.media?.thumbnailUrl
        val url = message.media?.url
        // A gift message names its gift (mediaPath) by its server name, e.g. "rose".
        val giftType = message.mediaPath?.takeIf { message.type == MessageType.GIFT }
            ?.let { GsonHolder.gson.fromJson(JsonPrimitive(it), GiftType::class.java) }
        val giftReceiver = message.forwardedFrom
        when {
            message.type == MessageType.STICKER -> message.fallbackText?.let { stickerPaging.render(StickerEntity(it, "", null)) }
            giftType != null && giftReceiver != null -> previewLoader.render(
                GiftInfoEntity(message.replyTo ?: message.sender, giftReceiver, GiftImageEntity(giftType, QualityLevel.SMALL)))
            message.type != MessageType.PHOTO && message.type != MessageType.VIDEO -> null
            item.mediaVisibilityState == MediaVisibility.HIDDEN -> null
            thumbnailUrl != null -> attachmentLoader.render(MediaThumbnailEntity(thumbnailUrl, item.mediaVisibilityState))
            url != null && message.type == MessageType.PHOTO && item.mediaVisibilityState == MediaVisibility.DISPLAYED ->
                mediaLoader.render(MediaFullSizeEntity(url))
            else -> null
        }
    }

    private fun isNotDelivered(status: MessageDeliveryStatus): Boolean =
        status != MessageDeliveryStatus.DELIVERED && status != MessageDeliveryStatus.PROCESSING && status != MessageDeliveryStatus.UNDEFINED

    private fun findLink(text: String): String? {
        val matcher = Patterns.WEB_URL.matcher(text)
        return if (matcher.find()) matcher.group() else null
    }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view
        val avatar: ImageView = view.findViewById(R.id.ivMessageAvatar)
        val bubble: View = view.findViewById(R.id.llMessageBubble)
        val sender: TextView = view.findViewById(R.id.tvMessageSender)
        val text: TextView = view.findViewById(R.id.tvMessageText)
        val media: ImageView = view.findViewById(R.id.ivMessageMedia)
        val time: TextView = view.findViewById(R.id.tvMessageTime)
        val retry: TextView = view.findViewById(R.id.tvMessageRetry)
        val lovers: ImageView = view.findViewById(R.id.ivMessageLovers)
        val loveCount: TextView = view.findViewById(R.id.tvMessageLoveCount)
        val love: ImageView = view.findViewById(R.id.ivMessageLove)
    }
}

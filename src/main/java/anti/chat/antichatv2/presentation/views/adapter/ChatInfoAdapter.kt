/*
 * A RecyclerView adapter that lists chat info rows: a group row with its code, link, share icons
 * and notification toggle, active user rows, and loading rows. getItemViewType maps each item's
 * ChatViewType to an int, and onCreateViewHolder inflates the matching layout into one shared
 * ProfileViewHolder type. onBindViewHolder fills whichever views that layout has and routes clicks
 * to the optional listeners. The listeners are read when a click happens, so they can be set
 * before or after binding. updateItems swaps in a new list through a diff against the current one.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.MessageDiffCallback
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.ActiveProfileEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogInfo
import anti.chat.antichatv2.domain.entity.DialogInfoEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.model.ChatViewType
import anti.chat.antichatv2.presentation.background.ProfileHelper
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.coroutines.Dispatchers

class ChatInfoAdapter(private val mChatInfoList: MutableList<DialogInfo>, 
                      private val dialogEntity: DialogEntity,
                      private val avatarImageRepository: BitmapRenderer<AvatarImage>, 
                    private val context: Context) : BaseRecyclerViewAdapter<DialogInfo, ChatInfoAdapter.ProfileViewHolder>() {

    private var profileListener: ItemClickListener<ProfileEntity>? = null
    private var codeShareListener: ItemClickListener<String>? = null
    private var linkShareListener: ItemClickListener<String>? = null
    private var notificationToggleListener: ItemClickListener<Boolean>? = null

    fun setProfileListener(listener: ItemClickListener<ProfileEntity>?) { profileListener = listener }

    fun setCodeShareListener(listener: ItemClickListener<String>?) { codeShareListener = listener }

    fun setLinkShareListener(listener: ItemClickListener<String>?) { linkShareListener = listener }

    fun setNotificationToggleListener(listener: ItemClickListener<Boolean>?) { notificationToggleListener = listener }
    /**
     * Only 0 and 1 have their own layouts in onCreateViewHolder; any other value, such as 2, falls
     * through to the loading layout.
     */
    private var groupInfoViewType = 0
    private val activeUserViewType = 1
    private val loadingViewType = 2

    /**
     * Builds the diff callback from the current list and the new list, then hands both lists and
     * the callback to the base class's replaceItems.
     */
    fun updateItems(newItemList: List<DialogInfo>){
        val diffCallback = MessageDiffCallback(this.mChatInfoList, newItemList)
        replaceItems(this.mChatInfoList, newItemList, diffCallback)
    }

    override fun getItemViewType(position: Int): Int {
        val dialogInfo = mChatInfoList[position]
        // The when has no else branch, so it must cover every ChatViewType. Adding a new type will
        // not compile until it gets a view type here.
        return when (dialogInfo.getInfoType()) {
            ChatViewType.GROUP_INFO -> groupInfoViewType
            ChatViewType.USER_LOADING_VIEW -> loadingViewType
            ChatViewType.ACTIVE_USER -> activeUserViewType
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val layout = when(viewType) {
            groupInfoViewType -> R.layout.adapter_group_info
            activeUserViewType -> R.layout.adapter_profile_summary_info
            else -> R.layout.adapter_loading
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ProfileViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        // This guard means an empty list binds nothing and leaves the holder's views as they were.
        if (mChatInfoList.isNotEmpty()) {
            val dialogInfo = mChatInfoList[position]
            // Share and toggle click handlers are set again on every bind. Each one captures this
            // bind's position and item, so a recycled holder never reports an earlier row.
            if (dialogInfo is DialogInfoEntity) {
                val notificationSettings = dialogInfo.notificationInfoEntity
                holder.groupCodeView?.text = dialogInfo.groupCode
                holder.groupLinkView?.text = dialogInfo.groupLink
                holder.groupCodeShareIcon?.setOnClickListener { view ->
                    codeShareListener?.onItemClick(view, position, dialogInfo.groupCode)
                }
                holder.groupLinkShareIcon?.setOnClickListener { view ->
                    linkShareListener?.onItemClick(view, position, dialogInfo.groupLink)
                }
                // With no notification settings, the toggle row is hidden and the checkbox is
                // forced unchecked rather than left in a recycled state.
                holder.notificationsContainer?.visibility = if (notificationSettings == null) View.GONE else View.VISIBLE
                holder.notificationsCheckBox?.isChecked = notificationSettings?.enabled ?: false
                // The adapter flips the checkbox itself and then reports the new value. For
                // example, a checked box becomes unchecked and the listener receives false.
                holder.notificationsContainer?.setOnClickListener { view ->
                    val enabled = !(holder.notificationsCheckBox?.isChecked == true)
                    holder.notificationsCheckBox?.isChecked = enabled
                    notificationToggleListener?.onItemClick(view, position, enabled)
                }
            }
            if (dialogInfo is ActiveProfileEntity) {
                // The profile preview is built inside the base class's launchAsync with the IO
                // dispatcher and this position. Profile clicks are reported with the profile that
                // buildProfilePreview passes back.
                launchAsync(Dispatchers.IO, position, {
                    val profileEntity = dialogInfo.profileEntity
                    val profileRole = ProfileHelper.resolveRole(dialogEntity, profileEntity)

                    ProfileHelper.buildProfilePreview(
                        profileEntity = profileEntity,
                        role = profileRole,
                        profileModView = holder.itemView,
                        context = context,
                        bitmapRenderer = avatarImageRepository
                    ) { view, clickedProfile ->
                        profileListener?.onItemClick(view, position, clickedProfile)
                    }

                })
            }

        }
    }

    /**
     * Returns a per-item name: the group code for a group row, the profile's objectId for an
     * active user, and otherwise the position as text, such as "3".
     */
    override fun getItemName(position: Int): String {
        val dialogInfo = mChatInfoList[position]
        return when (dialogInfo) {
            is DialogInfoEntity -> dialogInfo.groupCode
            is ActiveProfileEntity -> dialogInfo.profileEntity.objectId
            else -> position.toString()
        }
    }

    override fun getItemCount(): Int {
        return mChatInfoList.size
    }

    /**
     * Item ids are just positions, so an item that moves in the list takes the id of its new slot.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every view is looked up as nullable because each inflated layout holds only some of these
     * ids. The missing ones are null, which turns the safe calls in onBindViewHolder into no-ops
     * for that layout.
     */
    class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val profileInfoContainer: ViewGroup? = itemView.findViewById(R.id.rlProfileInfoContainer)
        private val avatarView: ImageView? = itemView.findViewById(R.id.ivContactAvatar)
        private val nameView: TextView? = itemView.findViewById(R.id.tvContactName)
        private val infoView: TextView? = itemView.findViewById(R.id.tvContactInfo)
        private val onlineStatusView: View? = itemView.findViewById(R.id.viewProfileOnlineStatus)
        private val modStatusView: TextView? = itemView.findViewById(R.id.tvProfileModStatus)
        val groupCodeView: TextView? = itemView.findViewById(R.id.tvChatInfoGroupCode)
        val notificationsContainer: ViewGroup? = itemView.findViewById(R.id.llNotificatiosnEnabled)
        val groupLinkView: TextView? = itemView.findViewById(R.id.tvChatInfoGroupLink)
        val groupCodeShareIcon: ImageView? = itemView.findViewById(R.id.ivGroupCodeShareIcon)
        val groupLinkShareIcon: ImageView? = itemView.findViewById(R.id.ivGroupLinkShareIcon)
        val notificationsCheckBox: CheckBox? = itemView.findViewById(R.id.cbNotificationsEnabled)
    }
}

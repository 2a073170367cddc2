/*
 * Backs the contact page list, where each element's type id picks both its row layout and how it
 * is bound. Rows can be the start-random-chat and create-group-chat buttons, a contacts header, a
 * loading row, a no-contacts message or a contact profile. Button clicks go to the matching Unit
 * listener, and profile clicks go to the contact listener along with the ContactProfileEntity. The
 * list passed in is the adapter's own backing store, and updateItems brings it to new content
 * through replaceItems with an ElementDiffCallback.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.ElementDiffCallback
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ContactPageElement
import anti.chat.antichatv2.domain.entity.ContactProfileEntity
import anti.chat.antichatv2.domain.model.ContactListItemType
import anti.chat.antichatv2.presentation.background.AppNameFormatter
import anti.chat.antichatv2.presentation.background.ProfileHelper
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.coroutines.Dispatchers

class ContactRecycleAdapter(private val mContactPageElementList: MutableList<ContactPageElement>,
                     private val onContactClickListener: ItemClickListener<in ContactProfileEntity>,
                     private val onCreateRandomChatClickListener: ItemClickListener<in Unit>,
                     private val onCreateGroupChatClickListener: ItemClickListener<in Unit>,
                     private val avatarImageRepository: BitmapRenderer<AvatarImage>,
                     private val context: Context) : BaseRecyclerViewAdapter<ContactPageElement, ContactRecycleAdapter.ContactViewHolder>() {

    /**
     * The view type is the element type's id, so onCreateViewHolder must map these same ids back
     * to layouts.
     */
    override fun getItemViewType(position: Int): Int = mContactPageElementList[position].type.id

    /**
     * The diff callback compares the current backing list with newItemList, and replaceItems
     * receives the backing list to update.
     */
    fun updateItems(newItemList: List<ContactPageElement>) = replaceItems(mContactPageElementList, newItemList, ElementDiffCallback(mContactPageElementList, newItemList))

    override fun getItemCount() = mContactPageElementList.size

    override fun getItemName(position: Int): String {
        val contactElement = mContactPageElementList[position]
        val objectId = when(contactElement.type) {
            // Contact rows are named by their profile's objectId and other rows by their type's
            // string form; an element of type CONTACT that is not a ContactProfileEntity throws
            // ClassCastException here.
            ContactListItemType.CONTACT -> (contactElement as ContactProfileEntity).profileEntity.objectId
            else -> contactElement.type.toString()
        }
        return objectId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        // Both chat buttons share one layout and differ only in what binding puts into it; any id
        // not listed, contact rows included, gets the profile summary layout.
        val itemLayout = when {
            viewType == ContactListItemType.START_RANDOM_CHAT.id -> R.layout.adapter_start_chat
            viewType == ContactListItemType.CREATE_GROUP_CHAT.id -> R.layout.adapter_start_chat
            viewType == ContactListItemType.CONTACTS_HEADER.id -> R.layout.adapter_header
            viewType == ContactListItemType.CONTACTS_LOADING.id -> R.layout.adapter_loading
            viewType == ContactListItemType.NO_CONTACTS_MESSAGE.id -> R.layout.adapter_single_text_view
            else -> R.layout.adapter_profile_summary_info
        }
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val ctx = context
        val contactElement = mContactPageElementList[position]
        val contactListItemType = contactElement.type
        // The checks below are separate ifs rather than else branches, so every row passes through
        // all of them and only the ones matching its type act.
        if(contactListItemType == ContactListItemType.START_RANDOM_CHAT || contactListItemType == ContactListItemType.CREATE_GROUP_CHAT) {
            val buttonHeaderTextRes: Int
            val buttonContentText: String
            val buttonRes: Int
            val clickListener : ItemClickListener<in Unit>
            if(contactListItemType == ContactListItemType.START_RANDOM_CHAT) {
                buttonHeaderTextRes = R.string.START_RANDOM_CHAT
                buttonContentText = ctx.getString(R.string.WITH_STRANGER)
                buttonRes = R.drawable.baseline_contact_support_white_48
                clickListener = onCreateRandomChatClickListener
            } else {
                buttonHeaderTextRes = R.string.CREATE_GCHAT
                buttonContentText = AppNameFormatter.getAppNamedString(R.string.WITH_FRIENDS, ctx.resources)
                buttonRes = R.drawable.baseline_group_white_48
                clickListener = onCreateGroupChatClickListener
            }

            // The holder looked up every view id whatever its layout, so views missing from this
            // row's layout are null and the safe calls skip them.
            holder.startChatHeader?.setText(buttonHeaderTextRes)
            holder.startChatContent?.text = buttonContentText
            holder.startChatIcon?.setImageResource(buttonRes)
            // The click reports the position captured when this row was bound.
            holder.startChatContainer?.setOnClickListener { clickListener.onItemClick(it, position, Unit) }
        }
        if(contactListItemType == ContactListItemType.CONTACTS_HEADER) {
            holder.adapterHeader?.setText(R.string.CONTACTS)
        }
        if(contactListItemType == ContactListItemType.NO_CONTACTS_MESSAGE) {
            holder.singleMessage?.setText(R.string.NO_CONTACTS)
        }
        // Profile binding depends on the element's class, not on its type id.
        if(contactElement is ContactProfileEntity) {
            // The profile preview is filled in asynchronously
            launchAsync(Dispatchers.IO, position) {
                val disPlayedContact = contactElement.profileEntity
                // The callback forwards the view it receives, together with the bound position and
                // contact, to onContactClickListener and ignores its second argument.
                ProfileHelper.buildProfilePreview(disPlayedContact, null, holder.itemView, ctx, avatarImageRepository) { view: View, _ ->
                    onContactClickListener.onItemClick(view, position, contactElement)
                }
            }
        }
    }

    /**
     * Looks up the view ids of every layout this adapter inflates; findViewById returns null for
     * ids absent from the inflated layout, so any of these fields can be null.
     */
    class ContactViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val startChatContainer = view.findViewById<ViewGroup>(R.id.rvStartChatContainer)
        val startChatHeader = view.findViewById<TextView>(R.id.tvStartChatHeader)
        val startChatContent = view.findViewById<TextView>(R.id.tvStartChatContent)
        val startChatIcon = view.findViewById<ImageView>(R.id.ivStartChatIcon)
        val singleMessage = view.findViewById<TextView>(R.id.tvSingleMessage)

        val adapterHeader = view.findViewById<TextView>(R.id.tvAdapterHeader)

        private val profileInfoContainer = view.findViewById<ViewGroup>(R.id.rlProfileInfoContainer)
        private val contactAvatar = view.findViewById<ImageView>(R.id.ivContactAvatar)
        private val contactName = view.findViewById<TextView>(R.id.tvContactName)
        private val contactInfo = view.findViewById<TextView>(R.id.tvContactInfo)
    }
}

/*
 * Lists profiles, each with a block or unblock button. Taps on the profile area and on the button
 * go to two separate listeners, along with the row's position and entry. The button label follows
 * isBlocked, and the listeners decide what a tap does. A new list comes in through updateItems,
 * which diffs it against the held list and replaces that list's contents in place. Each bind
 * starts a main-thread coroutine that fills in the row's profile preview. The job is registered
 * under the hash of the profile's objectId, so the base class cancels it when the holder is
 * recycled.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.RowDiffCallback
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ProfileEntityWithBlockState
import anti.chat.antichatv2.presentation.background.ProfileHelper
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.coroutines.Dispatchers

class BlockedUsersAdapter(
    mBlockedProfileList: MutableList<ProfileEntityWithBlockState>,
    avatarImageRepository: BitmapRenderer<AvatarImage>,
    onBlockButtonClickListener: ItemClickListener<ProfileEntityWithBlockState>,
    onProfileClickListener: ItemClickListener<ProfileEntityWithBlockState>,
    context: Context
) : BaseRecyclerViewAdapter<ProfileEntityWithBlockState, BlockedUsersAdapter.BlockedUserViewHolder>()
{

    private val blockedProfiles = mBlockedProfileList
    private val avatarRepository = avatarImageRepository
    private val blockClickListener = onBlockButtonClickListener
    private val profileClickListener = onProfileClickListener
    private val context = context

    /**
     * Both views are nullable, so a layout without these ids simply leaves the profile tap or the
     * button unset.
     */
    class BlockedUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profileContainer: ViewGroup? = view.findViewById(R.id.rlProfileInfoContainer)
        val blockButton: Button? = view.findViewById(R.id.btnBlockToggle)
    }

    override fun onBindViewHolder(holder: BlockedUserViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedUserViewHolder {
        return inflateHolder(parent, viewType)
    }

    override fun getItemName(position: Int): String {
        // objectId is the key for both stable ids and job tracking, so it must differ between
        // rows.
        return blockedProfiles[position].profileEntity.objectId
    }

    override fun getItemCount(): Int {
        return blockedProfiles.size
    }

    fun updateItems(newItemList: List<ProfileEntityWithBlockState>) {
        val diffCallback = RowDiffCallback(blockedProfiles, newItemList)
        replaceItems(blockedProfiles, newItemList, diffCallback)
    }

    private fun inflateHolder(
        parent: ViewGroup,
        viewType: Int
    ): BlockedUserViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.adapter_blocked_user_select, parent, false)

        return BlockedUserViewHolder(itemView)
    }

    private fun bindHolder(holder: BlockedUserViewHolder, position: Int) {
        val profileWithBlockState = blockedProfiles[position]
        val profileEntity = profileWithBlockState.profileEntity
        val isProfileBlocked = profileWithBlockState.isBlocked

        // UNBLOCK when the profile is blocked, BLOCK otherwise.
        val buttonTextRes = if (isProfileBlocked) {
            R.string.UNBLOCK
        } else {
            R.string.BLOCK
        }

        holder.blockButton?.setText(buttonTextRes)

        holder.profileContainer?.setOnClickListener {
            profileClickListener.onItemClick(it, position, profileWithBlockState)
        }

        holder.blockButton?.setOnClickListener {
            blockClickListener.onItemClick(it, position, profileWithBlockState)
        }

        // Runs on Dispatchers.Main because it is given holder.itemView to fill in. A rebind
        // launches another job under the same id; earlier jobs are cancelled only when the holder
        // is recycled.
        launchAsync(Dispatchers.Main, position) {
            // No role is passed and preview taps are ignored. Profile taps come through
            // profileContainer instead.
            ProfileHelper.buildProfilePreview(
                profileEntity = profileEntity,
                role = null,
                profileModView = holder.itemView,
                context = context,
                bitmapRenderer = avatarRepository,
                simplePreviewClickListener = { _, _ -> }
            )
        }
    }

}

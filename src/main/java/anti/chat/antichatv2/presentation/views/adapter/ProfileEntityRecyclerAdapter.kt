/*
 * Shows profile summaries in a RecyclerView and fills each row off the main thread. The adapter
 * keeps its own copy of the given profiles, which updateProfiles replaces through the base
 * adapter's diff-based replaceItems. Binding first clears the row, then runs role lookup and
 * preview building on the IO dispatcher through launchAsync. Clicks on a built preview reach
 * whatever listener setListener last stored.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.ProfileDiffCallback
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.presentation.background.ProfileHelper
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.coroutines.Dispatchers

class ProfileEntityRecyclerAdapter(
    private val context: Context,
    private val repository: DialogEntity?,
    mProfileEntityList: List<ProfileEntity>,
    private val avatarImageRepository: BitmapRenderer<AvatarImage>
) : BaseRecyclerViewAdapter<ProfileEntity, ProfileEntityRecyclerAdapter.ProfileEntityViewHolder>() {

    private var listener: ItemClickListener<ProfileEntity>? = null
    /**
     * toMutableList makes a new list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val profiles: MutableList<ProfileEntity> = mProfileEntityList.toMutableList()

    fun updateProfiles(newItemList: List<ProfileEntity>) {
        val profileDiffCallback = ProfileDiffCallback(profiles, newItemList)
        // The callback compares the adapter's current copy with the new list before replaceItems
        // applies the change.
        replaceItems(profiles, newItemList, profileDiffCallback)
    }

    override fun getItemName(position: Int): String {
        // Rows are named by the profile's objectId.
        return profiles[position].objectId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileEntityViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_profile_summary_info, parent, false)
        return ProfileEntityViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return profiles.size
    }

    override fun onBindViewHolder(holder: ProfileEntityViewHolder, position: Int) {
        // With an empty list the holder is left as it is.
        if (profiles.isNotEmpty()) {
            // Clears what a reused holder showed for its previous profile until the async block
            // fills the row in.
            holder.avatarView?.setImageBitmap(null)
            holder.onlineStatusView?.visibility = View.GONE
            // The entity is read at bind time, on the main thread, so a later updateProfiles
            // cannot change or shrink the list under the async block.
            val entity = profiles[position]
            // The block runs on the IO dispatcher, and launchAsync also receives the bound
            // position.
            launchAsync(Dispatchers.IO, position) {
                // Without a DialogEntity no role is looked up, and null is passed on to the
                // preview builder.
                val role = if (repository != null) {
                    ProfileHelper.resolveRole(repository, entity)
                } else {
                    null
                }
                ProfileHelper.buildProfilePreview(entity, role, holder.itemView, context, avatarImageRepository) { v, item ->
                    listener?.onItemClick(v, position, item)
                }
            }
        }
    }

    class ProfileEntityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: ImageView?
        val onlineStatusView: View?

        init {
            avatarView = view.findViewById(R.id.ivContactAvatar)
            onlineStatusView = view.findViewById(R.id.viewProfileOnlineStatus)
        }
    }

    /**
     * Passing null stops click delivery for rows already bound as well as for later ones.
     */
    fun setListener(listener: ItemClickListener<ProfileEntity>?) {
        this.listener = listener
    }
}

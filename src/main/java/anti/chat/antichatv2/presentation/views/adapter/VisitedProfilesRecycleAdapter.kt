/*
 * Shows visited profiles as summary rows, each built by ProfileHelper.buildProfilePreview from the
 * profile, the avatar renderer and the row's view. Apart from the root view, the adapter keeps no
 * view references. The helper fills in the row and wires its clicks, and it is started through
 * launchAsync on Dispatchers.Default. Taps come back through the callback passed to the helper and
 * reach onProfileClickListener with the bound position. updateProfiles replaces the list through
 * replaceItems with a ProfileNameDiffCallback.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.ProfileNameDiffCallback
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.presentation.background.ProfileHelper
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.coroutines.Dispatchers

class VisitedProfilesRecycleAdapter(
    private val mProfileEntityList: MutableList<ProfileEntity>,
    private val onProfileClickListener: ItemClickListener<ProfileEntity>,
    private val avatarImageRepository: BitmapRenderer<AvatarImage>,
    private val context: Context
) : BaseRecyclerViewAdapter<ProfileEntity, VisitedProfilesRecycleAdapter.VisitedProfileViewHolder>() {

    /**
     * ProfileNameDiffCallback compares the current list with newItemList before replaceItems
     * applies the change.
     */
    fun updateProfiles(newItemList: List<ProfileEntity>) {
        val diffCallback = ProfileNameDiffCallback(mProfileEntityList, newItemList)
        this.replaceItems(mProfileEntityList, newItemList, diffCallback)
    }

    /**
     * The holder keeps only the root view, because the helper finds and fills the row's child
     * views itself.
     */
    class VisitedProfileViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): VisitedProfileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_profile_summary_info, parent, false)
        return VisitedProfileViewHolder(view)
    }

    override fun getItemCount(): Int =
        mProfileEntityList.size

    /**
     * The item's name is the profile's objectId.
     */
    override fun getItemName(position: Int): String =
        mProfileEntityList[position].objectId

    override fun onBindViewHolder(holder: VisitedProfileViewHolder, position: Int) {
        val visitedProfile = mProfileEntityList[position]
        // role is passed as null, and holder.itemView is the view the helper fills. The trailing
        // lambda forwards the clicked view and profile together with the position captured at this
        // bind.
        launchAsync(Dispatchers.Default, position) {
            ProfileHelper.buildProfilePreview(
                profileEntity = visitedProfile,
                role = null,
                profileModView = holder.itemView,
                context = context,
                bitmapRenderer = avatarImageRepository
            ) { view, profile ->
                onProfileClickListener.onItemClick(view, position, profile)
            }
        }
    }
}

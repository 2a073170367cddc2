/*
 * Shows the list of visited profiles for a signed-in user and inherits logout handling from
 * AuthFragment. onCreate builds the view model factory, and onActivityCreated subscribes to the
 * view model's profile LiveData. Each delivered list goes to renderProfiles, which hides the
 * progress bar and either creates the RecyclerView adapter or updates the existing one. Tapping a
 * row opens that profile as a dialog.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.FifthViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.VisitedProfilesViewModel
import anti.chat.antichatv2.presentation.views.adapter.VisitedProfilesRecycleAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import anti.chat.antichatv2.presentation.views.layoutManager.LinearLayoutManagerNoPredictiveAnimations
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_visited_profiles.*

class VisitedProfilesFragment : AuthFragment(), SystemViewsModel, TitledFragment {

    private lateinit var visitedProfilesViewModelFactory: FifthViewModelFactory
    private val viewModel: VisitedProfilesViewModel by lazy {
        ViewModelProviders.of(this, visitedProfilesViewModelFactory)
            .get(VisitedProfilesViewModelClass.visitedProfilesViewModelClass) as VisitedProfilesViewModel
    }


    companion object {
        /** newInstance() under the name the settings screen calls. */
        fun create() = newInstance()

        fun newInstance(): VisitedProfilesFragment = VisitedProfilesFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (getMainActivity()?.application as? MainApplication)?.let {
            visitedProfilesViewModelFactory = FifthViewModelFactory(it)
        }
    }
    override val layoutResId: Int = R.layout.fragment_visited_profiles
    override fun observeState(): String = getString(R.string.VISITED_PROFILES)
    override val screenName: String = "visited_profiles"
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // super runs first, so AuthFragment's logout observer is registered before the profile
        // observer.
        observeVisitedProfiles()
    }

    private fun observeVisitedProfiles() {
        viewModel.visitedProfilesLiveData.observeOnce(this, Observer {
            it?.let {
                // Rendering needs both a non-null list and an available context; a null emission
                // leaves the progress bar showing.
                getFragmentContext()?.let { tempContext -> renderProfiles(it, tempContext) }
            }
        })
    }

    private fun renderProfiles(profiles: List<ProfileEntity>, context: Context) {
        pbVisitedProfilesLoading.visibility = View.GONE
        // The adapter is created only once. For example, a first list of 3 profiles builds the
        // layout manager and an adapter over a mutable copy of the list. A later list of 5 goes to
        // updateProfiles on that same adapter. The cast there holds because only createAdapter
        // sets this adapter.
        if (rvVisitedProfiles.adapter == null) {
            rvVisitedProfiles.layoutManager = LinearLayoutManagerNoPredictiveAnimations(getFragmentContext())
            rvVisitedProfiles.adapter = createAdapter(profiles.toMutableList(), context)
        } else {
            (rvVisitedProfiles.adapter as VisitedProfilesRecycleAdapter).updateProfiles(profiles)
        }
    }
    private fun createAdapter(profiles: MutableList<ProfileEntity>, context: Context): VisitedProfilesRecycleAdapter {
        return VisitedProfilesRecycleAdapter(
            profiles,
            createItemClickListener(),
            viewModel.chatStream,
            context
        )
    }


    private fun createItemClickListener(): ItemClickListener<ProfileEntity> {
        return object : ItemClickListener<ProfileEntity> {
            override fun onItemClick(view: View, position: Int, profileEntity: ProfileEntity) {
                // Opens the tapped row's profile, identified by its objectId, through showDialog.
                showDialog(ProfileFragment.newInstance(profileEntity.objectId, null, null, false))
            }
        }
    }
}

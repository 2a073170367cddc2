/*
 * Shows the blocked profiles in a list that the user can filter by text, with a button on each row
 * to toggle the block and a tap on the row to open that profile. onCreate builds the view model
 * factory from the application. Once the activity exists, the fragment sets up the recycler,
 * connects the filter field to the view model and observes the view model's item list. Each
 * emission hides the loading layout, shows the list container, and shows the empty message only
 * when the list is empty.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import anti.chat.antichatv2.domain.entity.ProfileEntityWithBlockState
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.BlockedUsersViewModel
import anti.chat.antichatv2.presentation.viewmodel.factory.BlockedUsersViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.BlockedUsersAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_blocked_users.*
import timber.log.Timber

class BlockedUsersFragment : BaseFragment2() {

    override val screenName: String
        get() = "blocked users"

    private lateinit var blockedUsersViewModelFactory: BlockedUsersViewModelFactory

    /**
     * Lazy because the factory is only assigned in onCreate; reading the view model before then
     * hits the unset lateinit and throws.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, blockedUsersViewModelFactory).get(VIEW_MODEL)
    }

    override val layoutResId: Int get() {
        return R.layout.fragment_blocked_users
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The host activity must be attached by this point, since a null activity makes the cast
        // to MainApplication throw.
        val application = mainActivity?.application as MainApplication
        blockedUsersViewModelFactory = BlockedUsersViewModelFactory(application)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        setupRecyclerView()
        setupFilter()

        observeBlockedUsers()
    }

    private fun setupRecyclerView() {
        // The check skips setup when a layout manager is already set, so a second call does not
        // stack another divider decoration.
        if (rvBlockedUsers?.layoutManager == null) {
            rvBlockedUsers?.let { recyclerContainer ->
                val layoutManager = LinearLayoutManager(fragmentContext)
                val dividerItemDecoration =
                    DividerItemDecoration(fragmentContext, layoutManager.orientation)

                recyclerContainer.layoutManager = layoutManager
                recyclerContainer.addItemDecoration(dividerItemDecoration)
            }
        }
    }

    private fun setupFilter() {
        // Every edit sends the whole current text, not just the changed characters, so the view
        // model always gets the complete filter string.
        etBlockedUsersFilter.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.toString()?.let {
                    viewModel.setUsernameFilter(it)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun observeBlockedUsers() {
        // Bound to the view lifecycle, so emissions stop reaching the views once they are
        // destroyed.
        observeLiveData(viewModel.items, viewLifecycleOwner, Observer {
            if (it != null) {
                val context = fragmentContext
                // With no context (fragment detached), the emission is dropped and the views stay
                // as they were.
                if (context != null) {
                    layoutBlockedUsersLoading.visibility = View.GONE
                    llBlockedUsersContainer.visibility = View.VISIBLE
                    tvNoBlockedUsersMessage.visibility =
                        if (it.isEmpty()) View.VISIBLE else View.GONE

                    Timber.i("Updating dialog recycler view: rendering [${it.size}] elements")

                    // The first non-null emission creates the adapter, and later ones reuse it.
                    // For example, a first list of 3 profiles builds the adapter, and a later list
                    // of 2 goes through updateItems.
                    if (rvBlockedUsers.adapter != null) {
                        (rvBlockedUsers.adapter as BlockedUsersAdapter).updateItems(it)
                    } else {
                        rvBlockedUsers.adapter = createAdapter(it, context)
                    }
                }
            }
        })
    }

    private fun createAdapter(
        items: List<ProfileEntityWithBlockState>,
        context: Context
    ): BlockedUsersAdapter {
        val onUserBlockedClickListener =
            object : ItemClickListener<ProfileEntityWithBlockState> {
                override fun onItemClick(
                    view: View,
                    position: Int,
                    item: ProfileEntityWithBlockState
                ) {
                    // The view model decides the new block state; the row changes only when the
                    // observer receives a new list.
                    viewModel.toggleBlock(item)
                }
            }

        val onUserClickListener =
            object : ItemClickListener<ProfileEntityWithBlockState> {
                override fun onItemClick(
                    view: View,
                    position: Int,
                    item: ProfileEntityWithBlockState
                ) {
                    // Opens the profile by its object id, with no message id and not as a random
                    // suggestion.
                    val profileFragment = ProfileFragment.newInstance(item.profileEntity.objectId, null,
                        messageId = null,
                        randomProfileSuggestion = false
                    )

                    showDialog(profileFragment)
                }
            }

        return BlockedUsersAdapter(
            mBlockedProfileList = items as MutableList<ProfileEntityWithBlockState>,
            avatarImageRepository = viewModel.chatStream,
            onBlockButtonClickListener = onUserBlockedClickListener,
            onProfileClickListener = onUserClickListener,
            context = context
        )
    }

    companion object {
        fun newInstance() = BlockedUsersFragment()
    }
}

/**
 * Class handed to ViewModelProviders by the lazy view model lookup.
 */
private val VIEW_MODEL = BlockedUsersViewModel::class.java

/*
 * Shows the profiles tied to one message in a list, reading the message and dialog ids from its
 * arguments. newInstance packs both ids into a Bundle, and onCreate reads them back to build the
 * view model factory. That factory must exist before the lazily created view model is first
 * touched in onActivityCreated. The view model's pair of dialog and profile list then drives the
 * RecyclerView. The first non-empty list builds and attaches the adapter, later lists only update
 * it, and the progress bar stays visible until a non-empty list arrives.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.chatty.R.id.pbMessageLovers
import fm.chatty.R.id.rvMessageLovers
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.MessageViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.ProfileEntityRecyclerAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import anti.chat.antichatv2.presentation.application.logging.Logger

/**
 * Fragment displaying users who liked a specified message
 */
class MessageLoversFragment : BaseFragment2() {
    private lateinit var messageLoversAdapter: ProfileEntityRecyclerAdapter
    private lateinit var messageLoversViewModelFactory: MessageViewModelFactory
    /**
     * Lazy so the view model is only built on first use, after onCreate has assigned the factory;
     * touching it earlier would hit the uninitialized lateinit factory.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, messageLoversViewModelFactory).get(MessageLoversViewModelClass.viewModelClass)
    }
    private val viewModel by viewModelLazy

    override val layoutResId: Int
        get() = R.layout.fragment_message_lovers

    override val screenName: String
        get() = "MessageLoversFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to an empty id rather than failing here.
        val messageId = arguments?.getString(ARGUMENT_MESSAGE_ID) ?: ""
        val dialogId = arguments?.getString(ARGUMENT_DIALOG_ID) ?: ""
        // Needs the fragment to be attached to mainActivity, since a null there cannot be cast to
        // MainApplication.
        messageLoversViewModelFactory =
                MessageViewModelFactory(
                        messageId,
                        dialogId,
                        mainActivity?.application as MainApplication
                )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Shown at start and hidden only once a non-empty profile list has been put into the list
        // view.
        requireView().findViewById<ProgressBar>(pbMessageLovers).visibility =
                View.VISIBLE
        observeMessageLovers()
    }

    private fun observeMessageLovers() {
        val data = viewModel.createThumbnailLiveData()
        // The pair's first item is the dialog handed to the adapter and the second is the profile
        // list; a null pair or a null list is handled like an empty one.
        data.reObserve(viewLifecycleOwner, Observer { messageLoversEntityPair: Pair<DialogEntity?, List<ProfileEntity>?>? ->
            val dialog = messageLoversEntityPair?.first
            val messageLoversEntityList = messageLoversEntityPair?.second
            if (messageLoversEntityList != null && messageLoversEntityList.isNotEmpty()) {
                Logger.debug("Updating message lovers recycler view")
                // The adapter on the RecyclerView itself, not the lateinit field, decides whether
                // this is the first update, so a recreated view gets a fresh adapter and layout
                // manager.
                if (requireView().findViewById<RecyclerView>(rvMessageLovers).adapter ==
                        null
                ) {
                    messageLoversAdapter = ProfileEntityRecyclerAdapter(
                            requireContext(),
                            dialog,
                            messageLoversEntityList,
                            viewModel.chatStream
                    )
                    messageLoversAdapter.setListener(object : ItemClickListener<ProfileEntity> {
                        override fun onItemClick(
                            view: View,
                            position: Int,
                            item: ProfileEntity
                        ) {
                            // Opens the clicked profile, together with the current dialog id, as a
                            // dialog.
                            val fragment: BaseFragment2 = ProfileFragment.newInstance(
                                    item.objectId,
                                    viewModel.dialogId,
                                    null,
                                    false
                            )
                            showDialog(fragment)
                        }
                    })
                    val layoutManager = LinearLayoutManager(fragmentContext)
                    requireView().findViewById<RecyclerView>(rvMessageLovers).layoutManager =
                            layoutManager
                    requireView().findViewById<RecyclerView>(rvMessageLovers).adapter =
                            messageLoversAdapter
                    requireView().findViewById<ProgressBar>(pbMessageLovers)
                            .visibility =
                            View.GONE
                } else {
                    // Later updates reuse the attached adapter and only swap its profile list.
                    messageLoversAdapter = requireView().findViewById<RecyclerView>(rvMessageLovers)
                            .adapter as ProfileEntityRecyclerAdapter
                    messageLoversAdapter.updateProfiles(messageLoversEntityList)
                    requireView().findViewById<ProgressBar>(pbMessageLovers)
                            .visibility =
                            View.GONE
                }
            } else {
                // An empty or null list leaves any profiles already shown, and the progress bar,
                // as they were.
                Logger.debug("messageLoversEntityList list is empty, not populating recycler view")
            }
        })
    }

    companion object {
        private const val ARGUMENT_MESSAGE_ID = "message_id"
        private const val ARGUMENT_DIALOG_ID = "dialog_id"
        /**
         * Puts both ids into the fragment's arguments so they survive recreation and can be read
         * back in onCreate.
         */
        fun newInstance(
            messageId: String,
            dialogId: String
        ): MessageLoversFragment {
            val fragment = MessageLoversFragment()
            val args = Bundle()
            args.putString(ARGUMENT_MESSAGE_ID, messageId)
            args.putString(ARGUMENT_DIALOG_ID, dialogId)
            fragment.arguments = args
            return fragment
        }
    }
}


package anti.chat.antichatv2.presentation.views.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import anti.chat.antichatv2.R.ViewIds
import anti.chat.antichatv2.domain.entity.DialogCountInfo
import anti.chat.antichatv2.domain.model.ChatFilter
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.factory.HomeViewModelFactory2
import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel
import anti.chat.antichatv2.presentation.viewmodel.ChatListViewModel2
import anti.chat.antichatv2.presentation.viewmodel.DialogListProvider
import anti.chat.antichatv2.presentation.viewmodel.MainChatsViewModel
import anti.chat.antichatv2.presentation.views.c.ActionCallbacks
import de.hdodenhof.circleimageview.CircleImageView
import fm.chatty.R

/**
 * Personal-chats screen. Filter tabs for all, group, private and favorite chats select the
 * category, show counts, and offer mark-as-read on long press.
 */
class MainChatsFragment : BaseFragment(ChatListType.PERSONAL_CHATS)  {

    // ---------- Overrides from BaseFragment ----------
    override val layoutResId: Int = R.layout.fragment_main_chats_screen
    override val titleResId: Int = R.string.MESSAGES
    override val screenName: String = "my chats"
    override val recyclerView: RecyclerView
        get() = requireView().findViewById<RecyclerView>(ViewIds.rvDialogs)
    override val swipeRefreshLayout: SwipeRefreshLayout
        get() = requireView().findViewById<SwipeRefreshLayout>(ViewIds.srMainChatList)
    override val chatsViewModel: DialogListProvider
        get() = viewModel3

    override fun observeState(): ChatListViewModel2 {
        return viewModel3
    }

    override fun observeLogout(): BaseAuthenticatedViewModel? {
        return viewModel3
    }

    // ---------- Self-specific ----------
    // Created on first use, after the factory has been set up in onCreate
    private val viewModel3: MainChatsViewModel by lazy {
        // Any earlier access, including through chatsViewModel, observeState or observeLogout,
        // throws because the lateinit factory is still unset.
        ViewModelProviders.of(this, mainChatsFragmentViewModelFactory).get(MAIN_CHATS_VIEW_MODEL)
    }
    private lateinit var mainChatsFragmentViewModelFactory: HomeViewModelFactory2

    companion object {
        fun newInstance(): MainChatsFragment {
            return MainChatsFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if there is no activity or its application is not MainApplication. By
        // onCreate the fragment is attached.
        val app = activity?.application as MainApplication
        mainChatsFragmentViewModelFactory = HomeViewModelFactory2(app)
    }


    /**
     * The view exists here, so requireView and viewLifecycleOwner are valid. Observers bound to
     * the view lifecycle are dropped with the view, so a re-created view does not stack
     * duplicates.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
        setupClickListeners()
    }

    private fun observeViewModel() {
        // Observe image data
        observeLiveData(viewModel3.entityToDataMapper, viewLifecycleOwner, Observer<Bitmap> { image ->
            if (image != null) requireView().findViewById<CircleImageView>(ViewIds.fabProfile)
                .setImageBitmap(image)
        })

        // Observe category changes
        observeLiveData(viewModel3.cqToAuMapper, viewLifecycleOwner, Observer<ChatFilter> { category ->
            category?.let { updateFilterSelection(it) }
        })

        // Only an explicit false hides the container, while null shows it. INVISIBLE keeps its
        // layout space.
        observeLiveData(viewModel3.auToCqMapper, viewLifecycleOwner, Observer<Boolean> { isVisible ->
            requireView().findViewById<LinearLayout>(ViewIds.llChatFilterContainer).visibility =
                if (isVisible == false) View.INVISIBLE else View.VISIBLE
        })
        // Observe chat counts
        observeLiveData(viewModel3.loadingLiveData, viewLifecycleOwner, Observer<List<DialogCountInfo>> { chatCounts ->
            var priObtainsCount = 0
            var grObtainsCount = 0
            chatCounts?.forEach {
                when (it.filter) {
                    ChatFilter.PRIVATE -> priObtainsCount = it.count
                    ChatFilter.GROUP -> grObtainsCount = it.count
                    else -> {}
                }
            }

            // Reset labels to default
            requireView().findViewById<TextView>(ViewIds.tvChatFilterAll)
                .text = getString(R.string.CHATS_ALL)
            // Labels are reset first so that a count dropping to zero does not leave the previous
            // number on screen.
            requireView().findViewById<TextView>(ViewIds.tvChatFilterGroup)
                .text = getString(R.string.CHATS_GROUP)
            requireView().findViewById<TextView>(ViewIds.tvChatFilterPrivate)
                .text = getString(R.string.CHATS_PRIVATE)

            // With 3 group and 5 private chats, the labels read CHATS_ALL " (8)", CHATS_GROUP "
            // (3)" and CHATS_PRIVATE " (5)".
            val sumWithLang = getString(R.string.CHATS_ALL) + " (" + (grObtainsCount + priObtainsCount) + ")"
            val grWithLang = getString(R.string.CHATS_GROUP) + " (" + grObtainsCount + ")"
            val priWithLang = getString(R.string.CHATS_PRIVATE) + " (" + priObtainsCount + ")"

            // A zero count keeps the plain label, so "(0)" is never shown.
            if (priObtainsCount + grObtainsCount != 0)
                requireView().findViewById<TextView>(ViewIds.tvChatFilterAll).text =
                    sumWithLang
            if (grObtainsCount != 0)
                requireView().findViewById<TextView>(ViewIds.tvChatFilterGroup).text = grWithLang
            if (priObtainsCount != 0)
                requireView().findViewById<TextView>(ViewIds.tvChatFilterPrivate).text =
                    priWithLang
        })

    }

    private fun setupClickListeners() {
        requireView().findViewById<TextView>(ViewIds.tvChatFilterAll)
            .setOnClickListener { viewModel3.setCategory(ChatFilter.ALL) }
        requireView().findViewById<TextView>(ViewIds.tvChatFilterGroup)
            .setOnClickListener { viewModel3.setCategory(ChatFilter.GROUP) }
        requireView().findViewById<TextView>(ViewIds.tvChatFilterPrivate)
            .setOnClickListener { viewModel3.setCategory(ChatFilter.PRIVATE) }
        requireView().findViewById<ImageView>(ViewIds.ivChatFilterFavorite)
            .setOnClickListener { viewModel3.setCategory(ChatFilter.FAVORITE) }
        // Opens the profile of the signed-in user.
        requireView().findViewById<CircleImageView>(ViewIds.fabProfile).setOnClickListener {
            showFragment(
                ProfileFragment.newInstance(
                    viewModel3.userSession.userId,
                    null,
                    null,
                    false
                )
            )
        }

        // Long-press to mark as read
        requireView().findViewById<TextView>(ViewIds.tvChatFilterAll).setOnLongClickListener {
            // Returning true consumes the long press, so the tap listener does not also switch the
            // category.
            showMarkAsReadDialog(R.string.CHATS_ALL, ChatFilter.ALL)
            true
        }

        requireView().findViewById<TextView>(ViewIds.tvChatFilterGroup).setOnLongClickListener {
            showMarkAsReadDialog(R.string.CHATS_GROUP, ChatFilter.GROUP)
            true
        }

        requireView().findViewById<TextView>(ViewIds.tvChatFilterPrivate)
            .setOnLongClickListener {
                showMarkAsReadDialog(R.string.CHATS_PRIVATE, ChatFilter.PRIVATE)
                true
            }

        // The primary action sets the view model flag to false and the secondary action sets it to
        // true.
        setActionCallbacks(
            createFilterCallback()
        )
    }


    private fun createFilterCallback(): ActionCallbacks {
        return object : ActionCallbacks {
            override fun onPrimaryAction() {
                viewModel3.setFlag(false)

            }

            override fun onSecondaryAction() {
                viewModel3.setFlag(true)
            }
        }
    }

    /**
     * Every tab is cleared before one is marked, so at most one is selected. A filter without a
     * tab leaves none selected.
     */
    private fun updateFilterSelection(selected: ChatFilter) {

        requireView().findViewById<TextView>(ViewIds.tvChatFilterAll).isSelected = false
        requireView().findViewById<TextView>(ViewIds.tvChatFilterGroup).isSelected = false
        requireView().findViewById<TextView>(ViewIds.tvChatFilterPrivate).isSelected = false
        requireView().findViewById<ImageView>(ViewIds.ivChatFilterFavorite).isSelected = false


        when (selected) {
            ChatFilter.ALL -> requireView().findViewById<TextView>(ViewIds.tvChatFilterAll).isSelected =
                true

            ChatFilter.GROUP -> requireView().findViewById<TextView>(ViewIds.tvChatFilterGroup).isSelected =
                true

            ChatFilter.PRIVATE -> requireView().findViewById<TextView>(ViewIds.tvChatFilterPrivate).isSelected =
                true

            ChatFilter.FAVORITE -> requireView().findViewById<ImageView>(ViewIds.ivChatFilterFavorite).isSelected =
                true


            else -> {}
        }
    }

    private fun showMarkAsReadDialog(titleRes: Int, filter: ChatFilter) {
        // Without a context no factory is built, and no dialog appears.
        val dialogFactory = context?.let { DialogFactory(it) }
        val message = getString(R.string.MARK_AS_READ) + "?"
        dialogFactory?.createConfirmDialog(
            title = getString(titleRes), message = message, true,
            { viewModel3.markDialoguesAsRead(filter) }
        )?.show()
    }

}

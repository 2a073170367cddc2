package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import anti.chat.antichatv2.R.id.layoutAdapterLoading
import anti.chat.antichatv2.R.id.rvTopChats
import anti.chat.antichatv2.R.id.srTopChatList
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.AbstractStateViewModel
import anti.chat.antichatv2.presentation.viewmodel.ChatListViewModel
import anti.chat.antichatv2.presentation.viewmodel.RefreshableListViewModel
import anti.chat.antichatv2.presentation.viewmodel.TopChatsViewModel
import anti.chat.antichatv2.presentation.viewmodel.factory.TopChatsViewModelFactory
import fm.chatty.R

class TopChatsFragment : BaseFragment(ChatListType.TOP_CHATS) {

    private lateinit var topChatsFragmentViewModelFactory: TopChatsViewModelFactory
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, topChatsFragmentViewModelFactory).get(TopChatsViewModelKey.viewModelClass)
    }

    override fun getLayoutResId() = R.layout.fragment_top_chats

    override fun getScreenName() = "featured"

    override fun getTitleResId() = R.string.PUBLIC_CHATS

    /**
     * The factory must be assigned before anything reads viewModelLazy. observeLoading() reads it
     * first here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val application = mainActivity?.application as MainApplication
        topChatsFragmentViewModelFactory = TopChatsViewModelFactory(application)
        observeLoading()
        // This runs after the factory exists, so overrides that return the view model can be used
        // from here on.
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * One TopChatsViewModel serves the state, chat-list and refresh roles.
     */
    override fun observeState(): AbstractStateViewModel = setupRetryButton()

    override fun getChatListViewModel(): ChatListViewModel = setupRetryButton()

    override fun getRefreshableListViewModel(): RefreshableListViewModel = setupRetryButton()

    /**
     * requireView() throws if the view is not created yet.
     */
    override fun getSwipeRefreshLayout() = requireView().findViewById<SwipeRefreshLayout>(srTopChatList)

    override fun getRecyclerView() = requireView().findViewById<RecyclerView>(rvTopChats)

    private fun observeLoading() {
        val loadingLiveData = setupRetryButton().getLoadingState()
        // Observing viewLifecycleOwner stops updates once the view is destroyed.
        loadingLiveData.observe(viewLifecycleOwner, Observer {
            // A null loading value leaves the current visibility unchanged.
            it?.let {
                view?.findViewById<View>(layoutAdapterLoading)?.visibility = if (it) View.VISIBLE else View.GONE
            }
        })
    }

    private fun setupRetryButton(): TopChatsViewModel {
        return viewModelLazy.value
    }

    companion object {
        fun create() = TopChatsFragment()
    }
}

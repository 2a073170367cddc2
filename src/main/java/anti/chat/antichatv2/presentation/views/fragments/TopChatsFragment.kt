/*
 * Shows the public top chats list on top of the shared chats base fragment, set up for TOP_CHATS.
 * Every view model hook the base class asks for returns one lazily created TopChatsViewModel,
 * built from a factory. That factory is assigned in onActivityCreated. Both the factory and the
 * loading observer are set up before super.onActivityCreated runs, so they are in place before the
 * base class runs its own setup.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fm.chatty.R.id.layoutAdapterLoading
import fm.chatty.R.id.rvTopChats
import fm.chatty.R.id.srTopChatList
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.ChatListViewModel2
import anti.chat.antichatv2.presentation.viewmodel.DialogListProvider
import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel
import anti.chat.antichatv2.presentation.viewmodel.TopChatsViewModel
import anti.chat.antichatv2.presentation.viewmodel.factory.TopChatsViewModelFactory
import anti.chat.antichatv2.presentation.views.fragment.ChatsFragment as BaseFragment
import fm.chatty.R

class TopChatsFragment : BaseFragment(ChatListType.TOP_CHATS) {

    private lateinit var topChatsFragmentViewModelFactory: TopChatsViewModelFactory
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, topChatsFragmentViewModelFactory).get(TopChatsViewModelKey.viewModelClass)
    }

    override val layoutResId = R.layout.fragment_top_chats

    override val screenName = "featured"

    override val titleResId = R.string.PUBLIC_CHATS

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This must run before any view model access, because the lazy block reads this lateinit
        // factory.
        val application = mainActivity?.application as MainApplication
        topChatsFragmentViewModelFactory = TopChatsViewModelFactory(application)
        observeLoading()
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Each hook returns the same instance, because the lazy value is cached after the first read.
     */
    override fun createChatListViewModel(): ChatListViewModel2 = setupRetryButton()

    override val chatsViewModel: DialogListProvider get() = setupRetryButton()

    fun getRefreshableListViewModel(): ChatListViewModel2 = setupRetryButton()

    override fun observeLogout(): BaseAuthenticatedViewModel = setupRetryButton()

    /**
     * The layout is looked up again on each read; requireView throws when the fragment has no
     * view.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(srTopChatList)

    override fun provideRecyclerView() = requireView().findViewById<RecyclerView>(rvTopChats)

    private fun observeLoading() {
        val loadingLiveData = setupRetryButton().getLoadingLiveData()
        // Null loading values are ignored; true shows the loading layout and false hides it.
        loadingLiveData.observe(viewLifecycleOwner, Observer {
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

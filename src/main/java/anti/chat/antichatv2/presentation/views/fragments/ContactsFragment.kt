/*
 * Shows the contacts list and turns taps on it into view-model requests. It reacts to the view
 * model's LiveData by opening chats, showing dialogs or toggling a loading indicator. A factory
 * built in onCreate backs a lazily created ContactsViewModel, and that same instance is handed to
 * the base class as its logout and dialog-list source. onActivityCreated binds the observers to
 * the view lifecycle. The first contact list emission builds the RecyclerView adapter, whose click
 * listeners call back into the same view model.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.entity.ContactPageElement
import anti.chat.antichatv2.domain.entity.ContactProfileEntity
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.factory.TwelfthViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel
import anti.chat.antichatv2.presentation.viewmodel.ContactsViewModel
import anti.chat.antichatv2.presentation.viewmodel.DialogListProvider
import anti.chat.antichatv2.presentation.views.adapter.ContactRecycleAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import anti.chat.antichatv2.presentation.views.layoutManager.LinearLayoutManagerNoPredictiveAnimations
import timber.log.Timber
import fm.chatty.R
import anti.chat.antichatv2.presentation.viewmodel.loading

class ContactsFragment : BaseChatsFragment() {

    companion object {
        fun newInstance() = ContactsFragment()
    }

    /**
     * Set in onCreate. It must exist before viewModel is first read, because the lazy initializer
     * passes it to ViewModelProviders.
     */
    private lateinit var contactsFragmentViewModelFactory: TwelfthViewModelFactory

    /**
     * Created on first access, which in the normal lifecycle is bindViewModelObservers during
     * onActivityCreated. By then onCreate has already set the factory.
     */
    private val viewModel: ContactsViewModel by lazy {
        ViewModelProviders.of(this, contactsFragmentViewModelFactory)
                .get(ContactsViewModelClass.viewModelClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contactsFragmentViewModelFactory = TwelfthViewModelFactory(mainActivity?.application as MainApplication)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViewModelObservers()
        setupSwipeRefresh()
    }

    override fun observeLogout(): BaseAuthenticatedViewModel {
        return viewModel
    }

    override val chatsViewModel: DialogListProvider
        get() = viewModel

    /**
     * Looked up from the view on every read, so it is null whenever the fragment's view does not
     * exist.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout?
        get() = view?.findViewById(ViewIds.stContacts)

    /**
     * Every observer uses viewLifecycleOwner, so updates only arrive while the view exists. Null
     * values are skipped, except for loading, where null or false both hide the dialog.
     */
    private fun bindViewModelObservers() {
        reObserve(viewModel.getResultLiveData(), viewLifecycleOwner, Observer { a_ -> a_?.let { this.handleProfileResult(it) } })
        // A list emission is dropped when fragmentContext is null, so no adapter is built without
        // a context.
        reObserve(viewModel.createThumbnailLiveData(), viewLifecycleOwner, Observer { contactList -> contactList?.let { fragmentContext?.let { context -> showContactList(contactList, context) }} })
        reObserve(viewModel.loading, viewLifecycleOwner, Observer { aBoolean -> if (aBoolean != null && aBoolean) showLoadingDialog() else hideLoadingDialog() })
        // An event is acted on only when consume() returns a value; that value's id opens a
        // ChatFragment.
        reObserve(viewModel.getEntityToDataMapper(), viewLifecycleOwner, Observer { event -> event?.consume()?.let { showFragment(ChatFragment.newInstance(it.id)) } })
        reObserve(viewModel.getCqToAuMapper(), viewLifecycleOwner, Observer { event ->
            event?.consume()?.let { wrapper ->
                val profile = wrapper.profileEntity
                val result = wrapper.sealedDialogEntity
                // Success opens the chat using the returned dialog id, while Error chooses what to
                // show by its result code.
                when (result) {
                    is Result.Success -> {
                        val id = result.value.id
                        Timber.d("Private chat with contact fetched. Id: [$id]")
                        showFragment(ChatFragment.newInstance(id))
                    }
                    is Result.Error -> {
                        // This is null when fragmentContext is null, and then the generic error
                        // dialog below is silently not shown. The karma branch does not use it.
                        val dialogFactory = fragmentContext?.let { DialogFactory(it) }
                        when (val code = result.error) {
                            ResultCode.ERROR_NOT_ENOUGH_KARMA -> {
                                Timber.d("Not enough karma to start private chat with contact.")
                                // The karma wall is opened for the contact's objectId, which comes
                                // from the wrapper's profile rather than from the failed result.
                                val karmawallFragment = KarmaWallFragment.newInstance(profile.objectId)
                                showDialog(karmawallFragment, true)
                            }
                            else -> {
                                Timber.d("Error starting private with contact id [${profile.objectId}]. Response: [$code]")
                                val messageDialog = dialogFactory?.createMessageDialog(R.string.ERROR_TRY_LATER)
                                messageDialog?.show()
                            }
                        }
                    }
                }
            }
        })
    }

    // Pull-to-refresh only hides the indicator; the list is not reloaded here.
    private fun setupSwipeRefresh()
    {
        swipeRefreshLayout?.setOnRefreshListener {
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    /**
     * On the first emission the RecyclerView has no adapter, so a layout manager is set and an
     * adapter is built from a mutable copy of the list. Later emissions hand the new list to
     * updateItems on the existing adapter, which is cast to ContactRecycleAdapter. As a result,
     * the listeners and chatStream are captured only once, at the first emission.
     */
    private fun showContactList(list: List<ContactPageElement>, context: Context) {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvContacts)
        if (recyclerView.adapter == null) {
            requireView().findViewById<RecyclerView>(ViewIds.rvContacts).apply {
                layoutManager = LinearLayoutManagerNoPredictiveAnimations(fragmentContext)
                adapter = createAdapter(list.toMutableList(), context)
            }
        } else {
            (requireView().findViewById<RecyclerView>(ViewIds.rvContacts).adapter as ContactRecycleAdapter).updateItems(list)
        }
    }

    /**
     * Contact rows call findPrivateDialog, the header calls getRandomChatSuggestion, and the
     * invite row opens CreateGroupChatFragment as a dialog. chatStream is read from the view model
     * at the moment the adapter is built.
     */
    private fun createAdapter(list: MutableList<ContactPageElement>, context: Context): ContactRecycleAdapter {
        val contactClickListener = createContactClickListener()
        val headerClickListener = createHeaderClickListener()
        val friendsClickListener = createInviteClickListener()
        val chatStream = viewModel.chatStream
        return ContactRecycleAdapter(list, contactClickListener,headerClickListener, friendsClickListener, chatStream,context)
    }

    private fun createHeaderClickListener(): ItemClickListener<Unit> {
        return object : ItemClickListener<Unit> {
            override fun onItemClick(view: View, position: Int, item: Unit) {
                viewModel.getRandomChatSuggestion()
            }
        }
    }

    private fun createInviteClickListener(): ItemClickListener<Unit> {
        return object:ItemClickListener<Unit> {
            override fun onItemClick(view: View, position: Int, item: Unit) {
                val createGroupFragment = CreateGroupChatFragment.create()
                showDialog(createGroupFragment)
            }
        }
    }

    private fun createContactClickListener(): ItemClickListener<ContactProfileEntity> {
        return object : ItemClickListener<ContactProfileEntity> {
            override fun onItemClick(view: View, position: Int, contact: ContactProfileEntity) {
                viewModel.findPrivateDialog(contact)
            }
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_contacts

    override val screenName: String
        get() = "contacts"

    override val titleResId: Int
        get() = R.string.CONTACTS

}

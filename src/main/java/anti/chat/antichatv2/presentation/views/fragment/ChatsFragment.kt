/*
 * Shows a chat list in a RecyclerView and lets the user select dialogs through a contextual action
 * mode; subclasses supply the list view model and the recycler view. onActivityCreated sets up the
 * layout manager, the swipe-refresh listener and two LiveData observers before asking the list
 * view model to synchronize. The dialog observer builds the adapter on the first list and updates
 * it afterwards. The selection observer starts, updates or finishes the action mode. While the
 * mode is open, the adapter's click listener toggles selection and long click is disabled;
 * onDestroyActionMode restores both and clears the `actionMode` field that the observer reads.
 */
package anti.chat.antichatv2.presentation.views.fragment

import android.content.Context
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.SelectionMode
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.ChatListViewModel2
import anti.chat.antichatv2.presentation.viewmodel.DialogSelectionViewModel
import anti.chat.antichatv2.presentation.viewmodel.factory.DialogSelectedViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.DialogListAdapter as DialogRecycleAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import anti.chat.antichatv2.presentation.views.layoutManager.LinearLayoutManagerNoPredictiveAnimations
import anti.chat.antichatv2.presentation.views.c.ActionCallbacks
import anti.chat.antichatv2.presentation.views.c.StateCallbacks as ViewPagerStateChangeListener
import anti.chat.antichatv2.presentation.views.fragments.BaseChatsFragment
import anti.chat.antichatv2.presentation.views.fragments.ChatFragment
import anti.chat.antichatv2.presentation.views.fragments.DialogSelectionViewModelClassRef
import timber.log.Timber
import fm.chatty.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * chatGroupType is passed to the adapter when it is first created in the dialog observer.
 */
abstract class ChatsFragment(val chatGroupType: ChatListType) : BaseChatsFragment() {
    /**
     * Holds the latest swipe-refresh coroutine so onPause can cancel it; each refresh replaces it.
     */
    private var job: Job? = null
    /**
     * Non-null while the contextual mode is shown. The selection observer uses it to choose
     * between creating the mode and updating its menu, and onDestroyActionMode resets it to null.
     */
    private var actionMode: ActionMode? = null
    /**
     * Receivers registered through addActionCallback; each gets onPrimaryAction when the action
     * mode is created and onSecondaryAction when it is destroyed.
     */
    private val actionCallbacks = ArrayList<ActionCallbacks>()
    /**
     * Assigned in onCreate; the lazy selection view model below must not be read before that, or
     * this lateinit access throws.
     */
    private lateinit var dialogSelectedViewModelFactory: DialogSelectedViewModelFactory
    /**
     * Created on first use and scoped to this fragment, so the selection lives as long as the
     * fragment's ViewModelStore.
     */
    private val dialogSelectionViewModel: DialogSelectionViewModel by lazy {
        ViewModelProviders.of(this, dialogSelectedViewModelFactory)
                .get(DialogSelectionViewModelClassRef.type)
    }

    /**
     * Both lazies first run in onActivityCreated, so a subclass's factory methods must be able to
     * return their objects by then.
     */
    private val chatListViewModel by lazy { createChatListViewModel() }
    private val recyclerView by lazy { provideRecyclerView() }

    abstract fun createChatListViewModel(): ChatListViewModel2
    abstract fun provideRecyclerView(): RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the hosting activity's application to be a MainApplication; the cast fails
        // otherwise.
        dialogSelectedViewModelFactory = DialogSelectedViewModelFactory(mainActivity?.application as MainApplication)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The layout manager is set first, then listeners and observers, and only then is
        // synchronization requested, so any list it produces reaches an observer already in place.
        setupRecyclerView()
        initListeners()
        observeDialogs()

        chatListViewModel.synchronizeDialogs()
    }

    override fun onPause() {
        // A cancelled refresh never reaches the line that stops the spinner, so the indicator is
        // reset here instead.
        job?.cancel()
        swipeRefreshLayout?.isRefreshing = false
        super.onPause()
    }

    override fun onDestroyView() {
        // Finishing the mode runs onDestroyActionMode, which restores the click listeners and
        // empties the selection before the view goes away.
        actionMode?.finish()
        super.onDestroyView()
    }

    private fun observeDialogs() {
        chatListViewModel.createThumbnailLiveData().reObserve(this@ChatsFragment.viewLifecycleOwner, object : Observer<List<DialogMetaEntity>> {
            override fun onChanged(dialogs: List<DialogMetaEntity>?) {
                // A null list leaves the current adapter untouched.
                if (dialogs == null) {
                    Timber.i("Dialog list is empty, not populating listview")
                    return
                }
                Timber.i("Updating dialog recycler view: rendering [" + dialogs.size + "] elements")

                val recyclerViewAdapter: RecyclerView.Adapter<*>?
                if (recyclerView.adapter == null) {

                    val dateFormatter = chatListViewModel.dateFormatter
                    // The adapter gets a mutable copy of the list; the selection view model's
                    // current mode decides which click listener it starts with.
                    recyclerViewAdapter = createDialogListAdapter(chatGroupType, dateFormatter, dialogs.toMutableList(),
                            dialogSelectionViewModel.selectionMode, requireContext())

                    recyclerView.adapter = recyclerViewAdapter
                } else {
                    // Later lists are handed to the existing adapter through updateDialogs instead
                    // of replacing it.
                    recyclerViewAdapter = recyclerView.adapter

                    (recyclerViewAdapter as DialogRecycleAdapter).updateDialogs(dialogs)
                }
            }
        })

        dialogSelectionViewModel.createThumbnailLiveData().reObserve(this@ChatsFragment.viewLifecycleOwner, object : Observer<MutableList<DialogMetaEntity>> {
            override fun onChanged(dialogs: MutableList<DialogMetaEntity>?) {

                if (dialogs == null) {
                    return
                }

                // An empty selection closes the contextual mode; onDestroyActionMode then clears
                // the adapter and the selection.
                if (dialogs.isEmpty()) {
                    actionMode?.finish()
                    return
                }

                val adapter = recyclerView.adapter
                if (adapter !is DialogRecycleAdapter) {
                    Timber.w("Unable to init action mode: recycler view adapter is not " + DialogRecycleAdapter::class)
                    return
                }

                // The adapter is told which dialogs are selected before the mode's menu and title
                // are updated.
                adapter.selectDialogs(dialogs)

                // The first non-empty selection starts the mode, and onCreateActionMode sets the
                // menu for those dialogs. Later changes only update the menu of the mode already
                // open.
                if (actionMode == null) {
                    actionMode = createActionMode(adapter, actionCallbacks, dialogs)
                } else {
                    updateMenu(actionMode, dialogs)
                }
                // Title and subtitle are refreshed on both paths, so they always reflect the
                // latest selection.
                actionMode?.title = titleFor(dialogs)
                actionMode?.subtitle = subtitleFor(dialogs)
            }
        })
    }

    private fun updateMenu(actionMode: ActionMode?, dialogs: List<DialogMetaEntity>) {
        // Favorite actions are only offered when exactly one dialog is selected:
        // "add" for a non-favorite dialog, "remove" for a favorite one
        val length = dialogs.size
        val singleOrEmptyDialogPresent = length == 1
        val containsFavorite = singleOrEmptyDialogPresent && dialogs[0].isFavorite
        val addFavoriteVisible = singleOrEmptyDialogPresent && !containsFavorite
        // Example: one selected non-favorite dialog shows only "add"; one favorite shows only
        // "remove"; two selected dialogs hide both.
        actionMode?.menu?.findItem(R.id.dialog_add_favorite)?.isVisible = addFavoriteVisible
        actionMode?.menu?.findItem(R.id.dialog_remove_favorite)?.isVisible = containsFavorite
    }

    private fun subtitleFor(dialogs: List<DialogMetaEntity>): String {
        var result = ""
        // Only a single selection gets a subtitle. Any type other than PRIVATE, including GROUP,
        // is labelled PUBLIC_CHAT, and the result is an empty string when fragmentContext is null.
        if (dialogs.size == 1) {
            if (dialogs[0].dialogEntity.type == DialogType.PRIVATE) {
                result = fragmentContext?.resources?.getString(R.string.PRIVATE_CHAT) ?: ""
            } else {
                result = fragmentContext?.resources?.getString(R.string.PUBLIC_CHAT) ?: ""
            }
        }
        return result
    }

    private fun titleFor(dialogs: List<DialogMetaEntity>): String {
        // Example: three selected dialogs give the title "Chats: 3"; one selected dialog shows its
        // name.
        if (dialogs.size == 1) {
            return dialogs[0].dialogEntity.name
        } else {
            return "Chats: " + dialogs.size
        }
    }

    private fun createActionMode(adapter: DialogRecycleAdapter,
                                 clearCallbacks: List<ActionCallbacks?>,
                                 selectedDialogs: List<DialogMetaEntity>): ActionMode? {
        var callbacks: ViewPagerStateChangeListener? = null
        // The parent fragment is notified when details show or hide only if it implements the
        // state-callback interface.
        if (parentFragment is ViewPagerStateChangeListener) {
            callbacks = parentFragment as ViewPagerStateChangeListener

        }
        val actionMode = createActionCallback(selectedDialogs, R.menu.dialog_context_menu, callbacks, adapter, clearCallbacks)
        // The mode is started on the hosting activity; the returned value may be null, and it is
        // stored by the selection observer.
        return requireActivity().startActionMode(actionMode)
    }

    private fun createActionCallback(dialogs: List<DialogMetaEntity>, menuResId: Int,
                                     actionListener: ViewPagerStateChangeListener?,
                                     adapter: DialogRecycleAdapter,
                                     primaryActionCallbacks: List<ActionCallbacks?>): ActionMode.Callback {
        // These listeners are built up front: the first two are restored when the mode ends, and
        // the selection listener is installed while it is open.
        val listener = createItemClickListener(SelectionMode.DEFAULT)
        val longClickListener = this.createLongClickListener()
        val selectionListener = this.createItemClickListener(SelectionMode.SELECTION)
        return object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mode.menuInflater.inflate(menuResId, menu)
                // Pull-to-refresh is disabled while items are selected so the list is not reloaded
                // under the selection.
                swipeRefreshLayout?.isEnabled = false
                actionListener?.onShowDetails()
                // While the mode is open, a click toggles selection and long click does nothing.
                adapter.setClickListener(selectionListener)
                adapter.setLongClickListener(null)
                updateMenu(mode, dialogs)
                for (primaryActionCallback in primaryActionCallbacks) {
                    primaryActionCallback?.onPrimaryAction()
                }
                return true
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                val itemProcessed: Boolean
                var convertedIds: List<DialogEntity>?
                when (item.itemId) {
                    R.id.dialog_remove -> {
                        // Each dialog in the current selection is removed one by one through the
                        // list view model; the hide branch below does the same with hideChat.
                        val sequence = dialogSelectionViewModel.list().asSequence()
                        val iterator = sequence.iterator()
                        while (iterator.hasNext()) {
                            val dialog: DialogMetaEntity = iterator.next() as DialogMetaEntity
                            chatListViewModel.removeChat(dialog.dialogEntity)
                        }
                        itemProcessed = true
                    }
                    R.id.dialog_hide -> {
                        val sequence2 = dialogSelectionViewModel.list().asSequence()
                        val iterator = sequence2.iterator()
                        while (iterator.hasNext()) {
                            val dialog: DialogMetaEntity = iterator.next() as DialogMetaEntity
                            chatListViewModel.hideChat(dialog.dialogEntity)
                        }
                        itemProcessed = true
                    }
                    R.id.dialog_remove_favorite -> {
                        // Favorite actions read the selection's current LiveData value. If it is
                        // null, no call is made, but the mode is still finished.
                        convertedIds = dialogSelectionViewModel.createThumbnailLiveData().value?.toList()?.map { it.dialogEntity }
                        if (convertedIds != null) {
                            chatListViewModel.removeFavorite(convertedIds)
                        }
                        itemProcessed = true
                    }
                    R.id.dialog_add_favorite -> {
                        convertedIds = dialogSelectionViewModel.createThumbnailLiveData().value?.toList()?.map { it.dialogEntity }

                        if (convertedIds != null) {
                            chatListViewModel.addFavorite(convertedIds)
                        }
                        itemProcessed = true
                    }
                    // Cancel performs no action apart from closing the mode.
                    R.id.action_cancel -> itemProcessed = true
                    else -> itemProcessed = false
                }
                if (!itemProcessed) {
                    return false
                }

                // Finishing after any handled item triggers onDestroyActionMode, which clears the
                // selection.
                mode.finish()
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode) {
                swipeRefreshLayout?.isEnabled = true
                adapter.setClickListener(listener)
                adapter.setLongClickListener(longClickListener)
                adapter.clearSelection()
                dialogSelectionViewModel.clear()
                actionListener?.onHideDetails()
                for (primaryActionCallback in primaryActionCallbacks) {
                    primaryActionCallback?.onSecondaryAction()
                }
                // Resetting the field lets the next non-empty selection start a new mode instead
                // of updating one that is already closed.
                actionMode = null
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                // Returning false reports no menu change here; item visibility is set directly by
                // updateMenu.
                return false
            }
        }
    }

    /**
     * The mode is fixed when the listener is created, so switching behaviour means installing a
     * different listener on the adapter.
     */
    private fun createItemClickListener(mode: SelectionMode): ItemClickListener<DialogMetaEntity> {
        return object : ItemClickListener<DialogMetaEntity> {
            override fun onItemClick(view: View, position: Int, item: DialogMetaEntity) {
                val dialog = item.dialogEntity

                if (mode == SelectionMode.DEFAULT) {

                    val messageListFragment: Fragment
                    val dialogType = dialog.type

                    // Group, public and private dialogs open a ChatFragment for the dialog id.
                    if (dialogType == DialogType.GROUP
                        || dialogType == DialogType.PUBLIC
                        || dialogType == DialogType.PRIVATE) {

                        messageListFragment = ChatFragment.newInstance(dialog.id)

                        showFragment(messageListFragment)
                    } else if (dialogType == DialogType.AD_CREATE_GROUP_CHAT) {

                        // The group chat creation page is the last page of the pager
                        val adapter = getViewPager()?.adapter
                        if (adapter != null) {
                            // Example: a pager with 3 pages jumps to index 2. With 1 page the
                            // index is 0, which fails the check, so the pager stays put.
                            val lastPageIndex = adapter.count - 1
                            if (lastPageIndex > 0) {
                                getViewPager()?.currentItem = lastPageIndex
                            }
                        }

                    } else if (dialogType == DialogType.UNDEFINED) {
                        Timber.e("Dialog [" + item + "] is of [" + DialogType.UNDEFINED + "], unable to process click")
                    }
                }

                if (mode == SelectionMode.SELECTION) {

                    // Clicking a selected dialog deselects it. The group-creation entry can never
                    // be added, so it is skipped in selection mode.
                    if (dialogSelectionViewModel.containsDialog(item)) {
                        dialogSelectionViewModel.removeDialog(item)
                        view.isSelected = false
                    } else if (item.dialogEntity.type != DialogType.AD_CREATE_GROUP_CHAT) {
                        dialogSelectionViewModel.addDialog(item)
                        view.isSelected = true
                    }
                }
            }
        }
    }

    private fun createLongClickListener(): ItemClickListener<DialogMetaEntity> {
        return object : ItemClickListener<DialogMetaEntity> {
            override fun onItemClick(view: View, position: Int, item: DialogMetaEntity) {
                if (DialogType.AD_CREATE_GROUP_CHAT == item.dialogEntity.type) {
                    Timber.d("Long dialog click will not start for dialog of type [" + DialogType.AD_CREATE_GROUP_CHAT + "]")
                    return
                }
                // Selection is only allowed while no search filter is active
                val searchFilter = chatsViewModel.searchFilter
                // A null or empty filter allows selection; adding the dialog to the selection view
                // model is what the selection observer reacts to.
                if (searchFilter.isNullOrEmpty()) {
                    view.isSelected = true
                    dialogSelectionViewModel.addDialog(item)
                } else {
                    Timber.d("Long dialog click will not start action mode. Current search filter is [" + searchFilter +
                            "], not allowing dialog selection")
                }
            }
        }
    }

    private fun setupRecyclerView() {
        // Skips setup if it was already done, so repeated calls do not stack a second divider
        // decoration.
        if (recyclerView.layoutManager != null) {
            if (recyclerView.layoutManager is LinearLayoutManagerNoPredictiveAnimations) {
                return
            }
        }
        val mgr = LinearLayoutManagerNoPredictiveAnimations(fragmentContext)
        val mDividerItemDecoration = DividerItemDecoration(fragmentContext,
                mgr.orientation)
        recyclerView.layoutManager = mgr
        // Lets items draw into the recycler view's padding area while scrolling.
        recyclerView.clipToPadding = false
        recyclerView.addItemDecoration(mDividerItemDecoration)
    }

    private fun createDialogListAdapter(listType: ChatListType, converter: Converter<Date, String>,
                                        dialogs: MutableList<DialogMetaEntity>, selectionMode: SelectionMode,
                                        context: Context): DialogRecycleAdapter {
        // Each adapter gets the list view model's chat stream and its own ChatHelper instance.
        val adapter = DialogRecycleAdapter(converter, listType, dialogs,
                chatListViewModel.chatStream, context, ChatHelper())
        adapter.setClickListener(createItemClickListener(selectionMode))
        adapter.setLongClickListener(createLongClickListener())
        return adapter
    }

    private fun initListeners() {
        swipeRefreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Runs on the main dispatcher, moves only the fetch onto IO, and then stops the
            // spinner back on main; the job is stored so onPause can cancel it.
            job = GlobalScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) {
                withContext(Dispatchers.IO) {
                    chatListViewModel.fetchDialogs()
                }
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    /**
     * Available to subclasses; a callback already in the list (by equals) is not added again, so
     * it is notified only once per mode event.
     */
    protected fun addActionCallback(callback: ActionCallbacks) {
        if (!actionCallbacks.contains(callback)) {
            this.actionCallbacks.add(callback)
        }
    }
}

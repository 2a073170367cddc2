/*
 * Shows one chat dialog, whose id comes from the fragment arguments, and turns the user's actions
 * on it into view-model calls or navigation to other screens. onCreate builds the view-model
 * factory from that id, and onActivityCreated then attaches layout managers, subscribes to the
 * view model's LiveData and wires the input listeners, in that order, because the observers create
 * their adapters lazily from the first data they receive. Taps on messages, links, stickers and
 * the input bar go to the view model or open other fragments, while camera and gallery requests
 * leave the app and come back through onRequestPermissionsResult and onActivityResult. Shared
 * state is small: the dialog field holds the open context menu, dialogAdapter is set once messages
 * arrive, and the view model's attachmentUri carries a camera file's URI from dispatch to result.
 * The private extensions and typealiases after the class map the names used here onto view-model,
 * entity and screen members.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.DialogMetaEntity as ChatEntity
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.AvatarImage as ImageRequest
import anti.chat.antichatv2.domain.entity.DialogInfoEntity as JoinInfo
import anti.chat.antichatv2.domain.entity.NavigationRequest as LinkEntity
import anti.chat.antichatv2.domain.entity.MessageMediaEntity as MediaEntity
import anti.chat.antichatv2.domain.entity.MessageAdapterEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageTextEntity as MessageMenuItem
import anti.chat.antichatv2.domain.entity.PageType
import anti.chat.antichatv2.domain.entity.MemberEntity as ProfileEntity
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.entity.StickerSetMetaEntity as StickerSetAdapterEntity
import anti.chat.antichatv2.domain.entity.StickerSyncEntity as StickerSyncState
import anti.chat.antichatv2.domain.entity.wrapper.Result as DataResult
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.ChatType as EulaType
import anti.chat.antichatv2.domain.model.QualityLevel as ImageSize
import anti.chat.antichatv2.domain.model.LinkType
import anti.chat.antichatv2.domain.model.MediaVisibility
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.model.VideoMode as QualityLevel
import anti.chat.antichatv2.domain.event.ConsumableEvent as Event
import anti.chat.antichatv2.domain.info.FileUtils
import anti.chat.antichatv2.domain.info.UrlBuilder
import anti.chat.antichatv2.domain.chat.BitmapRenderer as ImageLoader
import anti.chat.antichatv2.data.repository.ThumbnailImageRepository2 as MediaLoader
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.background.ViewBackgroundTinter
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel as ChatFragmentViewModel
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel.DisplayAction
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel.InputState
import anti.chat.antichatv2.presentation.factory.DialogViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.DialogMessageAdapter
import anti.chat.antichatv2.presentation.views.adapter.MessageMenuItemAdapter
import anti.chat.antichatv2.presentation.views.adapter.StickerListAdapter as StickerAdapter
import anti.chat.antichatv2.presentation.views.adapter.StickerSetPreviewAdapter
import anti.chat.antichatv2.presentation.views.adapter.listener.BaseClickListener
import anti.chat.antichatv2.presentation.views.adapter.listener.MessagesUpdateListener
import anti.chat.antichatv2.presentation.views.fragments.ImageEditFragment.ImageSource
import anti.chat.antichatv2.presentation.views.layoutManager.GridLayoutManagerNoPredictiveAnimations
import anti.chat.antichatv2.presentation.application.logging.Logger
import fm.chatty.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_chat.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import android.content.DialogInterface
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.StickerSetEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.presentation.background.AppNameFormatter
import anti.chat.antichatv2.presentation.views.adapter.StickerListAdapter
import anti.chat.antichatv2.presentation.views.customView.TimerView
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import anti.chat.antichatv2.domain.model.MessageAction
import anti.chat.antichatv2.presentation.viewmodel.dialogId

/**
 * Fragment for a single dialog. Nearly all of its state lives in the view model, and the views are
 * refreshed by LiveData observers, so the UI is rebuilt from those observers whenever the view is
 * recreated. Methods that read viewModel must run after onCreate, because the view model is
 * created from a factory that onCreate assigns.
 */
class ChatFragment : BaseFragment2(), ToolbarFlagProvider, CachedViewHost, TitledFragment {
    // View model
    private lateinit var dialogFragmentViewModelFactory: DialogViewModelFactory

    /**
     * Built lazily on first access with the factory assigned in onCreate. Touching it earlier
     * throws UninitializedPropertyAccessException, because the factory is lateinit. The view model
     * class comes from ChatViewModelClassHolder rather than a literal type. ViewModelProvider
     * returns the same instance for as long as this fragment's ViewModelStore lives, so the state
     * survives view rebuilds.
     */
    internal val viewModel: ChatFragmentViewModel by lazy { ViewModelProvider(this, dialogFragmentViewModelFactory).get(ChatViewModelClassHolder.chatViewModelClass) }

    /**
     * Layout inflated by the base class; the synthetic view references used throughout (rvChat,
     * etSendMessage, llStickerContainer and so on) resolve against this layout.
     */
    override val layoutResId: Int
        get() = R.layout.fragment_chat

    // Adapters
    private lateinit var dialogAdapter: DialogMessageAdapter

    /**
     * The context-menu dialog that is currently open, if any. handleMessageLong stores it, while
     * the dismiss callback and ClearDialogAction reset it to null. setupRecyclerViews shows it
     * again when the view is rebuilt but this fragment instance is kept.
     */
    private var dialog: Dialog? = null

    override val screenName: String
        get() = "dialogue"

    /**
     * Returns the loaded dialog's name, or an empty string while getDialog() still yields null,
     * for example before the dialog entity has arrived.
     */
    override fun observeState(): String {
        return viewModel.dialog?.name ?: ""
    }

    /**
     * Initializes view model factory with the dialog id passed in from fragment's creation
     * @param savedInstanceState if activity is killed by the system then instance state will not be empty
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the argument is missing, the id falls back to an empty string and the factory is
        // still built. Nothing stops here; whether that id resolves to a dialog is left to the
        // dialogEntity observer.
        val dialogId: String = arguments?.getString(DIALOG_ID) ?: ""
        // Requires the hosting activity's application to be MainApplication. A null mainActivity
        // makes this non-null cast fail, so the method relies on onCreate running while the
        // fragment is attached.
        dialogFragmentViewModelFactory = DialogViewModelFactory(dialogId, mainActivity?.application as MainApplication)
    }

    /**
     * Shows the rules agreement prompt for the chat type the view model reports. The first
     * callback opens the rules page, and the second records acceptance for a private or group
     * chat. Any other type makes no view-model call when accepted.
     */
    private fun showChatTypeDialog(type: EulaType) {
        val dialogFactory = fragmentContext?.let { DialogFactory(it) }
        dialogFactory?.createEulaDialog(
            {
                // The URL is built when the link is tapped, from the app settings and the server
                // config, for the RULES_AGREEMENT page.
                val url = UrlBuilder(viewModel.appSettings, viewModel.serverConfig).buildPageUrl(PageType.RULES_AGREEMENT)
                showFragment(WebFragment.newInstance(url))
            },
            {
                when (type) {
                    EulaType.PRIVATE -> viewModel.confirmPrivateEula()
                    EulaType.GROUP -> viewModel.confirmGroupEula()
                    else -> {
                    }
                }
            })?.show()
    }

    /**
     * Runs each time the menu is about to be shown; the dialogUpdate observer forces this through
     * invalidateOptionsMenu. Exactly one of the two favorite items is visible, chosen by
     * isFavorite. Private dialogs show the profile item and hide chat info, and other types do the
     * reverse. While either entity is still null, its items keep whatever visibility they already
     * had.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val chatEntity: ChatEntity? = viewModel.chatEntity
        val dialogEntity: DialogEntity? = viewModel.dialog
        if (chatEntity != null) {
            // Determine if user can add favorite
            menu.findItem(R.id.menu_chat_favorite_add)?.isVisible = !chatEntity.isFavorite
            // Determine if user can remove favorite
            menu.findItem(R.id.menu_chat_favorite_remove)?.isVisible = chatEntity.isFavorite
        }
        if (dialogEntity != null) {
            val isPrivate = dialogEntity.type == DialogType.PRIVATE
            // Show and hide relevant menu items
            menu.findItem(R.id.menu_chat_info)?.isVisible = !isPrivate
            menu.findItem(R.id.menu_chat_profile)?.isVisible = isPrivate
        }
        super.onPrepareOptionsMenu(menu)
    }

    public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The four items that onPrepareOptionsMenu and onOptionsItemSelected look up by id come
        // from this menu resource.
        inflater.inflate(R.menu.menu_chat, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Handles the four chat menu items and then always returns the base class's result. The base
     * class therefore decides whether the selection counts as consumed, even for items handled
     * here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val currentDialog: DialogEntity? = viewModel.dialog
        when (item.itemId) {
            R.id.menu_chat_favorite_add -> {
                // Favorite changes take a list, here holding only the current dialog. If the
                // dialog has not loaded yet, nothing is sent.
                viewModel.dialog?.let { viewModel.addToFavorites(listOf(it)) }
            }
            R.id.menu_chat_favorite_remove -> {
                viewModel.dialog?.let { viewModel.removeFromFavorites(listOf(it)) }
            }
            R.id.menu_chat_info -> {
                val dialogId = currentDialog?.id
                if (dialogId != null) {
                    showFragment(DialogInfoFragment.newInstance(dialogId))
                } else if (viewModel.appSettings.isDebugMode) {
                    Toast.makeText(fragmentContext, "Dialog ID is null", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.menu_chat_profile -> {
                // The partner is resolved from the dialog and the user's own profile. friendId is
                // null when the dialog is not loaded or no partner is found, and then only the
                // debug toast can appear.
                val friendId = currentDialog?.let { ChatHelper().findPrivateChatPartner(it, viewModel.profile) }?.id
                if (friendId != null) {
                    // Opens the partner's profile with this dialog as context, no message id and
                    // false as the last flag.
                    navigateTo(ProfileFragment.newInstance(friendId, viewModel.dialogId, null, false))
                } else if (viewModel.appSettings.isDebugMode) {
                    Toast.makeText(fragmentContext, "Friend ID is null", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Initializes values of widgets
     *
     * @param savedInstanceState saved instance state
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The order matters. Layout managers are attached before any observer can create an
        // adapter, observers are registered next, and listeners are wired last. requireContext()
        // throws if the fragment is no longer attached.
        super.onActivityCreated(savedInstanceState)
        setupRecyclerViews()
        observeViewModel()
        initListeners(requireContext())
    }

    override fun onResume() {
        super.onResume()
        (mainActivity?.application as MainApplication).currentDialogId = viewModel.dialogId
        viewModel.onChatResumed()
    }

    override fun onPause() {
        (mainActivity?.application as MainApplication).currentDialogId = null
        super.onPause()
    }

    override fun onDestroyView() {
        // Restore default toolbar and status bar colors
        fragmentContext?.let {
            // The dialogEntity observer can tint the bars with a group's badge color. These calls
            // restore the app's primary colors before the view is destroyed, so the next screen
            // does not inherit the tint.
            applyActionBarColor(ContextCompat.getColor(it, R.color.colorPrimary))
            applyStatusBarColor(ContextCompat.getColor(it, R.color.colorPrimaryDark), false)
        }
        super.onDestroyView()
    }

    /**
     * Hides the sticker container if it is shown
     *
     * @return false if the back press was consumed
     */
    override fun canNavigateBack(): Boolean {
        // The container is hidden through the view model's input state instead of being changed
        // directly, so the stickerState observer stays the single place that moves it. The back
        // press is consumed only when the container is visible.
        return if (llStickerContainer.visibility == View.VISIBLE) {
            viewModel.updateInputState(InputState.NONE)
            false
        } else {
            true
        }
    }

    /***
     * Updates UI with the messages and changes status bar state
     */
    private fun observeViewModel() {
        // Add message observer
        observeLiveData(viewModel.messages, viewLifecycleOwner, Observer<List<MessageAdapterEntity>> {
            // Null or empty lists are ignored, so an adapter is created only once at least one
            // message exists. An empty dialog leaves rvChat without an adapter.
            if (it != null && it.isNotEmpty()) {
                Logger.debug("Updating dialog recycler view")
                // The first non-empty list builds the adapter, but only if the dialog entity is
                // already loaded, because the adapter needs it. Later lists are passed to the
                // existing adapter.
                if (rvChat.adapter == null) {
                    val dialog = viewModel.dialog
                    if (dialog != null) {
                        dialogAdapter =
                                createMessageAdapter(
                                        viewModel.chatStyle,
                                        viewModel.appSettings,
                                        viewModel.joinInfo,
                                        dialog,
                                        it.toMutableList(),
                                        rvChat
                                )
                        rvChat.adapter = dialogAdapter
                    } else {
                        val dialogFactory = fragmentContext?.let { ctx -> DialogFactory(ctx) }
                        // viewModel.dialog is null here, so the dialog id is taken from the first
                        // message for the log. rvChat.adapter stays null, which means the next
                        // non-empty emission tries again to build the adapter.
                        Logger.error("Dialog id [${it[0].messageWithLikesEntity.messageEntity.dialogueId}] was not loaded by the time messages were loaded!")
                        dialogFactory?.createInfoDialog("Dialog hasn't been loaded!")?.show()
                    }
                } else {
                    // Reads the adapter back from the list itself, so dialogAdapter always refers
                    // to the adapter that rvChat actually holds before it receives the new
                    // messages.
                    dialogAdapter = rvChat.adapter as DialogMessageAdapter
                    dialogAdapter.updateMessages(it)
                }
            } else Logger.debug("Dialog list is empty, not populating recycler view")
        })

        observeLiveData(viewModel.dialogName, viewLifecycleOwner, Observer<String> {
            if (it != null) {
                Logger.info("Dialog name resolved to [$it]")
                // Change title of toolbar
                val activity = mainActivity
                // The resolved dialog name becomes the toolbar title each time it is emitted; a
                // null name leaves the current title in place.
                setActionBarTitle(activity?.supportActionBar, it)
            }
        })

        // A null entity means the dialog for this id was not fetched, and the user only gets an
        // info dialog. Otherwise the badge color tints the action and status bars, but only for
        // non-private dialogs. The join bar background takes the color for every type, and the
        // gift icon gets a listener bound to this entity.
        observeLiveData(viewModel.dialogEntity, viewLifecycleOwner, Observer<DialogEntity> {
            if (it == null) {
                Logger.info("Dialog entity for id [${viewModel.dialogId}] wasn't fetched")
                val dialogFactory: DialogFactory? = fragmentContext?.let { ctx -> DialogFactory(ctx) }
                dialogFactory?.createInfoDialog(R.string.ERROR_INVALID_DIALOG_ID)?.show()
            } else {
                // Determine background color
                val backgroundColor = it.badgeColor
                // Only modify color if non-private
                if (it.type != DialogType.PRIVATE && backgroundColor != null) {
                    setActionBarColor(backgroundColor)
                    setStatusBarColor(backgroundColor, true)
                }
                // Live video is offered only in private dialogs. For other types the icon is
                // hidden and its click listener removed, which replaces the listener set in
                // initListeners.
                if (it.type != DialogType.PRIVATE) {
                    ivLiveVideoIcon.visibility = View.GONE
                    ivLiveVideoIcon.setOnClickListener(null)
                }
                // badgeColor is a color string that Color.parseColor turns into an int; for
                // example "#FF0000" gives opaque red.
                backgroundColor?.let { color -> llContainerJoinChat.setBackgroundColor(Color.parseColor(color)) }
                // Rebound on every emission, so the gift listener always captures the most recent
                // entity.
                ivGiftSendIcon?.setOnClickListener(
                        createGiftClickListener(it, viewModel.appSettings)
                )
            }
        })

        // Any change to the dialog meta entity invalidates the options menu, so
        // onPrepareOptionsMenu recomputes which favorite item is visible.
        observeLiveData(viewModel.dialogUpdate, viewLifecycleOwner, Observer<ChatEntity> {
            // Updates menu icon state
            mainActivity?.invalidateOptionsMenu()
        })

        // inputState maps to the view model's eulaType. Any value other than NONE means the rules
        // for that chat type must be accepted first, so the agreement dialog is shown.
        observeLiveData(viewModel.inputState, viewLifecycleOwner, Observer<EulaType> {
            if (it != null && it != EulaType.NONE) {
                // Show chat type dialog
                showChatTypeDialog(it)
            }
        })

        // The field is written only when its text differs from the draft. Without that check,
        // setText would fire the TextWatcher, which pushes the same draft back to the view model
        // on every emission.
        observeUserInput(viewModel.draftText, viewLifecycleOwner, Observer<String> {
            if (it != null) {
                if (etSendMessage.text.toString() != it) {
                    etSendMessage.setText(it)
                    val t = etSendMessage.text
                    if (t != null) {
                        // Set cursor to end of text field
                        etSendMessage.setSelection(t.length)
                        // After a draft is restored, the cursor is placed at its end and the
                        // keyboard is requested. For example, the draft "hello" puts the cursor at
                        // 5 and focuses the field.
                        fragmentContext?.let { ctx -> KeyboardHelper.requestKeyboardFocus(etSendMessage, ctx) }
                    }
                }
            }
        })

        // Switches between the send icon and the media icon row through setSendIconVisibility; a
        // null action changes nothing.
        observeLiveData(viewModel.attachmentState, viewLifecycleOwner, Observer<DisplayAction> {
            if (it != null) {
                setSendIconVisibility(it)
            }
        })

        // Three bars are derived from one state. JOIN_CHAT shows only the join bar. BLOCKED_BY_ME
        // and BLOCKED_BY_OTHER hide the send bar and therefore show the block text. Every other
        // state, including null, shows the send bar alone. For example, BLOCKED_BY_OTHER gives
        // send bar GONE, block text VISIBLE and join bar GONE.
        observeLiveData(viewModel.stickerState, viewLifecycleOwner, Observer<InputState> {
            val loveBarVisibility = if (it == InputState.JOIN_CHAT) View.VISIBLE else View.GONE
            val messageSendBarVisibility =
                    if (it != InputState.BLOCKED_BY_OTHER && it != InputState.BLOCKED_BY_ME && it != InputState.JOIN_CHAT) View.VISIBLE else View.GONE
            val blockTextVisibility =
                    if (messageSendBarVisibility == View.GONE && it != InputState.JOIN_CHAT) View.VISIBLE else View.GONE

            // This when only adjusts the keyboard, the sticker container and the block text. The
            // three bar visibilities computed above are applied after it for every state.
            when (it) {
                InputState.NONE -> {
                    // Hide keyboard and sticker container
                    KeyboardHelper.hideKeyboard(mainActivity)
                    // The hide is animated for NONE but not for TEXT, so when the user taps the
                    // text field the container disappears at once while the keyboard opens.
                    setViewVisibility(llStickerContainer, View.GONE, true)
                }
                InputState.TEXT -> {
                    // Hide sticker container
                    setViewVisibility(llStickerContainer, View.GONE, false)
                }
                InputState.STICKER -> {
                    // Show sticker container and hide keyboard
                    setViewVisibility(llStickerContainer, View.VISIBLE, true)
                    KeyboardHelper.hideKeyboard(mainActivity)
                }
                InputState.BLOCKED_BY_ME, InputState.BLOCKED_BY_OTHER -> {
                    // Hide sticker container
                    setViewVisibility(llStickerContainer, View.GONE, true)

                    // Hide keyboard
                    KeyboardHelper.hideKeyboard(mainActivity)

                    // Update block text
                    tvBlockMessage.setText(if (it == InputState.BLOCKED_BY_OTHER) R.string.BLOCK_TEXT else R.string.BLOCK_SUCCESS)
                }
                else -> {
                }
            }

            rlMessageSendOptionsContainer.visibility = messageSendBarVisibility
            llBlockMessageContainer.visibility = blockTextVisibility
            llContainerJoinChat.visibility = loveBarVisibility
        })

        // Errors go through ErrorObserver, which consumes each event so that it is shown only
        // once.
        observeLiveData(viewModel.errorState, viewLifecycleOwner, ErrorObserver())

        // Each navigation event is consumed once, so a redelivered value after a view rebuild does
        // not open the chat again. Success opens a new ChatFragment for the returned dialog id. A
        // network error shows NO_CONNECTION, and any other error shows the invalid-id message.
        observeLiveData(viewModel.dialogNavigation, viewLifecycleOwner, Observer<Event<DataResult<DialogEntity>>> {
            val result = it?.getContentIfNotHandled()
            if (result != null) {
                if (result is DataResult.Success) {
                    showFragment(newInstance(result.value.id))
                } else if (result is DataResult.Error) {
                    val messageId = when (result.error) {
                        ResultCode.ERROR_NETWORK -> R.string.NO_CONNECTION
                        else -> R.string.ERROR_INVALID_DIALOG_ID
                    }
                    fragmentContext?.let { ctx -> DialogFactory(ctx).createInfoDialog(messageId)?.show() }
                }
            }
        })

        // true means a join request is in progress: the label switches to JOINING_CHAT, the
        // spinner appears and the icon hides. false restores the idle join button.
        observeLiveData(viewModel.loveState, viewLifecycleOwner, Observer<Boolean> {
            if (it != null) {
                val joinTextId = if (it) R.string.JOINING_CHAT else R.string.JOIN_CHAT
                val joinProgressBarVisibility = if (it) View.VISIBLE else View.GONE
                val joinIconVisibility = if (it) View.GONE else View.VISIBLE

                tvChatJoin.setText(joinTextId)
                pbJoinChat.visibility = joinProgressBarVisibility
                ivJoinChat.visibility = joinIconVisibility
            }
        })

        // Consumed once. Only codes other than OK produce a network error dialog; OK is just
        // logged.
        observeLiveData(viewModel.joinResult, viewLifecycleOwner, Observer<Event<ResultCode>> {
            val resultCode = it?.getContentIfNotHandled()
            if (resultCode != null) {
                Logger.debug("Received new join chat response [$resultCode]")
                if (resultCode != ResultCode.OK) {
                    val dialogFactory: DialogFactory? = fragmentContext?.let { ctx -> DialogFactory(ctx) }
                    dialogFactory?.createNetworkErrorDialog(resultCode)?.show()
                }
            }
        })

        // The sticker set strip gets its adapter from the first list, even an empty one, and is
        // updated in place afterwards. The layout manager check is a fallback, because
        // setupRecyclerViews normally attaches one already.
        observeLiveData(viewModel.stickerSets, viewLifecycleOwner, Observer<List<StickerSetAdapterEntity>> {
            if (it != null) {
                // Notifying of new sticker sets to update the UI
                Logger.info("Received [${it.size}] sticker sets of user")
                // Step 1, create adapter if there is none
                if (rvStickerSetList?.adapter == null) {
                    val adapter =
                            StickerSetPreviewAdapter(
                                    it.toMutableList(),
                                    createStickerSetClickListener(),
                                    viewModel.stickerPaging,
                                    viewModel.imageLoader,
                                    viewModel.appSettings,
                                    resources
                            )
                    rvStickerSetList?.adapter = adapter
                    // Step 2, create layout manager if there is none
                    if (rvStickerSetList?.layoutManager == null) {
                        rvStickerSetList?.layoutManager =
                                LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false)
                    }
                } else {
                    // Step 3, notify adapter of new dataset
                    (rvStickerSetList?.adapter as StickerSetPreviewAdapter).updateStickerSets(
                            it
                    )
                }
            }
        })

        // StickerAdapter is an alias of StickerListAdapter, so an adapter that StickerObserver
        // built for the same list passes this cast and is updated here rather than replaced.
        observeLiveData(viewModel.stickers, viewLifecycleOwner, Observer<List<StickerEntity>> {
            if (it != null) {
                val adapter = rvStickerItems?.adapter as StickerAdapter?
                if (adapter == null) {
                    rvStickerItems?.adapter = StickerAdapter(it.toMutableList(), createStickerItemClickListener(), viewModel.stickerPaging)
                } else {
                    adapter.updateStickers(it)
                }
            }
        })

        // The selected set also controls the purchase button and the sticker grid; see
        // StickerObserver.
        observeLiveData(viewModel.selectedStickerSetLiveData, viewLifecycleOwner, StickerObserver())

        // Choices made in the context menu come back as one-shot events. The consumed pair of
        // message and action is destructured and routed to onMessageMenuAction.
        observeLiveData(viewModel.messageMenuAction, viewLifecycleOwner, Observer { event ->
            event?.consume()?.let { (message, action) -> onMessageMenuAction(message, action) }
        })

        // Maps a loading result to a message. OK shows nothing, three known codes get their own
        // strings, and every other code falls back to ERROR_SERVER. For example,
        // ERROR_NOT_AUTHENTICATED shows PLEASE_TRY_LOGIN_AGAIN.
        observeLiveData(viewModel.stickerSetsLoading, viewLifecycleOwner, Observer<Event<ResultCode>> {
            val resultCode = it?.getContentIfNotHandled()
            if (resultCode != null) {
                // Transform possible error code to id of negative text
                val resourceId = when (resultCode) {
                    ResultCode.OK -> null
                    ResultCode.ERROR_NETWORK -> R.string.NO_CONNECTION
                    ResultCode.ERROR_NOT_AUTHORIZED -> R.string.ERROR_NOT_AUTHORIZED
                    ResultCode.ERROR_NOT_AUTHENTICATED -> R.string.PLEASE_TRY_LOGIN_AGAIN
                    else -> R.string.ERROR_SERVER
                }
                if (resourceId != null) {
                    fragmentContext?.let { ctx -> DialogFactory(ctx).createInfoDialog(resourceId)?.show() }
                }
            }
        })

        // Starts a manual sticker sync when the last sync is more than four hours old. For
        // example, a last sync at 08:00 checked at 12:30 gives 08:00 + 4h = 12:00, which is before
        // now, so it syncs; a last sync at 09:00 gives 13:00, which is not before now, so it does
        // not.
        observeLiveData(viewModel.syncState, viewLifecycleOwner, Observer<StickerSyncState> {
            if (it != null) {
                val lastSyncDateTime = DateTime(it.lastSyncDate)
                if (lastSyncDateTime.plusHours(4).isBeforeNow) {
                    Logger.debug("Last sticker synchronization was more than 4 hours ago, synchronizing manually")
                    viewModel.synchronizeUserStickers()
                }
            }
        })
    }

    /**
     * The listener is bound to the entity it was created with. Private dialogs open the gift
     * screen for the partner, falling back to an empty friend id, with a toast in debug mode.
     * Other dialogs open the group gift screen for the dialog id.
     */
    private fun createGiftClickListener(dialog: DialogEntity, appSettings: AppSettings): View.OnClickListener {
        return View.OnClickListener {
            if (dialog.type == DialogType.PRIVATE) {
                val friendId: String? = dialog.friend?.id
                if (friendId.isNullOrEmpty() && appSettings.isDebugMode) {
                    Toast.makeText(requireContext(), "Friend ID is null or empty is dialog entity", Toast.LENGTH_LONG)
                            .show()
                }
                showFragment(SendGiftFragment.newInstance(friendId ?: "", dialog.id))
            } else {
                showFragment(GroupGiftFragment.newInstance(dialog.id))
            }
        }
    }

    /***
     * <p>Displays view with animation. States other than VISIBLE, INVISIBLE or GONE are ignored</p>
     *
     * @param view view to change visibility of
     * @param state visibilty state
     * @param animated true if animation should be executed
     */
    private fun setViewVisibility(view: View?, state: Int, animated: Boolean) {
        when (state) {
            View.GONE, View.VISIBLE, View.INVISIBLE -> {
                // Check if we need to animate at all
                when {
                    // Animates only when asked to, when sending is not locked, and when the view
                    // is not already in the target state. Otherwise the visibility is set at once.
                    // isTyping stays true from the start of an animation until it ends.
                    animated && !viewModel.isSendingLocked -> {
                        if (view?.visibility != state) {
                            viewModel.isTyping = true
                            // Load animation
                            val animationRes = if (state == View.VISIBLE) R.anim.bottom_up else R.anim.bottom_down
                            // Set animation listener to adjust state
                            val animation = AnimationUtils.loadAnimation(fragmentContext, animationRes)
                            // The final state is applied when the animation ends, so a hide
                            // animation plays on the still-visible view before it becomes GONE or
                            // INVISIBLE.
                            animation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}

                                override fun onAnimationEnd(animation: Animation) {
                                    view?.visibility = state
                                    viewModel.isTyping = false
                                }

                                override fun onAnimationRepeat(animation: Animation) {}
                            })
                            // Activate view before animating if we want to show it
                            if (state == View.VISIBLE) {
                                // A view being shown has to be visible before the slide-up starts,
                                // or the animation would run on a view that does not draw.
                                view?.visibility = state
                            }
                            view?.startAnimation(animation)
                        }
                    }
                    else -> view?.visibility = state
                }
            }
            else -> {
            }
        }
    }

    /**
     * Initializes recycler view's layout manager only on initial creation
     */
    private fun setupRecyclerViews() {
        // The layout manager check guards the divider too, so a second call does not stack another
        // decoration on rvChat.
        if (rvChat?.layoutManager == null) {
            rvChat?.let {
                val linearLayoutManager = LinearLayoutManager(fragmentContext)
                val dividerItemDecoration = DividerItemDecoration(
                        fragmentContext, linearLayoutManager.orientation)
                // reverseLayout puts position 0 at the bottom. The newest message is at position
                // 0, as every scroll to 0 in this class expects, so it sits next to the input bar.
                linearLayoutManager.reverseLayout = true
                it.layoutManager = linearLayoutManager
                it.addItemDecoration(dividerItemDecoration)
            }
        }
        // Add layout manager if there is none
        if (rvStickerSetList?.layoutManager == null) {
            rvStickerSetList?.layoutManager =
                LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false)
        }
        // Add sticker item recycler view grid layout manager
        if (rvStickerItems?.layoutManager == null) {
            // A vertical sticker grid with 4 columns; for example, 10 stickers fill rows of 4, 4
            // and 2.
            rvStickerItems?.layoutManager =
                    GridLayoutManagerNoPredictiveAnimations(fragmentContext, 4, RecyclerView.VERTICAL, false)
        }
        // Show the retained dialog, if any
        dialog?.show()
    }

    /**
     * Switches between the send icon and the media icons
     *
     * @param action action of state to apply to UI
     */
    private fun setSendIconVisibility(action: DisplayAction) {
        // For the two handled actions exactly one of the send icon and the media icon row is
        // visible. Any other action leaves both as they are.
        when (action) {
            DisplayAction.DISPLAY_SEND_TEXT_MESSAGE -> {
                ivSendIcon.visibility = View.VISIBLE
                llMediaIconContainer.visibility = View.GONE
            }
            DisplayAction.DISPLAY_MESSAGE_TYPES -> {
                llMediaIconContainer.visibility = View.VISIBLE
                ivSendIcon.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Builds the message adapter from the view model's loaders, formatters and mappers, then
     * attaches every listener before returning it. viewModel.mediaLoader is cast to
     * ThumbnailImageRepository2, imported as MediaLoader, so any other implementation there throws
     * ClassCastException.
     */
    private fun createMessageAdapter(
            chatStyle: ViewBackgroundTinter,
            appSettings: AppSettings,
            joinInfo: JoinInfo,
            dialog: DialogEntity,
            messages: List<MessageAdapterEntity>,
            recyclerView: RecyclerView
    ): DialogMessageAdapter {
        // Retrying a failed message goes straight back to the view model with the same entity.
        val onMessageRetry: (MessageEntity) -> Unit = { message -> viewModel.retrySendMessage(message) }
        val adapter =
                DialogMessageAdapter(
                        chatStyle,
                        appSettings,
                        joinInfo,
                        messages,
                        dialog,
                        viewModel.attachmentLoader,
                        viewModel.imageLoader,
                        viewModel.previewLoader,
                        viewModel.imageListLoader,
                        viewModel.stickerPaging,
                        viewModel.mediaLoader as MediaLoader,
                        onMessageRetry,
                        viewModel.linkMapper,
                        viewModel.dateFormatter,
                        resources, ChatHelper()
                )
        // The update listener keeps the newest message in view; see createMessagesUpdateListener.
        adapter.messagesUpdateListener = createMessagesUpdateListener(adapter, recyclerView)
        adapter.profileClickListener = createProfileClickListener()
        adapter.messageClickListener = createMessageClickListener()
        // The root long-click opens the message context menu through handleMessageLong. The love
        // icon runs the love-or-lovers logic from createMessageLongClickListener.
        adapter.rootLongClickListener = createLoveClickListener()
        adapter.loveIconClickListener = createMessageLongClickListener()
        adapter.loveInfoClickListener = createLoveInfoClickListener()
        adapter.urlClickListener = createLinkClickListener()
        return adapter
    }

    /**
     * Tapping the love count opens the list of users who loved the message.
     */
    private fun createLoveInfoClickListener(): BaseClickListener<MessageAdapterEntity> {
        return object : BaseClickListener<MessageAdapterEntity>() {
            override fun onItemClick(view: View, position: Int, item: MessageAdapterEntity) {
                openMessageInfo(item.messageWithLikesEntity.messageEntity)
            }
        }
    }

    /**
     * Only photo, text and video messages react to this listener; stickers, gifts and other types
     * are ignored.
     */
    private fun createMessageLongClickListener(): BaseClickListener<MessageAdapterEntity> {
        return object : BaseClickListener<MessageAdapterEntity>() {
            override fun onItemClick(
                    view: View,
                    position: Int,
                    item: MessageAdapterEntity
            ) {
                val messageEntity: MessageEntity = item.messageWithLikesEntity.messageEntity
                when (messageEntity.type) {
                    MessageType.PHOTO, MessageType.TEXT, MessageType.VIDEO -> {
                        // Already loved messages open the list of lovers
                        if (item.messageWithLikesEntity.hasPersonalLike)
                            openMessageInfo(messageEntity)
                        else {
                            loveMessageCheck(messageEntity)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Routes a tapped link by its LinkType. Profile links open that profile, group chat links ask
     * the view model for the dialog, and the allowed web types open in the web view. Undefined
     * links show a not-supported dialog. A null data value becomes an empty id.
     */
    private fun createLinkClickListener(): BaseClickListener<LinkEntity> {
        return object : BaseClickListener<LinkEntity>() {
            override fun onItemClick(view: View, position: Int, item: LinkEntity) {
                when (item.type) {
                    LinkType.PROFILE_LINK -> {
                        val data = item.data ?: ""
                        Logger.info("Navigating to profile from link [${item.originalUrl}], id [$data]")
                        navigateTo(ProfileFragment.newInstance(data, null, null, false))
                    }
                    LinkType.GROUP_CHAT_LINK -> {
                        val data = item.data ?: ""
                        Logger.info("Navigating to dialog from link [${item.originalUrl}], id [$data]")
                        viewModel.navigateToDialog(data)
                    }
                    LinkType.ANTICHAT_LINK, LinkType.GOOGLE, LinkType.YOUTUBE -> {
                        Logger.info("Navigating to web fragment with allowed link [${item.originalUrl}]")
                        showFragment(WebFragment.newInstance(item.originalUrl))
                    }
                    LinkType.UNDEFINED -> {
                        Logger.info("Link type of URL [${item.originalUrl}] is undefined, not navigating anywhere")
                        fragmentContext?.let { DialogFactory(it).createInfoDialog(R.string.ERROR_LINK_NOT_SUPPORTED)?.show() }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Forwards to handleMessageLong, which shows the context menu only for messages that were
     * sent.
     */
    private fun createLoveClickListener(): BaseClickListener<MessageEntity> {
        return object : BaseClickListener<MessageEntity>() {
            override fun onItemClick(view: View, position: Int, item: MessageEntity) {
                handleMessageLong(item)
            }
        }
    }

    /**
     * Photo and video taps depend on the media's visibility. Displayed media opens full screen,
     * blurred media offers to whitelist the sender, and hidden media is ignored. Text taps open
     * the context menu. Media messages without a media entity, and all other types, do nothing.
     */
    private fun createMessageClickListener(): BaseClickListener<MessageAdapterEntity> {
        return object : BaseClickListener<MessageAdapterEntity>() {
            override fun onItemClick(view: View, position: Int, item: MessageAdapterEntity) {
                val messageEntity: MessageEntity = item.messageWithLikesEntity.messageEntity
                val media: MediaEntity? = messageEntity.media
                val type: MessageType = messageEntity.type

                when (type) {
                    MessageType.PHOTO, MessageType.VIDEO -> {
                        if (media != null) {
                            val visibilityState = item.mediaVisibilityState
                            // Validate based on media visibility state
                            when (visibilityState) {
                                MediaVisibility.DISPLAYED -> {
                                    // Open full media message view
                                    val fragment: BaseFragment = if (type == MessageType.PHOTO) ImageFragment.newInstance(media) else MediaVideoFragment.newInstance(Uri.parse(media.url), viewModel.dialogId, QualityLevel.VIDEO_PLAYBACK_FROM_SERVERURL)
                                    showFragment(fragment)
                                }
                                MediaVisibility.BLURRED -> {
                                    val sender: ProfileEntity = messageEntity.sender
                                    Logger.info("Displaying 'Add to whitelist' dialog for profile [${sender.id}]")
                                    // Show confirm dialog for adding user to list of allowed senders
                                    val dialogFactory = fragmentContext?.let { DialogFactory(it) }
                                    val titleText = getString(R.string.MEDIA_NOT_ALLOWED)
                                    val message = getString(R.string.ALLOW_MEDIA_FROM_USER)
                                    // Replace "this person" with user's name
                                    val updatedText = if (sender.name.isNotEmpty())
                                        // The placeholder phrase in the localized text is replaced
                                        // case-insensitively. For example, a sender named Ann
                                        // turns "...from this person" into "...from Ann". A string
                                        // that lacks the phrase, or a sender with an empty name,
                                        // keeps the text unchanged.
                                        message.replace("this person", sender.name, true)
                                    else
                                        message
                                    dialogFactory?.createConfirmDialog(
                                        titleText,
                                        updatedText, true, {
                                            // After whitelisting, a video is opened right away.
                                            // For a photo no screen opens here.
                                            viewModel.addToWhitelist(sender)
                                            // If message was a video create a new video playback fragment
                                            if (type == MessageType.VIDEO) {
                                                showFragment(MediaVideoFragment.newInstance(Uri.parse(media.url), viewModel.dialogId, QualityLevel.VIDEO_PLAYBACK_FROM_SERVERURL))
                                            }
                                        })
                                        ?.show()
                                }
                                MediaVisibility.HIDDEN -> {
                                    Logger.info("Hidden media message clicked, not processing click")
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    MessageType.TEXT -> {
                        handleMessageLong(messageEntity)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /*
     *  Checks message entity for local id and if set, meaning message has not been successfully sent, shows nothing
     *  If empty, displays message context menu
     */
    private fun handleMessageLong(message: MessageEntity) {
        // A set (non-empty) localDatabaseId marks a message that has not been sent successfully, and such
        // messages get no context menu.
        if (message.localDatabaseId.isNotEmpty()) {
            return
        }
        // The menu items are fetched inside a UI job named for this action. If the fragment has
        // lost its context by then, nothing is shown. The built dialog is stored in the dialog
        // field, so setupRecyclerViews can show it again after a view rebuild.
        launchJob("createMessageContextMenu") {
            val context = fragmentContext ?: return@launchJob
            val options = viewModel.getMessageMenuItems(message)
            // A picked item is passed to the view model together with the message. The dismiss
            // callback sets the field back to null.
            dialog = buildMessageContextMenuDialog(
                    message,
                    options,
                    null,
                    viewModel.imageLoader,
                    context,
                    { item, _, _, _ -> viewModel.onMessageMenuItemClick(message, item) },
                    { dialog = null }
            )
            dialog?.show()
        }
    }

    /*
     *   Navigates to message love info fragment for message
     */
    private fun openMessageInfo(message: MessageEntity) {
        navigateTo(MessageLoversFragment.newInstance(message.messageId, message.dialogueId))
    }

    /*
     *   Determine if user has seen love price, if he or she has executes loveMessage method call, otherwise launches confirmation dialog
     */
    private fun loveMessageCheck(message: MessageEntity) {
        // Runs in a UI job named after the message id. The "price seen" flag is read on the IO
        // dispatcher. If it is not set, a confirm dialog titled with the message text asks first,
        // and its confirm action runs through the activity's task runner. If mainActivity is null
        // at that point, confirming does nothing.
        launchJob(message.messageId) {
            val seenLovePrice = withContext(Dispatchers.IO) { viewModel.didSeeMessageLovePrice() }
            if (seenLovePrice) {
                loveMessage(message)
            } else {
                // Create dialog factory
                val dialogFactory = fragmentContext?.let { DialogFactory(it) }
                // Initializes a message
                val msg = getString(R.string.LOVE) + "?"
                dialogFactory?.createConfirmDialog(
                        message.text,
                        msg, true, {
                    mainActivity?.executeTask {
                        // Marks the price as seen before sending the love, so later loves go
                        // straight to loveMessage.
                        viewModel.sendLovePriceSeen()
                        loveMessage(message)
                    }
                }, {})?.show()
            }
        }
    }

    /*
     * Sends a love for message and handles invalid cases from response
     */
    private suspend fun loveMessage(message: MessageEntity) {
        // The love request runs on the Default dispatcher. Only two result codes change the UI:
        // lacking karma opens the shortfall screen, and an earlier love shows the already-loved
        // dialog.
        val loveMessageResponse = withContext(Dispatchers.Default) { viewModel.loveMessage(message) }
        when (loveMessageResponse) {
            ResultCode.ERROR_NOT_ENOUGH_KARMA -> {
                // The karma price of a love (accentColor, as LoveMessageUseCase checks it) is
                // passed to the screen that explains the shortfall.
                val karmaNumber: Int = viewModel.appSettings.accentColor
                navigateTo(NotEnoughKarmaFragment.newInstance(karmaNumber))
            }
            ResultCode.ALREADY_LOVED_THIS_MESSAGE -> {
                // Display already loved message dialog
                fragmentContext?.let { DialogFactory(it).createConfirmDialog(null, getString(R.string.ALREADY_LOVED), false)?.show() }
            }
            else -> Logger.error("Unexpected response from send love use case: [$loveMessageResponse]")
        }
    }

    /**
     * Gift messages never open a profile. For other types the sender's profile opens with this
     * dialog and message as context, and a null sender id is ignored.
     */
    private fun createProfileClickListener(): BaseClickListener<MessageEntity> {
        return object : BaseClickListener<MessageEntity>() {
            override fun onItemClick(view: View, position: Int, item: MessageEntity) {
                if (item.type != MessageType.GIFT) {
                    val senderId: String? = item.sender.id
                    if (senderId != null) {
                        // Navigate to profile fragments
                        navigateTo(ProfileFragment.newInstance(senderId, viewModel.dialogId, item.messageId, false))
                    }
                }
            }
        }
    }

    /**
     * Looks up the sticker's set in the currently loaded sticker sets, and sends the sticker only
     * if that set is found and marked purchased. For example, a sticker whose set id matches no
     * loaded set, or a list that is still null, counts as not purchased. Before sending, the chat
     * scrolls smoothly to position 0.
     */
    private fun createStickerItemClickListener(): BaseClickListener<StickerEntity> {
        return object : BaseClickListener<StickerEntity>() {
            override fun onItemClick(
                    view: View,
                    position: Int,
                    item: StickerEntity
            ) {
                val stickerSets: List<StickerSetAdapterEntity>? = viewModel.stickerSets.value
                var purchased = false

                if (stickerSets != null) {
                    val set: StickerSetAdapterEntity? =
                            stickerSets.firstOrNull { it.stickerSetEntity.id == item.stickerSetId }

                    purchased = set?.stickerSetEntity?.purchased ?: false
                }

                if (purchased) {
                    rvChat.smoothScrollToPosition(0)
                    viewModel.sendMessageSticker(item)
                } else {
                    Logger.info("Sticker is not available for sending: not purchased")
                }
            }
        }
    }

    private fun createStickerSetClickListener(): BaseClickListener<StickerSetAdapterEntity> {
        return object : BaseClickListener<StickerSetAdapterEntity>() {
            override fun onItemClick(
                    view: View,
                    position: Int,
                    item: StickerSetAdapterEntity
            ) {
                // Selecting a set in the strip passes its entity to the view model; nothing in the
                // views changes directly here.
                viewModel.selectStickerSet(item.stickerSetEntity)
            }
        }
    }

    /**
     * Creates listener that scrolls the chat to the latest message when the adapter's messages change
     */
    private fun createMessagesUpdateListener(adapter: DialogMessageAdapter, recyclerView: RecyclerView): MessagesUpdateListener {
        // The scroll is immediate rather than smooth, and it is skipped when the adapter has no
        // items.
        val scrollToLatest: () -> Unit = { recyclerView.scrollToPosition(0) }
        return object : MessagesUpdateListener {
            override fun onMessagesUpdated() {
                if (adapter.itemCount > 0) {
                    scrollToLatest()
                }
            }
        }
    }

    /**
     * Attaches all input handlers. onActivityCreated calls it once per view, after the observers
     * are registered.
     */
    private fun initListeners(context: Context) {
        // Returning false lets the EditText still handle the touch itself for focus and cursor
        // placement. On finger-up the input state switches to TEXT, which hides the sticker
        // container without animation.
        etSendMessage.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                viewModel.setInputState(InputState.TEXT)
            }
            false
        }
        // Both check that media may be sent in this dialog before they ask for permissions.
        ivLiveMediaIcon.setOnClickListener(CameraIconClickListener(this, context))
        ivLiveVideoIcon.setOnClickListener(VideoIconClickListener(this, context))
        ivGalleryMediaIcon.setOnClickListener {
            launchJob("ivGalleryMediaIcon.setOnClickListener") {
                // The check runs on the Default dispatcher. If allowed, the gallery picker opens;
                // otherwise the user sees the approval notice.
                val isMediaSendingAllowed = withContext(Dispatchers.Default) { viewModel.isMediaSendingAllowed() }
                if (isMediaSendingAllowed) {
                    launchGalleryPicker()
                } else {
                    showMediaApprovalDialog()
                }
            }
        }
        ivStickerIcon.setOnClickListener {
            // The sticker icon toggles. STICKER goes to NONE, and every other state, including
            // null, goes to STICKER.
            val state = if (viewModel.stickerState.value == InputState.STICKER) InputState.NONE else InputState.STICKER
            viewModel.setInputState(state)
        }
        ivSendIcon.setOnClickListener {
            // An empty draft is not sent. Otherwise the list scrolls to the newest message, the
            // draft is sent and cleared in the view model, and the field is emptied. Clearing the
            // field also fires the TextWatcher with an empty string.
            val message = viewModel.messageDraft
            if (message.isNotEmpty()) {
                rvChat.smoothScrollToPosition(0)
                viewModel.sendTextMessage(message)
                viewModel.updateMessageDraft("")
                etSendMessage.text.clear()
                Logger.info("Message sent, scrolling to position 0")
            }
        }
        etSendMessage.addTextChangedListener(createMessageTextWatcher())
        tvChatJoin.setOnClickListener {
            // Starts the join request; its progress and outcome arrive through the loveState and
            // joinResult observers.
            viewModel.joinChat()
        }
    }

    /***
     * <p>Shows dialog leading to the application's settings to grant missing permissions</p>
     */
    private fun showPermissionSettingsDialog() {
        // The message joins two localized strings with ", ". The positive button opens this app's
        // system details page, where the permissions can be granted by hand.
        val dialogFactory = fragmentContext?.let { DialogFactory(it) }
        val message = getString(R.string.READ_PERMISSION_REQUEST) + ", " + getString(R.string.CAMERA)
        dialogFactory?.createConfirmDialog(getString(R.string.PERMISSION_PROVIDE), message, false,
                {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // The package: scheme followed by this app's package name selects its own
                    // details page, not a list of apps.
                    intent.data = Uri.parse("package:" + requireContext().packageName)
                    // NEW_TASK with EXCLUDE_FROM_RECENTS opens settings in its own task that does
                    // not stay in the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    startActivity(intent)
                }, {})
                ?.show()
    }

    /***
     * Notifies user of media message required approval
     */
    private fun showMediaApprovalDialog() {
        val dialogFactory = fragmentContext?.let { DialogFactory(it) }
        dialogFactory?.createConfirmDialog(null, getString(R.string.MEDIA_APPROVAL), false)?.show()
    }

    /***
     * <p>Creates a text watcher listener used to change input state based on message values</p>
     *
     *
     * @return text watcher listener used to change text of input
     */
    private fun createMessageTextWatcher(): TextWatcher {
        // Only afterTextChanged acts. Every edit, including the setText from the draft observer
        // and the clear after sending, pushes the full text to the view model. An exception from
        // the view model is logged instead of propagating out of the text change.
        return object : TextWatcher {
            override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                try {
                    viewModel.updateMessageDraft(editable.toString())
                } catch (e: Exception) {
                    Logger.error("Unable to assign message from editable to view model: " + e.message)
                }
            }
        }
    }

    /***
     * <p>Initializes intent from package manager to launch camera to take a video</p>
     *
     */
    internal fun dispatchVideoCapture(context: Context) {
        // Needs the camera system feature and an activity that handles video capture; if either is
        // missing, only a warning is logged. The duration limit comes from
        // appSettings.maxMessageLength. The result returns to onActivityResult under
        // CAPTURE_VIDEO_REQUEST_CODE.
        Logger.debug("Preparing to dispatch intent to take video")
        val packageManager = requireActivity().packageManager

        /*
         * First and foremost, we must validate that this device has a camera available
         * If not, nothing else matters
         */
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Create intent for taking video
            val takeVideoIntent: Intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // Resolve activity to start intent and check if camera is available
            if (takeVideoIntent.resolveActivity(packageManager) != null) {
                // Limit video duration
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, viewModel.appSettings.maxMessageLength)
                // Start activity from intent
                startActivityForResult(takeVideoIntent, CAPTURE_VIDEO_REQUEST_CODE)
                Logger.debug("Intent to take picture dispatched")
            } else {
                Logger.warn("Unable to take video: No activity can resolve [" + MediaStore.ACTION_VIDEO_CAPTURE + "]")
            }
        } else {
            Logger.warn("Unable to take video: System doesn't have camera feature")
        }
    }

    /***
     * <p>Initializes intent from package manager to launch camera to take a photo</p>
     *
     */
    internal fun dispatchImageCapture(context: Context) {
        // Creates a temporary JPEG in the app's external Pictures directory, exposes it through
        // FileProvider, and stores the URI in the view model. onActivityResult reads the image
        // from that stored URI rather than from the result intent, because the camera app writes
        // to the EXTRA_OUTPUT location.
        Logger.debug("Preparing to dispatch intent to take picture")
        val packageManager = requireActivity().packageManager

        /*
         * First and foremost, we must validate that this device has a camera available
         * If not, nothing else matters
         */
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Create intent for taking photos
            val takePictureIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there is a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                // Generate files name for taken photo
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                // createTempFile uses the timestamp as prefix and adds a random part and the .jpg
                // suffix. It rejects prefixes shorter than three characters with
                // IllegalArgumentException and throws IOException when the file cannot be created.
                try {
                    // Create the file where the photo should go
                    val photoFile: File? = File.createTempFile(timeStamp, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                    if (photoFile == null) {
                        Logger.warn("Unable to take picture: unable to create temp photo file for photo")
                    } else {
                        // The authority string has to match a FileProvider declared for the app;
                        // otherwise getUriForFile throws IllegalArgumentException, which is caught
                        // below.
                        viewModel.attachmentUri = FileProvider.getUriForFile(
                                context,
                                getString(R.string.content_provider_id),
                                photoFile)
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, viewModel.attachmentUri)
                        // Assigning flags replaces all existing flags with the read grant for the
                        // output URI.
                        takePictureIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        // Continue only if the photo file was successfully created
                        startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST_CODE)
                        Logger.debug("Intent to take picture dispatched")
                    }
                } catch (iae: IllegalArgumentException) {
                    // Each failure prints its stack trace and shows a try-later toast, with a log
                    // text that names the cause.
                    iae.printStackTrace()
                    showErrorToast("File prefix argument contains fewer than three characters", R.string.ERROR_TRY_LATER)
                } catch (ioe: IOException) {
                    ioe.printStackTrace()
                    // Failed to create sufficient system file
                    showErrorToast("Media file could not be created", R.string.ERROR_TRY_LATER)
                } catch (se: SecurityException) {
                    se.printStackTrace()
                    // System did not allow task to create file
                    showErrorToast("System does not allow a file to be create", R.string.ERROR_TRY_LATER)
                }
            } else {
                Logger.warn("Unable to take picture: No activity can resolve [" + MediaStore.ACTION_IMAGE_CAPTURE + "]")
            }
        } else {
            Logger.warn("Unable to take picture: System doesn't have camera feature")
        }
    }

    /***
     * <p>Initializes intent to launch image selection from gallery</p>
     */
    private fun launchGalleryPicker() {
        // Create intent for picking pictures
        val photoPickerIntent: Intent = Intent(Intent.ACTION_GET_CONTENT)
        // Restricts the picker to images of any subtype. The chosen URI comes back in the result
        // intent under GALLERY_IMAGE_REQUEST_CODE.
        photoPickerIntent.type = "image/*"
        // Start activity from intent
        startActivityForResult(photoPickerIntent, GALLERY_IMAGE_REQUEST_CODE)
    }

    /***
     * Handles requested permission results from runtime permission request
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Image capture only needs the first result to be granted, and a refusal is just logged.
        // Video capture requires every requested permission, and a refusal points the user to the
        // app settings. Unknown codes go to the base class.
        Logger.info("Received permission code [$requestCode]")
        when (requestCode) {
            CAPTURE_IMAGE_PERMISSION_CODE ->
                // If granted results are not empty, continue with action
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.info("Camera permission granted")
                    dispatchImageCapture(requireContext())
                } else {
                    Logger.info("Camera permission was not granted")
                }
            CAPTURE_VIDEO_PERMISSION_CODE -> {
                // Determine if all requested permissions were granted
                val allPermissionsGranted =
                    grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

                if (allPermissionsGranted) {
                    Logger.info("Camera permission granted")
                    dispatchVideoCapture(requireContext())
                } else {
                    Logger.info("Camera permission was not granted")
                    showPermissionSettingsDialog()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /***
     * <p>Handles action result from dispatched activities: camera image, camera video and gallery image</p>
     *
     * Captured images are forwarded to [ImageEditFragment], captured videos to [MediaVideoFragment]
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.info("onActivityResult fired: [RequestCode: $requestCode\n, ResultCode: $resultCode\n, Data: $data]")

        // Cancelled or failed results are ignored. Each known request code yields either an image
        // URI with its source, which opens the edit screen, or a video URI, which opens the
        // preview-and-send screen. Camera images come from the URI stored before dispatch, and
        // gallery images from the result intent.
        if (resultCode == Activity.RESULT_OK) {
            val imageData: Uri?
            var source: ImageSource? = null
            val videoUri: Uri?
            when (requestCode) {
                // Send image result to image edit fragment
                CAPTURE_IMAGE_REQUEST_CODE -> {
                    Logger.debug("Received camera image result intent")
                    imageData = viewModel.attachmentUri
                    videoUri = null
                    source = ImageSource.CAMERA
                }
                GALLERY_IMAGE_REQUEST_CODE -> {
                    Logger.debug("Received gallery image result intent")
                    imageData = data?.data
                    videoUri = null
                    source = ImageSource.GALLERY
                }
                CAPTURE_VIDEO_REQUEST_CODE -> {
                    Logger.debug("Received camera video result intent")
                    // The returned content URI is resolved to a file path by FileUtils and parsed
                    // back into a Uri. The fragment's context, which may be null, is passed to
                    // that resolution.
                    videoUri = Uri.parse(FileUtils().getFilePath(data?.data, context))
                    imageData = null
                    source = ImageSource.CAMERA
                }
                else -> {
                    imageData = null
                    videoUri = null
                }
            }
            // Only call new fragment if we got data back
            if (imageData != null && source != null) {
                // Opens the edit screen only when a URI came back, so a gallery result without
                // data opens nothing.
                showFragment(ImageEditFragment.newInstance(imageData, viewModel.dialogId, source))
            }
            if (videoUri != null) {
                showFragment(MediaVideoFragment.newInstance(videoUri, viewModel.dialogId, QualityLevel.VIDEO_PREVIEW_AND_SEND_MESSAGE))
            }
        }
    }

    /**
     * Inflates menu based on a list of [MessageMenuItem] passed to method
     *
     * @return dialog inflated
     */
    private fun buildMessageContextMenuDialog(
            message: MessageEntity,
            items: List<MessageMenuItem>,
            group: ViewGroup?,
            imageLoader: ImageLoader<ImageRequest>,
            context: Context,
            positiveClick: (MessageMenuItem, View, Dialog, ListView) -> Unit,
            dismissListener: () -> Unit
    ): AlertDialog {
        // The title depends on the message type: localized names for photo, video and sticker, the
        // text itself for a text message, and an empty string for a gift. Because the when is used
        // as an expression without an else, it has to cover every MessageType.
        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.DialogTheme).create()
        val title: String? = when (message.type) {
            MessageType.PHOTO -> fragmentContext?.getString(R.string.PHOTO)
            MessageType.VIDEO -> fragmentContext?.getString(R.string.VIDEO)
            MessageType.TEXT -> message.text
            MessageType.GIFT -> ""
            MessageType.STICKER -> getString(R.string.STICKER)
        }
        // Update dialog title
        dialog.setTitle(title)
        // Load sender's avatar as dialog icon
        GlobalScope.launch(Dispatchers.Default) {
            // The sender's avatar is rendered at MEDIUM size off the main thread and set as the
            // icon on Main, so the dialog may already be showing when the icon appears.
            val avatar = message.sender.avatar
            val request = ImageRequest(avatar, ImageSize.MEDIUM)
            val bitmap = imageLoader.render(request)
            val icon = BitmapDrawable(fragmentContext?.resources, bitmap)
            withContext(Dispatchers.Main) {
                dialog.setIcon(icon)
            }
        }
        // Inflate view. the view to use to inflate the options list view
        val messageMenu = layoutInflater.inflate(R.layout.list_message_context_menu_item, group)
        // Use the view to locate the list view to show the options
        val menuOptionsList: ListView? = messageMenu?.findViewById(R.id.lvMenuItems)
        // Set adapter to display available options
        val menuAdapter = MessageMenuItemAdapter(context, items)
        // The row layout inflated just above hosts the list; MessageMenuItemAdapter renders the
        // items in the order given, so a row's position indexes straight into items.
        menuOptionsList?.adapter = menuAdapter
        // Get menu item and adjust clicks
        if (menuOptionsList != null) {
            // A row click passes the item, its view, the dialog and the list to positiveClick. The
            // dialog then closes, unless the item is highlighted or banning is available; in
            // either of those cases it stays open.
            menuOptionsList.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
                // Get item
                val item = items[position]
                // Fire off click listener
                positiveClick.invoke(item, view, dialog, menuOptionsList)
                // Closes the dialog if the clicked item isn't enabled
                if (!item.highlighted && !viewModel.isBanAvailable) {
                    dialog.dismiss()
                }
            }
        }
        // Reset dialog reference when list is closed
        dialog.setOnDismissListener {
            this@ChatFragment.dialog = null
        }
        // Cancelable, so a back press dismisses the dialog.
        dialog.setCancelable(true)
        // Sets view
        dialog.setView(messageMenu)

        dialog.setOnDismissListener { dismissListener() }

        return dialog
    }

    /**
     * Callback that receives whether the dialog was dismissed by hand. Deletion happens only when
     * banning is available: the timer stops, the dialog is dismissed if the flag is true, and the
     * message is deleted. The typing flag is reset to false in every case.
     */
    private inner class DeleteConfirmAction(
        private val timerView: TimerView?,
        private val dialog: Dialog?,
        private val messageId: String,
    ) : (Boolean) -> Unit {
        override fun invoke(manuallyDismissed: Boolean) {
            if (viewModel.isBanAvailable) {
                timerView?.stop()
                if (manuallyDismissed) dialog?.dismiss()

                viewModel.deleteMessage(messageId)
                Timber.d("Message delete task is executed")
            }

            viewModel.setTyping(false)
        }
    }

    /**
     * Restores full opacity on the list's rows, hides the group, stops the timer, clears the
     * typing flag and removes the message's rows through removeMessageViews.
     */
    private inner class ResetMessageViewsAction(
        private val group: ViewGroup?,
        private val timerView: TimerView?,
        private val listView: ListView?,
        private val messageId: String,
    ) : () -> Unit {
        override fun invoke() {

            //for every child we will restore alpha
            for (i in 0 until (listView?.childCount ?: 1)) {
                listView?.getChildAt(i)?.also { child ->
                    child.alpha = 1f
                }
            }

            group?.visibility = View.INVISIBLE
            timerView?.stop()

            viewModel.setTyping(false)

            Timber.d("Message delete task is manually stopped")

            // remove from the views onto deletion
            removeMessageViews(messageId)
        }
    }

    /**
     * Adapts a no-argument action to a view click listener.
     */
    private class DialogCancelClickListener(
        private val action: () -> Unit,
    ) : View.OnClickListener {
        override fun onClick(v: View) = action.invoke()
    }

    /**
     * Adapts a Boolean action to a dismiss listener. It always passes false, so
     * DeleteConfirmAction does not dismiss a dialog that is already closing.
     */
    private class DialogDismissListener(
        private val action: (Boolean) -> Unit,
    ) : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) = action.invoke(false)
    }

    /**
     * Adapts a no-argument action to a dismiss listener.
     */
    private class DismissCallbackListener(
        private val action: () -> Unit,
    ) : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) = action.invoke()
    }

    /**
     * Opens the purchase screen for the sticker set it was created with.
     */
    private inner class StickerPurchaseClickListener(
        private val stickerSet: StickerSetEntity,
    ) : View.OnClickListener {
        override fun onClick(p0: View) = showFragment(
            StickerPurchaseFragment.newInstance(stickerSet.id)
        )
    }

    /**
     * Clears the stored context-menu dialog reference.
     */
    private inner class ClearDialogAction : () -> Unit {
        override fun invoke() {
            dialog = null
        }
    }

    private inner class RulesAgreementAction : () -> Unit {
        override fun invoke() {
            openRulesAgreement()
        }

        /**
         * Builds the RULES_AGREEMENT page URL from the app settings and the view model's resource
         * mapper, then opens it in a WebViewFragment.
         */
        private fun openRulesAgreement() {
            val urlBuilder = UrlBuilder(viewModel.appSettings, viewModel.resourceMapper)
            val url = urlBuilder.buildPageUrl(PageType.RULES_AGREEMENT)

            val fragment = WebViewFragment.newInstance(url)
            showFragment(fragment)
        }
    }

    /**
     * For the selected set, an unpurchased set shows the purchase container and binds its button
     * to the purchase screen. A purchased set hides the container and clears the button's
     * listener. The sticker grid adapter is created from the set's stickers on first use and
     * updated with them afterwards.
     */
    private inner class StickerObserver : Observer<StickerSetEntity> {

        override fun onChanged(stickerSet: StickerSetEntity?) {
            if (stickerSet == null) return

            val stickerList = stickerSet.stickerList

            Timber.d("Received [${stickerList.size}] stickers to display")

            val clickListener = if (!stickerSet.purchased) {
                StickerPurchaseClickListener(stickerSet)
            } else null

            val actionButton = if (stickerSet.purchased) View.GONE else View.VISIBLE

            containerStickerSetPurchase?.apply {
                visibility = actionButton
            }

            btnStickerSetPurchase?.apply {
                setOnClickListener(clickListener)
            }

            // Shares rvStickerItems with the stickers observer. The adapter built here takes
            // viewModel.staticRepository as its third argument, where that observer passes
            // stickerPaging.
            if (rvStickerItems?.adapter == null) {
                val stickerListAdapter = StickerListAdapter(
                    stickerList.toMutableList(),
                    stickerClickListener(),
                    viewModel.staticRepository
                )

                rvStickerItems?.adapter = stickerListAdapter
            } else {
                val stickerListAdapter: StickerListAdapter =
                    rvStickerItems?.adapter as StickerListAdapter

                stickerListAdapter.updateItems(stickerList)
            }
        }
    }

    /**
     * Consumes each error event once. Developer errors get a message dialog, sending too fast gets
     * a short toast, and bans get a rules dialog whose text depends on the ban's scope. The
     * private intro error starts introMessageCoroutine. Any other code except OK gets a network
     * error dialog.
     */
    private inner class ErrorObserver : Observer<ConsumableEvent<ResultCode>> {
        override fun onChanged(event: ConsumableEvent<ResultCode>?) {

            if (event == null) return

            event.consume()?.let { code ->
                when (code) {
                    ResultCode.ERROR_DEVELOPER -> {
                        // Without a context the return leaves onChanged, and the event is already
                        // consumed, so the error is not shown later.
                        DialogFactory(
                            fragmentContext ?: return
                        ).createMessageDialog(
                            R.string.ERROR_DEVELOPER
                        )?.show()
                    }
                    ResultCode.ERROR_MESSAGE_SEND_TOO_FAST -> {
                        Toast.makeText(
                            fragmentContext,
                            "Message is sent too fast",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    ResultCode.ERROR_PARSE_BANNED_IN_CURRENT_CHAT, ResultCode.ERROR_PARSE_BANNED_IN_ALL_CHATS -> {
                        val factory = fragmentContext?.let { DialogFactory(it) }
                        val banText = when (code) {
                            ResultCode.ERROR_PARSE_BANNED_IN_CURRENT_CHAT -> getString(R.string.BAN_TEXT_ROOM)

                            ResultCode.ERROR_PARSE_BANNED_IN_ALL_CHATS -> {
                                // The all-chats ban text is formatted with the app name by
                                // AppNameFormatter; the room ban text is used as is.
                                AppNameFormatter.getAppNamedString(
                                    R.string.BAN_TEXT,
                                    resources
                                )
                            }
                            else -> ""
                        }

                        // The rules dialog gets RulesAgreementAction, so its action opens the
                        // rules agreement page.
                        factory?.createRulesDialog(banText, RulesAgreementAction())?.show()
                    }
                    ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE -> {
                        // Runs in a UI job named after the result code, because the dialog lookup
                        // in introMessageCoroutine suspends.
                        launchJob(ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE.toString()) {
                            introMessageCoroutine()
                        }
                    }
                    else -> {
                        val resultCode = code
                        if (resultCode != ResultCode.OK) {
                            fragmentContext?.let { ctx -> DialogFactory(ctx).createNetworkErrorDialog(resultCode)?.show() }
                        } else Unit
                    }
                }
            }
        }
    }

    /**
     * Suspends for the given number of milliseconds and then returns.
     */
    private suspend fun CoroutineScope.deleteDelayCoroutine(delayMillis: Long) {
        delay(delayMillis)
    }

    /**
     * Looks the dialog up on Main. Only a private dialog with a resolvable partner gets the
     * waiting-approval dialog. Its text replaces [[[USERNAME]]], in any letter case, with the
     * partner's name and appends the hint after a blank line. A missing partner or a non-private
     * dialog is only logged.
     */
    private suspend fun CoroutineScope.introMessageCoroutine() {

        val dialog: DialogEntity? = withContext(Dispatchers.Main) {
            viewModel.findDialogById(viewModel.dialogId)
        }

        if (dialog?.type == DialogType.PRIVATE) {

            // the partner is only found when the dialog carries the friend profile
            val partner: MemberEntity? = ChatHelper().findPrivateChatPartner(
                dialog,
                viewModel.profile
            )

            if (partner == null) {
                Timber.e("Unable to display intro message error dialog to user because dialog entity has no information about friend profile")
            } else {
                val ctx = fragmentContext
                val factory = if (ctx != null) DialogFactory(ctx) else null
                val title: String = getString(R.string.WAITING_APPROVAL)
                val msg: String =
                    getString(R.string.WAITING_APPROVAL_TXT).replace("[[[USERNAME]]]", partner.name, ignoreCase = true)
                val hint: String = getString(R.string.WAITING_APPROVAL_HINT)
                val message = msg + "\n\n" + hint
                // Both button callbacks are empty, so the dialog adds no follow-up action to
                // either button.
                factory?.createConfirmDialog(
                    title,
                    message,
                    false,
                    { },
                    { }
                )?.show()
            }
        } else {
            Timber.e("Warning: received [${ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE}] message response in non-private chat of type [${dialog?.type}]. Possibly a developer error.")
        }
    }

    // Names the members above use, handing on to the fragment's own
    internal fun launchJob(jobId: String, block: suspend CoroutineScope.() -> Unit) = launchUiJob(jobId, block)

    /** Sending media is not allowed yet in this dialog: tells the user it awaits approval. */
    internal fun handlePermissionDenied() = showMediaApprovalDialog()

    /**
     * These wrappers forward to BaseFragment2 members under the names used in this class and add
     * no behavior.
     */
    private fun navigateTo(fragment: Fragment) = showFragment(fragment)

    private fun applyActionBarColor(color: Int) = setActionBarColor(color)

    private fun applyStatusBarColor(color: Int, darken: Boolean) = setStatusBarColor(color, darken)

    private fun showErrorToast(message: String, resId: Int) = showToast(message, resId)

    private fun <T> observeUserInput(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) =
        observeLiveData(liveData, owner, observer)

    private fun stickerClickListener() = createStickerItemClickListener()

    /** Takes the rows of the message with this id out of the list (a deletion under way). */
    private fun removeMessageViews(messageId: String) {
        // dialogAdapter is lateinit and set only when the first messages arrive; this check skips
        // the removal until then instead of throwing.
        if (::dialogAdapter.isInitialized) dialogAdapter.removeMessage(messageId)
    }

    /** The context menu choices the view model hands back: the report reason, love and its lovers. */
    private fun onMessageMenuAction(message: MessageEntity, action: MessageAction) {
        // REPORT asks for a ban reason and then reports the message in a UI job. LOVE reuses the
        // price check, and WHO_LOVED opens the lovers list. Other actions are only logged here.
        when (action) {
            MessageAction.REPORT -> fragmentContext?.let { ctx ->
                DialogFactory(ctx).createBanReasonDialog { reason ->
                    launchJob("reportMessage") { viewModel.reportMessage(message, reason) }
                }.show()
            }
            MessageAction.LOVE -> loveMessageCheck(message)
            MessageAction.WHO_LOVED -> openMessageInfo(message)
            else -> Logger.debug("Message menu action [$action] is handled by the view model")
        }
    }

    companion object {

        /**
         * Argument key that newInstance writes and onCreate reads back.
         */
        private const val DIALOG_ID = "dialog_id"

        /**
         * The activity request codes (1000, 1001, 2000) and the permission request codes (2001,
         * 2002) are all distinct, so onActivityResult and onRequestPermissionsResult can tell each
         * source apart.
         */
        private const val CAPTURE_IMAGE_REQUEST_CODE = 1000
        private const val CAPTURE_VIDEO_REQUEST_CODE = 1001
        private const val GALLERY_IMAGE_REQUEST_CODE = 2000
        private const val CAPTURE_IMAGE_PERMISSION_CODE = 2001
        private const val CAPTURE_VIDEO_PERMISSION_CODE = 2002

        /***
         * <p>Creates a new instance of the chat fragment for the dialog with the given id</p>
         *
         * @param dialogId dialog entity's id to create new instance from
         * @return new instance of chat fragment
         */
        fun newInstance(dialogId: String): ChatFragment {
            // The id travels in the arguments bundle, so it is still there when the system
            // recreates the fragment.
            val fragment = ChatFragment()
            val args = Bundle()
            args.putString(DIALOG_ID, dialogId)
            fragment.arguments = args
            return fragment
        }
    }
}

// ChatFragment's names for members of the view model and entities
private val ChatFragmentViewModel.dialog: DialogEntity? get() = getDialog()
/**
 * Private extension members give the view model's getters and LiveData the names this fragment
 * uses. For example, dialogEntity reads dialogLiveData, and inputState reads eulaType.
 */
private val ChatFragmentViewModel.dialogEntity: LiveData<DialogEntity> get() = dialogLiveData
private val ChatFragmentViewModel.inputState: LiveData<EulaType> get() = eulaType
/**
 * Property-style access to the view model's typing flag, which setViewVisibility sets for the
 * length of an animation.
 */
private var ChatFragmentViewModel.isTyping: Boolean
    get() = isTyping()
    set(value) = setTyping(value)
/**
 * Carries the camera output URI from dispatchImageCapture to onActivityResult. It is kept in the
 * view model, which outlives the fragment's view.
 */
private var ChatFragmentViewModel.attachmentUri: Uri?
    get() = getAttachmentUri()
    set(value) = setAttachmentUri(value)
/**
 * Gives consume() the name that the navigation and result observers use.
 */
private fun <T> Event<T>.getContentIfNotHandled(): T? = consume()
private val LinkEntity.type: LinkType get() = linkType
private val LinkEntity.originalUrl: String get() = originalURL
private val MessageEntity.messageId: String get() = id
/**
 * Internal rather than private; the sticker click and StickerObserver read it as purchased.
 */
internal val StickerSetEntity.purchased: Boolean get() = isPurchased
/**
 * Maps the updateStickers name used by the stickers observer onto the adapter's updateItems.
 */
private fun StickerAdapter.updateStickers(stickers: List<StickerEntity>) = updateItems(stickers)

// The screens ChatFragment opens, under the names it uses for them
private typealias WebFragment = WebViewFragment
/**
 * Private aliases let this file refer to other screens by the names it uses. For example,
 * BaseFragment is BaseFragment2, the declared type of the media fragment chosen in the message
 * click listener.
 */
private typealias DialogInfoFragment = ChatInfoFragment
private typealias ImageFragment = MediaImageFragment
private typealias SendGiftFragment = GiftFragment
private typealias GroupGiftFragment = GiftRecipientFragment
private typealias BaseFragment = BaseFragment2


/*
 * Shows the details of one group chat, reached through a dialog id passed as an argument, and lets
 * the user rename or leave the group. onCreate builds a view-model factory from that id, and the
 * lazily created view model then drives the screen through LiveData observers registered in
 * onActivityCreated. The observers toggle a loading indicator, fill a RecyclerView, set the
 * action-bar title and edit permission, and react to rename and exit results. Menu actions await
 * the view model's dialog entity on a background coroutine, then build and show confirmation
 * dialogs on the main thread, but only while the fragment is still added.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.observe
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogInfo
import anti.chat.antichatv2.domain.entity.DialogInfoHolder
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.viewmodel.ChatInfoViewModel
import anti.chat.antichatv2.presentation.viewmodel.loading
import anti.chat.antichatv2.presentation.factory.DialogIdViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.ChatInfoAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ChatInfoFragment : BaseFragment2(), CachedViewHost, ViewProvider {

    /**
     * Set in onCreate. It must be assigned before viewModel is first read, or the lateinit access
     * throws.
     */
    private lateinit var chatInfoViewModelFactory: DialogIdViewModelFactory

    /**
     * Created on first access and kept for this fragment. Every use, including getRootView,
     * therefore has to come after onCreate.
     */
    private val viewModel: ChatInfoViewModel by lazy {
        ViewModelProviders.of(this, chatInfoViewModelFactory).get(SecondaryViewModelClassHolder2.secondaryViewModelClass)
    }

    override fun getRootView(): View {
        return inflateToolbar(viewModel.dialogEntityLiveData.value)
    }

    override val screenName: String get() {
        return "GroupInfo_DidLoad"
    }

    override val layoutResId: Int get() {
        return R.layout.fragment_chat_info
    }

    /**
     * Updated by the dialog-entity observer and read by onPrepareOptionsMenu. It stays false until
     * the entity arrives, so the edit item starts hidden.
     */
    private var canEdit: Boolean = false

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_chat_info, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The safe call skips the step when the inflated menu has no edit item.
        menu.findItem(R.id.menu_chat_info_edit)?.isVisible = canEdit
        super.onPrepareOptionsMenu(menu)
    }


    companion object {
        /**
         * The "dialog_id" key must match the one read back in onCreate.
         */
        fun newInstance(dialogId: String) = ChatInfoFragment().apply {
            arguments = Bundle().apply {
                putString("dialog_id", dialogId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument falls back to an empty id rather than failing here.
        val dialogId = arguments?.getString("dialog_id") ?: ""

        // Requires an attached activity, since a null application cannot be cast to the non-null
        // MainApplication type.
        val app = mainActivity?.application as MainApplication
        chatInfoViewModelFactory = DialogIdViewModelFactory(dialogId, app)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here, after the view exists, because every observer is bound to
        // viewLifecycleOwner and is removed again when the view is destroyed.
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The dialog entity is awaited off the main thread, so this method returns at once without
        // waiting for the dialog to appear.
        GlobalScope.launch(Dispatchers.Default) {
            // If the entity resolves to null, the selection is dropped silently.
            val dialogEntity = viewModel.dialogEntity.await() ?: return@launch

            val dialog: AlertDialog? = when (item.itemId) {
                R.id.menu_chat_info_edit -> {
                    withContext(Dispatchers.Main) {
                        // Building an AlertDialog needs the main thread and a live context.
                        // isAdded guards against the fragment detaching while the entity was
                        // awaited.
                        if (isAdded) createRenameDialog(dialogEntity, requireContext()) else null
                    }
                }
                R.id.menu_chat_info_exit -> {
                    withContext(Dispatchers.Main) {
                        if (isAdded) createExitDialog(dialogEntity, requireContext()) else null
                    }
                }
                else -> {
                    null
                }
            }

            // Shown in a second main-thread hop. An unknown item gives a null dialog, so nothing
            // happens.
            withContext(Dispatchers.Main) {
                if (isAdded) dialog?.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeViewModel() {
        viewModel.loading.observe<Boolean>(viewLifecycleOwner) {
            // A null value is treated like false and hides the dialog.
            if (it != null && it) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        }

        // Data only binds while fragmentContext is available. Otherwise the update is skipped.
        viewModel.dialogInfoLiveData.observe<DialogInfoHolder?>(viewLifecycleOwner) {
            if (it != null) {
                fragmentContext?.let { context ->
                    bindChatInfo(it, context)
                }
            }
        }

        viewModel.dialogEntityLiveData.observe<DialogEntity?>(viewLifecycleOwner) {
            if (it != null) {
                // The toolbar is rebuilt from the new entity so the title follows renames.
                setActionBarCustomView(mainActivity?.supportActionBar, inflateToolbar(it))
                // Compares the founder's id with the current profile's objectId.
                // invalidateOptionsMenu then reruns onPrepareOptionsMenu to show or hide the edit
                // item.
                canEdit = (it.founder?.id == viewModel.profile.objectId)
                mainActivity?.invalidateOptionsMenu()
            }
        }

        viewModel.groupNameResult.observe<ResultCode>(viewLifecycleOwner) {
            if (it != null) {
                when (it) {
                    ResultCode.OK -> {
                        Toast.makeText(fragmentContext, R.string.RENAME_GROUP_OK, Toast.LENGTH_SHORT)
                            .show()

                    }
                    ResultCode.ERROR_GROUP_RENAME_NOT_ALLOWED -> {
                        Toast.makeText(fragmentContext, R.string.RENAME_GROUP_CANNOT, Toast.LENGTH_SHORT)
                            .show()
                    }
                    else -> {
                        // Results other than the two known codes show their message in an error
                        // dialog.
                        fragmentContext?.let { context ->
                            DialogFactory(context).createErrorDialog(it.message)?.show()
                        }
                    }
                }
            }
        }

        viewModel.exitResult.observe<ResultCode>(viewLifecycleOwner) {
            if (it != null) {
                when (it) {
                    ResultCode.OK -> {
                        // The name is read after a successful exit and shown as the translated
                        // "you left" text plus the group name. The screen then switches to the
                        // chats pager, but only if the fragment is still added.
                        GlobalScope.launch(Dispatchers.Default) {
                            val name = viewModel.dialogEntity.await()?.name

                            withContext(Dispatchers.Main) {
                                if (isAdded) {
                                    val dName = getString(R.string.YOU_LEFT) + " " + name
                                    Toast.makeText(fragmentContext, dName, Toast.LENGTH_SHORT).show()
                                    showFragment(ChatsPagerFragment.FACTORY.newInstance())
                                }
                            }
                        }
                    }
                    else -> {
                        fragmentContext?.let { context ->
                            DialogFactory(context).createErrorDialog(it.message)?.show()
                        }
                    }
                }
            }
        }
    }

    private fun bindChatInfo(dataHolder: DialogInfoHolder, ctx: Context) {
        // The progress bar is hidden on the first data and stays hidden on later updates.
        requireView().findViewById<ProgressBar>(R.id.pbChatInfoLoading).visibility = View.GONE

        val chatInfo = dataHolder.dialogInfoList
        val dialog = dataHolder.dialog

        val rv = requireView().findViewById<RecyclerView>(R.id.rvChatInfo)
        // The adapter is created once and later updates only replace its items. The DialogEntity
        // given at creation is therefore not refreshed by later holders.
        if (rv.adapter == null) {
            val mgr = LinearLayoutManager(fragmentContext)
            val divider = DividerItemDecoration(fragmentContext, mgr.orientation)
            with(rv) {
                layoutManager = mgr
                addItemDecoration(divider)
                // A mutable copy is handed over, so the adapter does not share the holder's list.
                adapter = createAdapter(chatInfo.toMutableList(), dialog, ctx)
            }
        } else {
            with(rv) {
                (adapter as ChatInfoAdapter).updateItems(chatInfo)
            }

        }
    }

    private fun createAdapter(
        chatInfo: MutableList<DialogInfo>, dialog: DialogEntity, ctx: Context
    ): ChatInfoAdapter {
        val chatInfoAdapter =
            ChatInfoAdapter(chatInfo, dialog, viewModel.chatStream, ctx)

        // Tapping a member opens ProfileFragment as a dialog for that member within this chat.
        chatInfoAdapter.setProfileListener(object : ItemClickListener<ProfileEntity> {
            override fun onItemClick(v: View, pos: Int, item: ProfileEntity) {
                ProfileFragment
                    .newInstance(item.objectId, viewModel.dialogId, null, false)
                    .show(requireFragmentManager(), "profile_dialog_tag")
            }
        })

        chatInfoAdapter.setCodeShareListener(object : ItemClickListener<String> {
            override fun onItemClick(v: View, pos: Int, item: String) {
                copyToClipboard(item)
            }
        })

        chatInfoAdapter.setLinkShareListener(object : ItemClickListener<String> {
            override fun onItemClick(v: View, pos: Int, item: String) {
                // Shares the link text through the system chooser as plain text, with a translated
                // subject.
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.INVITE_FRIENDS_TEXT3))
                sharingIntent.putExtra(Intent.EXTRA_TEXT, item)
                startActivity(Intent.createChooser(
                    sharingIntent, resources.getString(R.string.INVITE_FRIENDS_TITLE)))
            }
        })

        chatInfoAdapter.setNotificationToggleListener(object : ItemClickListener<Boolean> {
            override fun onItemClick(v: View, pos: Int, item: Boolean) {
                // The toggle's new state is passed to the view model.
                viewModel.notificationsEnabled(item)
            }
        })

        return chatInfoAdapter
    }

    private fun inflateToolbar(dialog: DialogEntity?): View {
        // Inflated without a parent so it can be placed in the action bar. A null dialog leaves
        // the title empty.
        val toolbar = layoutInflater.inflate(R.layout.toolbar_chat_info, null)
        toolbar.findViewById<TextView>(R.id.tvChatName).text = dialog?.name
        return toolbar
    }

    private fun createRenameDialog(dialog: DialogEntity, ctx: Context): AlertDialog {
        Timber.i("Creating group rename dialog instance")

        val view = LayoutInflater.from(fragmentContext).inflate(
            R.layout.layout_enter_group_name, null)
        // Prefilled with the current group name below, so the user edits rather than retypes it.
        val nameEditText = view.findViewById<View>(R.id.etCreateGroupName) as EditText

        val builder = AlertDialog.Builder(ctx, R.style.DialogTheme)
        val dialogBuilder = builder.setView(view).setTitle(R.string.RENAME_GROUP)
        dialogBuilder.setCancelable(true)
        // setView and setTitle return the same builder, so buttons added through dialogBuilder and
        // builder land on one dialog.
        dialogBuilder.setNegativeButton(android.R.string.cancel, RenameDialogCancelListener)

        // The text is sent exactly as typed, including empty input. The outcome arrives through
        // groupNameResult.
        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            val name = nameEditText.text.toString()
            viewModel.updateGroupName(name)
        }
        nameEditText.setText(dialog.name)

        Timber.i("Group rename dialog instance created")
        return builder.create()
    }

    private fun createExitDialog(dialog: DialogEntity, ctx: Context): AlertDialog {
        Timber.i("Creating group exit dialog instance")

        val builder = AlertDialog.Builder(ctx, R.style.DialogTheme)
        // The title reads as the translated "exit group" text, then the group name and a question
        // mark.
        builder.setTitle("${getString(R.string.EXIT_GROUP)} ${dialog.name}?")
        builder.setMessage(R.string.EXIT_GROUP_CONFIRMATION)
        // Confirming only asks the view model to leave. Navigation waits for exitResult to report
        // OK.
        builder.setPositiveButton(android.R.string.yes) { _, _ ->
            viewModel.exitGroupChat()
        }
        builder.setNegativeButton(android.R.string.no, ExitDialogCancelListener)
        builder.setCancelable(true)

        Timber.i("Group exit dialog instance created")
        return builder.create()
    }

    /**
     * Stateless, so a single shared instance serves every rename dialog. It just closes the dialog
     * without changing anything.
     */
    private object RenameDialogCancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * Same as RenameDialogCancelListener, for the exit confirmation.
     */
    private object ExitDialogCancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}

/*
 * Storage settings screen that lists entries per app directory type and lets the user clear one
 * after confirming. onCreate builds the view model factory from the application, and the view
 * model is created lazily on the first observeLogout() call, made while observers are attached in
 * onActivityCreated. The observers drive a loading dialog, fill or update the AppDirectoryAdapter
 * list, and format the total size for display. Tapping a row opens a confirmation dialog, and
 * confirming it calls clearStorage with that row's item.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import anti.chat.antichatv2.data.model.AppDirectoryTypeInfoEntity
import anti.chat.antichatv2.domain.info.FileSizeFormatter
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.viewmodel.StorageViewModel
import anti.chat.antichatv2.presentation.factory.ProfileSettingsViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.AppDirectoryAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener

import fm.chatty.R

import kotlinx.android.synthetic.main.fragment_storage.*
import anti.chat.antichatv2.presentation.viewmodel.loading

/**
 * Private to this file, so it does not clash with the VIEW_MODEL of the same name in
 * StickerPurchaseFragment.kt.
 */
private val VIEW_MODEL = StorageViewModel::class.java

class StorageFragment : AuthFragment(), CachedViewHost, Avatar {

    companion object {
        fun create() = StorageFragment()
    }

    // View model is created on first access, after the factory has been set up in onCreate
    private val cachedViewModel = lazy {
        ViewModelProviders.of(this, storageViewModelFactory).get(VIEW_MODEL)
    }

    private fun observeLogout(): StorageViewModel = cachedViewModel.value

    override fun observeState(): String? {
        return getString(R.string.SETTINGS_STORAGE)
    }

    override val layoutResId: Int
        get() = R.layout.fragment_storage
    override val screenName: String
        get() = "storage"

    /**
     * If onCreate returns early, this stays unset and the first view model access throws.
     */
    private lateinit var storageViewModelFactory: ProfileSettingsViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis return leaves onCreate without assigning the factory when there is no activity
        // or its application is not a MainApplication.
        storageViewModelFactory = ProfileSettingsViewModelFactory(
            application = mainActivity?.application as? MainApplication ?: return
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This call only gives rvStorage a LinearLayoutManager; it runs before the observers so
        // the list has a layout manager before any adapter is set.
        createLoadingDialog(requireContext())

        observeViewModel()
    }

    private fun createLoadingDialog(context: Context) {
        rvStorage?.layoutManager = LinearLayoutManager(
            context
        )
    }

    private fun observeViewModel() {
        observeLogout().loading.reObserve(viewLifecycleOwner, Observer {
            if (it == true) showLoadingDialog() else hideLoadingDialog()
        })
        // A null list is ignored. The first list builds the adapter from a mutable copy, and later
        // lists go to updateItems; the safe cast means a different adapter type would be left
        // untouched.
        observeLogout().folderTypeInfoList.reObserve(viewLifecycleOwner, Observer {
            if (it == null) return@Observer

            if (rvStorage?.adapter == null) {
                rvStorage?.adapter = createAdapter(
                    it.toMutableList()
                )
            } else {
                (rvStorage?.adapter as? AppDirectoryAdapter)?.updateItems(it)
            }

        })
        observeLogout().totalSizeLiveData.reObserve(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            // The raw total is turned into display text by FileSizeFormatter.formatSize.
            tvStorageTotal?.text = FileSizeFormatter.formatSize(it)
        })
    }

    private fun createAdapter(directoryInfoList: MutableList<AppDirectoryTypeInfoEntity>): AppDirectoryAdapter {
        // The same storageLabels object is given to the adapter and read again in the click
        // listener, so row labels and dialog titles come from one source.
        val adapter = AppDirectoryAdapter(
            directoryInfoList,
            observeLogout().storageLabels
        )
        // Attached here, so every adapter this method builds responds to taps.
        adapter.clickListener = createItemListener()

        return adapter
    }

    private fun createItemListener(): ItemClickListener<AppDirectoryTypeInfoEntity> {
        return object : ItemClickListener<AppDirectoryTypeInfoEntity> {
            override fun onItemClick(view: View, position: Int, item: AppDirectoryTypeInfoEntity) {
                // No dialog opens while the fragment has no context.
                context?.let { context ->
                    val typeLiveData = observeLogout().storageLabels
                    // The label becomes the dialog title and is also placed in the question,
                    // giving STORAGE_CLEAR_CONFIRMATION, a space, the label and a question mark.
                    val typeTitle: String = typeLiveData.convert(item.appDirectoryType)
                    val confirmTitle =
                        context.getString(R.string.STORAGE_CLEAR_CONFIRMATION) + " " + typeTitle + "?"
                    // The dialog can be dismissed without effect; only confirming calls
                    // clearStorage, with the exact item that was tapped.
                    DialogFactory(context).createConfirmDialog(
                        title = typeTitle,
                        message = confirmTitle,
                        cancelable = true,
                        onConfirm = { observeLogout().clearStorage(item) }
                    ).show()
                }
            }
        }
    }
}

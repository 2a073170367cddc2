/*
 * Shows a filterable list of dialogs for one chat category, where the user can tick items or
 * select all or none. newInstance stores the category in the arguments. onCreate turns it into a
 * view model factory, and the view model is built lazily from that factory on first use.
 * onActivityCreated first sets up the list, then wires the filter field and buttons, and last
 * observes the view model's list. Each new list either creates the adapter or refreshes the one
 * already set. Every user action goes to the view model rather than changing the adapter.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.DialogSelectionEntity
import anti.chat.antichatv2.domain.model.ChatFilter as DialogCategory
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.ChatTypeViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.DialogSelectAdapter as DialogSelectRecycleAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R.id as ViewIds
import timber.log.Timber
import fm.chatty.R

class DialogSelectionFragment : AuthFragment() {

    private lateinit var dialogViewModelFactory: ChatTypeViewModelFactory

    /**
     * Created on first access, so dialogViewModelFactory must already be set by onCreate. Any use
     * before onCreate would hit an uninitialised lateinit field.
     */
    private val viewModelLazy by lazy {
        ViewModelProviders.of(this, dialogViewModelFactory).get(DialogCategoryViewModelClassRef.type)
    }

    override val layoutResId: Int
        get() = R.layout.fragment_chat_selection

    override val screenName: String
        get() = "dialogue_selection"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects arguments built by newInstance. The value under "chat_type" is cast straight to
        // DialogCategory.
        val filter = arguments?.getSerializable("chat_type") as DialogCategory
        dialogViewModelFactory = ChatTypeViewModelFactory(
                filter,
                mainActivity?.application as MainApplication)
    }

    /**
     * The layout manager is attached before observeDialogs sets an adapter, because a RecyclerView
     * with no layout manager lays out no rows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        observeLogout()
        setupFilterAndButtons()
        observeDialogs()
        super.onActivityCreated(savedInstanceState)
    }

    private fun observeLogout() {
        val rv = view?.findViewById<RecyclerView>(ViewIds.rvDialogSelection)
        // The null check keeps a second call on the same view from adding a second divider
        // decoration, since each addItemDecoration call adds another.
        if (rv?.layoutManager == null) {
            view?.findViewById<RecyclerView>(ViewIds.rvDialogSelection)?.apply {
                val linearLayoutManager = LinearLayoutManager(fragmentContext)
                val decoration = DividerItemDecoration(
                        fragmentContext, linearLayoutManager.orientation
                )
                layoutManager = linearLayoutManager
                addItemDecoration(decoration)
            }
        }
    }

    private fun setupFilterAndButtons() {
        val etDialogSelectFilter = requireView().findViewById<EditText>(
            ViewIds.etDialogSelectFilter
        )
        etDialogSelectFilter.addTextChangedListener(object : TextWatcher {

            // Each edit sends the whole current text to the view model, not just the changed
            // range. The other two callbacks are left empty.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let {
                    viewModelLazy.setDialogNameFilter(it)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        val tvButtonSelectAll = requireView().findViewById<TextView>(ViewIds.tvButtonSelectAll)
        tvButtonSelectAll.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Both buttons call the same view model method and differ only in the flag: true
                // marks every dialog, false clears every dialog.
                viewModelLazy.setAllDialogsState(true)
            }
        })
        val tvButtonSelectNone = requireView().findViewById<TextView>(ViewIds.tvButtonSelectNone)
        tvButtonSelectNone.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                viewModelLazy.setAllDialogsState(false)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeDialogs() {
        viewModelLazy.getSearchTextLiveData().reObserve(viewLifecycleOwner,
                Observer<List<DialogSelectionEntity>> {

            // Null emissions are skipped. The first non-null list hides the loading layout and
            // shows the list container. The no-dialogs message tracks the size: 0 items makes it
            // VISIBLE, 5 items makes it GONE.
            it?.let { dialogs ->
                requireView().findViewById<View>(ViewIds.layoutSelectDialogLoading).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.llChatSelectContainer).visibility = View.VISIBLE
                val noDialogsVisibility = if (dialogs.isEmpty()) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(ViewIds.tvNoDialogsMessage).visibility = noDialogsVisibility
                Timber.i("Updating dialog recycler view: rendering [${dialogs.size}] elements")
                // The adapter is built once, on the first list. Later lists go through updateItems
                // on that same adapter, which relies on it being a DialogSelectRecycleAdapter.
                if (requireView().findViewById<RecyclerView>(ViewIds.rvDialogSelection).adapter == null) {
                    val adapter = createAdapter(dialogs)
                    requireView().findViewById<RecyclerView>(ViewIds.rvDialogSelection).adapter = adapter
                } else {
                    val adapter = requireView().findViewById<RecyclerView>(ViewIds.rvDialogSelection)
                            .adapter as DialogSelectRecycleAdapter
                    adapter.updateItems(dialogs)
                }
            }
        })
    }

    private fun createAdapter(dialogs: List<DialogSelectionEntity>): DialogSelectRecycleAdapter {
        // toMutableList gives the adapter its own mutable copy, so it never edits the list emitted
        // by the view model.
        val adapter = DialogSelectRecycleAdapter(dialogs.toMutableList(),
                viewModelLazy.chatStream,
                ChatHelper())
        adapter.setClickListener(createItemClickListener())
        return adapter
    }

    private fun createItemClickListener(): ItemClickListener<DialogMetaEntity> {
        return object : ItemClickListener<DialogMetaEntity> {

            override fun onItemClick(view: View, position: Int, item: DialogMetaEntity) {
                // A tap only toggles the dialog's state in the view model, and the adapter is not
                // changed here.
                viewModelLazy.toggleDialogState(item)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores the category under "chat_type", the same key onCreate reads back.
         */
        fun newInstance(dialogCategory: DialogCategory): DialogSelectionFragment {
            val fragment = DialogSelectionFragment()
            val arguments = Bundle()
            arguments.putSerializable("chat_type", dialogCategory)
            fragment.arguments = arguments
            return fragment
        }
    }
}

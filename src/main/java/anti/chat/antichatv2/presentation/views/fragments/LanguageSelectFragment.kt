/*
 * Shows a list of language entries for editing and hands the edited list back to whoever created
 * the fragment through a shared ValueAccessor. newInstance puts the accessor into the arguments,
 * onCreate reads it back, and initElements copies its current value into languageEntityList before
 * building the RecyclerView. Item clicks overwrite entries of that list in place. onDestroyView
 * writes the whole list back through setValue, so the caller sees the changes only once the view
 * is torn down.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.accessor.ValueAccessor
import anti.chat.antichatv2.domain.entity.LanguageSelectionEntity
import anti.chat.antichatv2.presentation.views.adapter.LanguageSelectionAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import fm.chatty.R
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LanguageSelectFragment : BaseFragment2() {
    private lateinit var languageDataBus: ValueAccessor<List<LanguageSelectionEntity>>
    private lateinit var languageEntityList: MutableList<LanguageSelectionEntity>

    override val layoutResId: Int get() {
        return R.layout.activity_language_select
    }

    override val screenName: String get() {
        return "languages select screen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument must be present, or creation fails with IllegalStateException. The cast is
        // unchecked, so a value that is not a ValueAccessor throws ClassCastException.
        languageDataBus = (arguments?.getSerializable("selected_languages_data_bus")
            ?: throw IllegalStateException("Language entity data bus should not be null")) as ValueAccessor<List<LanguageSelectionEntity>>
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initElements()
    }

    override fun onDestroyView() {
        // Hand the edited selection back through the data bus
        languageDataBus.setValue(languageEntityList)
        super.onDestroyView()
    }

    private fun initElements() {
        launchUiJob("initElements") {
            withContext(Dispatchers.Default) {
                // Copying into a mutable list lets click handling replace entries without touching
                // the list held by the accessor.
                languageEntityList = languageDataBus.getValue().toMutableList()
            }
            // Setup runs only while no layout manager is attached, so a repeat call keeps the
            // existing adapter and its state.
            if (requireView().findViewById<RecyclerView>(ViewIds.lvLanguages)?.layoutManager == null) {
                requireView().findViewById<RecyclerView>(ViewIds.lvLanguages).apply {
                    layoutManager = LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                    adapter =
                        LanguageSelectionAdapter(languageEntityList.toMutableList(), createItemClickListener())
                }
            }
        }
    }

    private fun createItemClickListener(): ItemClickListener<LanguageSelectionEntity> {
        return object : ItemClickListener<LanguageSelectionEntity> {
            override fun onItemClick(view: View, position: Int, item: LanguageSelectionEntity) {
                // The position indexes languageEntityList, which starts in the same order as the
                // adapter's copy. For example, a click on row 2 replaces element 2.
                languageEntityList[position] = item
            }
        }
    }

    companion object LanguageSelectFragmentFactory {
        fun newInstance(languageEntityBiDirectionalDataBus: ValueAccessor<List<LanguageSelectionEntity>>): LanguageSelectFragment {
            return LanguageSelectFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("selected_languages_data_bus", languageEntityBiDirectionalDataBus as Serializable)
                }
            }
        }
    }
}

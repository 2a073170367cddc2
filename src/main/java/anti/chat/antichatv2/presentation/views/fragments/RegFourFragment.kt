/*
 * Drives the registration step where the user picks which genders they are interested in and which
 * languages they speak, and keeps both choices in a RegFourViewModel. Gender comes from a radio
 * group whose buttons and listener write into the view model. Languages appear as a table of
 * tappable text cells, selected ones first, and the last cell opens a full selection dialog. That
 * dialog writes its result back through dialogDataSource, which rebuilds the table. The view
 * model's text stream reports the outcome of the step, and its flag stream drives the parent's
 * loading state.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.accessor.ValueAccessor
import anti.chat.antichatv2.domain.entity.LanguageEntity
import anti.chat.antichatv2.domain.entity.LanguageSelectionEntity
import anti.chat.antichatv2.domain.entity.selected
import anti.chat.antichatv2.domain.model.GenderPreference
import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.factory.SearchViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.RegFourViewModel
import fm.chatty.R
import timber.log.Timber

class RegFourFragment : RegistrationStepFragment() {
    /**
     * Built in onCreate from the hosting activity's application, and initViewModel reads it, so
     * the view model can only be obtained after onCreate.
     */
    private lateinit var regFourViewModelFactory: SearchViewModelFactory
    private lateinit var regFourViewModel: RegFourViewModel

    private lateinit var rowList: List<TableRow>
    /**
     * Set on the first table build so the current language is preselected only once per fragment
     * instance.
     */
    private var currentLanguagePreselected = false

    companion object {
        fun newInstance() = RegFourFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        regFourViewModelFactory = SearchViewModelFactory(mainActivity?.application as MainApplication)
    }

    override fun showSavedEmail() {
        // Restores the stored gender by checking the matching radio button.
        when (regFourViewModel.selectedGender) {
            GenderPreference.BOTH -> view?.findViewById<RadioButton>(ViewIds.rbInterestedBoth)?.isChecked = true
            GenderPreference.MALE -> view?.findViewById<RadioButton>(ViewIds.rbInterestedMale)?.isChecked = true
            GenderPreference.FEMALE -> view?.findViewById<RadioButton>(ViewIds.rbInterestedFemale)?.isChecked = true
        }
    }

    override fun saveEmailToViewModel() {
        // Buttons are tried in the order both, male, female. If none is checked, the stored gender
        // is left unchanged.
        if(view?.findViewById<RadioButton>(ViewIds.rbInterestedBoth)?.isChecked == true){
            regFourViewModel.updateGender(GenderPreference.BOTH)
        } else if (view?.findViewById<RadioButton>(ViewIds.rbInterestedMale)?.isChecked == true) {
            regFourViewModel.updateGender(GenderPreference.MALE)
        } else if (view?.findViewById<RadioButton>(ViewIds.rbInterestedFemale)?.isChecked == true) {
            regFourViewModel.updateGender(GenderPreference.FEMALE)
        }
    }

    override fun submitStep() {
        regFourViewModel.proceedRegistration()
    }

    override fun getRegistrationType(): RegistrationStep {
        return RegFourScreen.screenId
    }

    override fun initViewModel() {
        regFourViewModel = ViewModelProviders.of(this, regFourViewModelFactory).get(RegFourScreen.VIEW_MODEL)
    }

    override fun observeViewModel() {
        regFourViewModel.getSecondaryTextLiveData().reObserve(viewLifecycleOwner, Observer<String> { value ->
            value?.let {
                // An empty message means the step succeeded
                if (it == "") {
                    stepProcessedCallback.onSuccess(Unit)
                } else {
                    // Any non-empty text is passed on as the error message.
                    stepProcessedCallback.onError(Exception(it))
                }
            }
        })

        regFourViewModel.getSecondaryFlagLiveData().reObserve(viewLifecycleOwner, Observer<Boolean> {
            it?.let {
                // Each non-null flag is forwarded to the parent fragment as its loading state.
                baseParentFragment.setLoading(it)
            }
        })
    }

    override fun prefillEmail() {
        // The default gender is set first, then the language table is built, then the keyboard is
        // hidden.
        selectDefaultInterest()
        createLoadingDialog(requireContext())
        KeyboardHelper.instance.hideKeyboard(mainActivity)
    }

    override fun attachTextWatcher() {
        requireView().findViewById<RadioGroup>(ViewIds.rgInterests).setOnCheckedChangeListener(createInterestListener())
    }

    override val layoutResId: Int = R.layout.fragment_reg_four

    override val screenName: String = "fourth screen (enter interested/languages)"

    private fun createInterestListener() = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        val gender = when (checkedId) {
            R.id.rbInterestedFemale -> GenderPreference.FEMALE
            R.id.rbInterestedMale -> GenderPreference.MALE
            R.id.rbInterestedBoth -> GenderPreference.BOTH
            else -> GenderPreference.BOTH
        }
        regFourViewModel.updateGender(gender)
    }

    private fun selectDefaultInterest() {
        // This only acts when the group has buttons. The first child is checked whatever its id,
        // and the stored gender is set to BOTH. If the change listener is already attached,
        // check() fires it too, so the stored gender then follows that first child's id.
        if (requireView().findViewById<RadioGroup>(ViewIds.rgInterests).childCount > 0) {
            requireView().findViewById<RadioGroup>(ViewIds.rgInterests).getChildAt(0).let {
                regFourViewModel.updateGender(GenderPreference.BOTH)
                requireView().findViewById<RadioGroup>(ViewIds.rgInterests).check(it.id)
            }
        }
    }

    private fun createLoadingDialog(context: Context) {
        // The table is cleared before new rows are added, so repeated builds don't stack
        // duplicates.
        requireView().findViewById<TableLayout>(ViewIds.tableLanguages).removeAllViews()
        rowList = buildLanguageRows(3, context)
        rowList.forEachIndexed { i, it ->
            requireView().findViewById<TableLayout>(ViewIds.tableLanguages).addView(it, i)
        }
    }

    private fun buildLanguageRows(amountInRow: Int, context: Context): List<TableRow> {
        var languagesRow = inflateRow()
        val rows = mutableListOf<TableRow>()
        var lastIndex = 0

        // At most 12 cells are shown, and the last cell becomes the more-languages entry. Example:
        // 20 languages give a limit of 12, so 11 languages plus the extra cell. 5 languages give a
        // limit of 4, so 3 languages plus the extra cell.
        val limit = if (regFourViewModel.languages.size > 12) 12 else regFourViewModel.languages.size - 1
        val currentLanguage = regFourViewModel.getCurrentLanguageName()
        // The current language is selected on the first build only; later builds keep the user's choice
        if (!currentLanguagePreselected) {
            currentLanguagePreselected = true
            // Only an unselected match is toggled, so a current language that is already selected
            // isn't deselected.
            regFourViewModel.languages.firstOrNull { it.languageEntity.code == currentLanguage && !it.selected }?.let {
                regFourViewModel.toggleLanguage(it)
            }
        }
        // Selected languages come first
        regFourViewModel.languages.sortedWith(compareBy {
            // false sorts before true, so selected entries lead. The sort is stable, so each group
            // keeps the view model's order.
            !it.selected
        }).subList(0, limit).forEachIndexed { i, it ->
            lastIndex = i + 1
            // For a limit of 12 this is i = 11. The cell gets id 12 and a listener that opens the
            // dialog instead of toggling.
            if (lastIndex == limit) {
                // The last cell opens the full language list instead of showing a language
                val moreLanguages = LanguageSelectionEntity(LanguageEntity("", context.getString(R.string.MORE_LANGUAGES)), false)
                languagesRow.addView(createLanguageView(lastIndex, moreLanguages, createSelectListener(moreLanguages, context), context))
            } else {
                languagesRow.addView(createLanguageView(i, it, context))
            }

            // A row is added to the result once it holds amountInRow cells, and a final partial row
            // after the loop; 12 cells at 3 per row give four rows.
            if (lastIndex % amountInRow == 0) {
                rows.add(languagesRow)
                languagesRow = inflateRow()
            }
        }
        // For example, a limit of 4 at 3 per row leaves one cell here, which gives a second row
        // holding one cell.
        if (languagesRow.childCount > 0) {
            rows.add(languagesRow)
        }
        return rows
    }

    private fun inflateRow() = layoutInflater.inflate(R.layout.table_row_languages, null) as TableRow

    private fun createLanguageView(index: Int, entity: LanguageSelectionEntity, context: Context): TextView = createLanguageView(index, entity, createClickListener(entity, context), context)

    private fun createLanguageView(index: Int, entity: LanguageSelectionEntity, listener: View.OnClickListener, context: Context): TextView {
        val view = TextView(fragmentContext, null, 0, R.style.RoundedTextViewWithBG)
        // Only the text color marks selection: active for selected, inactive otherwise.
        if (entity.selected) {
            setSelectedColor(view, context)
        } else {
            setUnselectedColor(view, context)
        }
        // The id is the cell's position in the table and isn't tied to the language.
        view.id = index
        view.text = entity.languageEntity.language
        view.setOnClickListener(listener)

        return view
    }

    private fun createClickListener(entity: LanguageSelectionEntity, context: Context) = View.OnClickListener { view ->
        handleLanguageClick(entity, false, view, context)
    }

    private fun createSelectListener(entity: LanguageSelectionEntity, context: Context) = View.OnClickListener { view ->
        handleLanguageClick(entity, true, view, context)
    }

    private fun handleLanguageClick(entity: LanguageSelectionEntity, openDialog: Boolean, view: View?, context: Context) {
        // A null view is only logged, and neither the toggle nor the dialog happens.
        if (view == null) {
            Timber.e("Unable to process click on '$entity' view. View is null")
        } else {
            if (openDialog) {
                showLanguageDialog()
            } else {
                selectLanguage((view as TextView), entity, context)
            }
        }
    }

    private fun showLanguageDialog() {
        // The dialog gets dialogDataSource so it can read the current languages and write back its
        // selection.
        LanguageSelectFragment.newInstance(dialogDataSource).show(childFragmentManager, "language_selection_dialog_tag")
    }

    private fun selectLanguage(t: TextView, entity: LanguageSelectionEntity, context: Context) {
        // The color is chosen from entity.selected after the toggle, so the cell shows whatever
        // state toggleLanguage leaves on that entity. The table order isn't rebuilt here.
        regFourViewModel.toggleLanguage(entity)
        if (entity.selected) {
            setSelectedColor(t, context)
        } else {
            setUnselectedColor(t, context)
        }
    }

    private fun setSelectedColor(t: TextView, context: Context) = t.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextActive))

    private fun setUnselectedColor(t: TextView, context: Context) = t.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextInactive))

    private val dialogDataSource: ValueAccessor<List<LanguageSelectionEntity>> by lazy {
        object : ValueAccessor<List<LanguageSelectionEntity>> {
            override fun getValue(): List<LanguageSelectionEntity> = regFourViewModel.languages

            override fun setValue(data: List<LanguageSelectionEntity>) {
                // The selection is stored first. The table is rebuilt only when fragmentContext is
                // non-null; otherwise only the view model changes.
                regFourViewModel.updateSelection(data)
                createLoadingDialog(fragmentContext ?: return)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

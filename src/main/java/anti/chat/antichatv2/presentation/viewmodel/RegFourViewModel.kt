/*
 * Backs the registration step where the user picks a gender preference and one or more languages.
 * The language list is loaded once in init from LanguageListProvider, with each entry wrapped as
 * unselected. After that the list itself stays fixed, and only each entry's selected flag changes.
 * Every gender or selection change calls refreshButtonState, which enables the button when the
 * gender is a GenderPreference value and at least one language is selected. proceedRegistration
 * sends the gender and the selected languages through RegisterInterestsLanguages. It reports
 * success as an empty string in errorLiveData.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.provider.LanguageListProvider
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.LanguageEntity
import anti.chat.antichatv2.domain.entity.LanguageSelectionEntity
import anti.chat.antichatv2.domain.entity.selected
import anti.chat.antichatv2.domain.model.GenderPreference
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.usecase.registration.RegisterInterestsLanguages
import anti.chat.antichatv2.presentation.application.MainApplication
import timber.log.Timber

class RegFourViewModel(mainApplication: MainApplication) : BaseFormViewModel(mainApplication) {

    var selectedGender = GenderPreference.BOTH

    private val languageRepository = RegisterInterestsLanguages()

    /**
     * Created on first use, which happens when languageSource is first read during init.
     */
    private val separatorStore : Converter<String, LanguageEntity?>
        by lazy(SeparatorFactory)

    private val languageSource : Supplier<List<LanguageEntity>>
        by lazy { LanguageListProvider(application.resources, separatorStore) }

    var languageEntities : List<LanguageSelectionEntity>
        private set

    /** The languages with their selection, as the screen lists them. */
    val languages: List<LanguageSelectionEntity> get() = languageEntities

    init {
        buttonEnabledLiveData.value = false
        languageEntities = languageSource.get()
            .map { LanguageSelectionEntity(it, false) }
        // Must come after languageEntities is assigned, since refreshButtonState reads it; it
        // replaces the false set above with the computed state.
        updateGender(selectedGender)
    }

    fun updateGender(gender: GenderPreference) {
        selectedGender = gender
        refreshButtonState()
    }

    fun updateSelection(newSelectionStateList: List<LanguageSelectionEntity>) {
        for (newSelection in newSelectionStateList) {
            // Matches on languageEntity only; the first match wins, and updates with no match are
            // skipped.
            val existing = languageEntities.firstOrNull{it.languageEntity == newSelection.languageEntity }
            existing?.selected = newSelection.selected
        }
        refreshButtonState()
    }

    open fun refreshButtonState() {
        val genderFound = GenderPreference.values().contains(selectedGender)
        buttonEnabledLiveData.value = genderFound && languageEntities.any { it.selected }
    }

    fun toggleLanguage(languageEntity: LanguageSelectionEntity) {
        // A value not found in the list leaves both the selection and the button state unchanged.
        val index = languageEntities.indexOf(languageEntity)
        if (index != -1) {
            languageEntities[index].selected = !languageEntities[index].selected
            refreshButtonState()
        }
    }

    private fun filterSelectedLanguages(): List<LanguageSelectionEntity> {
        return languageEntities.filter{it.selected}
    }

    fun getCurrentLanguageName(): String {
        return deviceInfoReader.currentLanguage
    }

    override fun proceedRegistration() {
        launchAsync {
            // Stays true until the result has been written to errorLiveData below.
            progressLiveData.value = true
            Timber.i("Processing interests and language registration")
            val result = languageRepository.registerInterestAndLanguages(
                selectedGender,
                filterSelectedLanguages(),
                parseServerCalls,
                serverCalls,
                inboundMapper,
                sessionRepository
            )
            // For example, a non-OK code yields "Error code: " followed by that code's message.
            errorLiveData.value = if (result == ResultCode.OK) {
                Timber.i("finished fourth screen (interested/languages)")
                ""
            } else {
                Timber.e("Interests and language registration failed with response [${result}]")
                "Error code: ${result.message}"
            }
            progressLiveData.value = false
        }
    }

}

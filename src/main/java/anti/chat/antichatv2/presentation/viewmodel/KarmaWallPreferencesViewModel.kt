/*
 * Builds the list of gifts a user can pick for their karma wall and saves the user's choice. Each
 * gift type becomes an element state with its selection taken from the current profile's security
 * settings, a name from the application's converter and a high-quality image, delivered through
 * LiveData. Saving runs in the background and keeps only the selected gift types.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import timber.log.Timber

class KarmaWallPreferencesViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {

    val labelResolver: Converter<GiftType, String> by lazy {
        application.giftTypeToNameConverter
    }

    /**
     * The flow emits a single list of all gift types, so the whole list is built in one pass when
     * the LiveData is first observed.
     */
    val karmaWallLiveData: LiveData<List<KarmaWallElementState>> by lazy {
        (
                flowOf(GiftType.values().toList())
                        .map {
                            it.map { giftType ->
                                val gifts = sessionRepository.getCurrentProfile()?.securitySettingsEntity?.karmaWallArtifactList

                                KarmaWallElementState(
                                        giftSelectionState = GiftSelectionState(
                                                giftType = giftType,
                                                isSelected = gifts?.contains(giftType) == true
                                        ),
                                        giftName = labelResolver.convert(giftType),
                                        giftImage = getGiftImageRenderer().render(
                                                item = GiftImageEntity(
                                                        giftType = giftType,
                                                        imageResolutionType = QualityLevel.HIGH
                                                )
                                        )
                                )
                            }
                        }
        ).distinctUntilChanged().asLiveData()
    }

    fun savePreferences(giftSelectionStateList: List<GiftSelectionState>) {
        // Work runs on the IO dispatcher, so the caller returns before anything is saved.
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            Timber.d("Saving new karma wall selection state: [$giftSelectionStateList]")
            val currentProfile = sessionRepository.getCurrentProfile()
            // Without a current profile the selection is dropped.
            if (currentProfile != null) {
                val selectedKarmaWallArtifacts = giftSelectionStateList
                        .filter { it.isSelected }
                        .map { it.giftType }
                // Only the artifact list changes, and the other security settings are copied as
                // they are. For example, states A selected, B not and C selected store [A, C].
                val updatedSecuritySettings = currentProfile.securitySettingsEntity.copy(
                        karmaWallArtifactList = selectedKarmaWallArtifacts
                )
                sessionRepository.login(updatedSecuritySettings)
            }
        }
    }

}

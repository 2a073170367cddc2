/*
 * Loads the current profile's security settings once, keeps an editable copy beside the loaded
 * one, and saves the copy through localPreferences only if it differs. The setters replace the
 * whole editable entity with a changed copy, and updateSecurityPreferences compares it against the
 * loaded values.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity
import anti.chat.antichatv2.presentation.application.MainApplication
import timber.log.Timber

class PrivacySecuritySettingsViewModel(
    application: MainApplication
) : BaseAuthenticatedViewModel(application) {

    /**
     * Baseline from the profile; it stays null if the load has not finished or no profile exists.
     */
    private var savedSettings: SecuritySettingsEntity? = null

    private var settings: SecuritySettingsEntity? = null

    init {
        launchAsync(false) {
            savedSettings = sessionRepository.getCurrentProfile()?.securitySettingsEntity
            settings = savedSettings
        }
    }

    fun getThumbnailLiveData(): SecuritySettingsEntity? {
        return settings
    }

    fun setHideLastSeen(value: Boolean) {
        // While settings is still null, ?.copy keeps it null, so this setter and the two below do
        // nothing until the load completes.
        settings = settings?.copy(acceptAllRequests = value)
    }

    fun setHideReadReceipts(value: Boolean) {
        settings = settings?.copy(isDeletedAfterInactivity = value)
    }

    fun setExpiryTime(value: Long) {
        settings = settings?.copy(minKarma = value)
    }

    /**
     * Stores the edited settings only when they differ from the ones loaded at start.
     */
    suspend fun updateSecurityPreferences() {
        // Both entities are compared with ==, and savedSettings is never updated after a save, so
        // a later call still compares against the values loaded at start.
        if (settings == savedSettings) {
            Timber.d("No changes in security and privacy settings, not updating it")
        } else {
            Timber.d("Security and privacy settings changed, updating it")
            settings?.let {
                localPreferences.login(it.copy())
            }
        }
    }
}

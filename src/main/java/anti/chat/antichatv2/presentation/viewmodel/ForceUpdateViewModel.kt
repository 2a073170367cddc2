/*
 * Builds a store link from the settings' terms URL plus the given package name, and chooses an
 * update if that package equals the configured environment or a migration otherwise. It exposes
 * the stored profile as LiveData, remembers a chosen recovery method, and runs a password-reset
 * request in the background. The reset request publishes its result code wrapped in a
 * ConsumableEvent.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.model.PasswordResetEntity
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.usecase.RecoverPasswordUseCase
import anti.chat.antichatv2.presentation.application.MainApplication

class ForceUpdateViewModel(

    private val packageName: String,

    application: MainApplication

) : BaseViewModel(application) {

    /**
     * Null until setRecoveryMethod is called; the value is only stored here and is not passed to
     * the reset request.
     */
    private var recoveryMethod: ForceUpdateViewModel.RecoveryMethod? = null

    enum class RecoveryMethod { VIA_EMAIL, VIA_PHONE; }

    private val recoverPasswordUseCase by lazy { RecoverPasswordUseCase() }

    private val recoveryResult by lazy { MutableLiveData<ConsumableEvent<ResultCode>>() }

    private val authentication by lazy {
        // The mapping returns each profile as it is, so observers get exactly what the preferences
        // flow emits.
        Transformations.map(localPreferences.observeProfile().asLiveData()) {
            it
        }
    }

    private val updateUrl: String = run {
        // Plain concatenation with no separator added, e.g. base "A" and package "b.c" give
        // "Ab.c".
        appSettings.termsUrl + packageName
    }

    // The same package means an update, another one a move to a new app
    private val updateType: UpdateType = run {
        if (appSettings.environment == packageName) UpdateType.APP_UPDATE else UpdateType.APP_MIGRATION
    }

    enum class UpdateType { APP_UPDATE, APP_MIGRATION }

    fun getUpdateType(): UpdateType = updateType

    fun getRecoveryMethod() = recoveryMethod

    val updateStatus: LiveData<ConsumableEvent<ResultCode>> get() = recoveryResult

    val storeUrl: String get() = updateUrl

    val userLiveData: LiveData<AuthenticationEntity?> get() = authentication

    fun setRecoveryMethod(method: RecoveryMethod) {
        recoveryMethod = method
    }

    fun sendPasswordResetRequest(passwordResetEntity: PasswordResetEntity) {
        launchAsync(true) {
            val recoverPassword = recoverPasswordUseCase.recoverPassword(
                    passwordResetEntity,
                    parseServerCalls,
                    serverCallProvider,
                    jsonMapper,
                    appSettings
            )
            // Assigned through value rather than postValue, and LiveData only accepts value on the
            // main thread.
            recoveryResult.value = ConsumableEvent(recoverPassword)
        }
    }
}

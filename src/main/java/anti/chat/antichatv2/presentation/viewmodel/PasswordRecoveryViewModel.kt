/*
 * Validates an email or phone entered for password recovery and runs the recovery request,
 * publishing its result code. The value lives in a mutable field the screen can read and replace.
 * The recovery method strips leading plus signs and stops silently if neither validator accepts
 * the rest. Otherwise it starts async work that builds the request entity and hands it, with the
 * base view model's server, mapping and settings dependencies, to the use case.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.model.PasswordResetEntity
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.usecase.RecoverPasswordUseCase
import anti.chat.antichatv2.domain.validation.Validator
import anti.chat.antichatv2.presentation.application.MainApplication

class PasswordRecoveryViewModel(
    private var emailOrPhone: String?,
    mainApplication: MainApplication
) : BaseViewModel(mainApplication) {
    private val useCaseLazy by lazy {
        RecoverPasswordUseCase()
    }
    private val recoveryResultData = MutableLiveData<ResultCode>()

    val createThumbnailLiveData: LiveData<ResultCode>
        get() = recoveryResultData

    fun getEmailOrPhone(): String? = emailOrPhone

    fun setEmailOrPhone(emailOrPhone: String?) {
        this.emailOrPhone = emailOrPhone
    }

    fun recoverPassword() {
        // Strip leading "+" signs before validating
        while (emailOrPhone?.startsWith("+") == (true)) {
            emailOrPhone = emailOrPhone?.substring(1)
        }
        // Invalid or null input returns without publishing any result, so observers receive
        // nothing.
        if (!isValidEmailOrPhone(emailOrPhone)) {
            return
        }
        launchAsync(true) {
            val passwordResetEntity = PasswordResetEntity(emailOrPhone)
            val resultCode = useCaseLazy.recoverPassword(
                passwordResetEntity,
                this@PasswordRecoveryViewModel.parseServerCalls,
                this@PasswordRecoveryViewModel.serverCallProvider,
                this@PasswordRecoveryViewModel.jsonMapper,
                this@PasswordRecoveryViewModel.appSettings
            )
            recoveryResultData.setValue(resultCode)
        }
    }

    /**
     * Null fails; otherwise passing either the email or the phone check is enough.
     */
    private fun isValidEmailOrPhone(emailOrPhone: String?): Boolean =
        emailOrPhone != null && (Validator.isEmailValid(emailOrPhone) || Validator.isPhoneValid(emailOrPhone))
}

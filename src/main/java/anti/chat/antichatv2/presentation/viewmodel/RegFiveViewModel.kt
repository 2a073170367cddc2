/*
 * Drives a registration step that collects an email. updateEmail stores the text and passes its
 * validity to buttonEnabled(). proceedRegistration re-checks it and calls RegisterEmailUseCase
 * with dependencies inherited from BaseFormViewModel, then hands entityToDataMapper an empty
 * string on OK or the result's message otherwise. accountNames lists device account names from an
 * AccountsProvider created on first use.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.accounts.Account
import anti.chat.antichatv2.domain.result.status.ResultCode as ResultStatus
import anti.chat.antichatv2.domain.entity.EmailEntity
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.usecase.registration.RegisterEmailUseCase
import anti.chat.antichatv2.domain.validation.Validator
import anti.chat.antichatv2.data.provider.AccountsProvider
import anti.chat.antichatv2.presentation.application.MainApplication

class RegFiveViewModel(mainApplication: MainApplication) : BaseFormViewModel(mainApplication) {

    /**
     * Holds the latest text from updateEmail; proceedRegistration reads it when its job runs, not
     * when it is called.
     */
    var email = ""

    /** Named apart from getAccountsSource() below, which returns it. */
    @get:JvmName("accountsSourceLazy")
    private val accountsSource by lazy { AccountsProvider(mainApplication) }

    private val registrationStore = RegisterEmailUseCase()

    override fun proceedRegistration() {
        launchAsync(false) {
            // An invalid email ends the job without passing any result on.
            if (validateEmail(email)) {
                val registrationResult = registrationStore.registerEmail(
                        EmailEntity(email), localPreferences, parseServerCalls, serverCallProvider,
                        inboundMapper, jsonMapper, appSettings)
                // An empty message means the registration succeeded.
                val errorMessage = if (registrationResult === ResultStatus.OK) {
                    ""
                } else {
                    registrationResult.message
                }
                entityToDataMapper.a(errorMessage)
            }
        }
    }

    private fun validateEmail(email: String): Boolean {
        return Validator.isEmailValid(email)
    }

    fun updateEmail(email: String) {
        this.email = email
        buttonEnabled().a(validateEmail(email))
    }

    fun accountNames(): List<String> {
        // Maps each Account to its name, in the order the provider returns them.
        return getAccountsSource().get().map { it.name }
    }

    private fun getAccountsSource(): Supplier<List<Account>> {
        return accountsSource
    }
}

/*
 * Runs the registration step where the user enters a password, keeping the field and the view
 * model's password in step and reporting the outcome to the registration flow. The view model is
 * created lazily from regTwoViewModelFactory, which initViewModel builds from the
 * username_data_bus argument. Touching viewModel before initViewModel has run therefore throws on
 * the uninitialized lateinit factory. Typing pushes the trimmed text into the view model, and
 * observeViewModel routes four LiveData streams to step results, the parent's loading state, the
 * local progress view and the inline error text.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.domain.accessor.ValueGetter
import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.application.analytics.CrashlyticsReporter
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.factory.UsernameViewModelFactory
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_reg_two.*
import timber.log.Timber

class PasswordFragment : RegistrationStepFragment() {

    override val layoutResId: Int get() = R.layout.fragment_reg_two

    override val screenName: String get() = "second screen (enter password)"

    override fun getRegistrationType(): RegistrationStep = PasswordRoute.passwordType

    override fun submitStep() = viewModel.proceedRegistration()

    private lateinit var regTwoViewModelFactory: UsernameViewModelFactory

    /**
     * The lazy block runs once, on first access, and reads the lateinit factory at that moment.
     */
    private val viewModel by lazy {
        val result =
            ViewModelProviders.of(
                this,
                regTwoViewModelFactory
            )[PasswordRoute.screenClass]
        result
    }

    override fun initViewModel() {
        // Checks the argument in three stages, each throwing IllegalStateException: the bundle or
        // key is missing, the value is not a ValueGetter, or its getValue() result is not a
        // String. The unchecked cast to ValueGetter<String> happens only after all three pass.
        val usernameDataBus = (arguments?.run {
            this.getSerializable("username_data_bus")
        } ?: throw IllegalStateException("[username_data_bus] bundle must be provided to [${javaClass.simpleName}] fragment")
        ).let {
            if (it !is ValueGetter<*>)
                throw IllegalStateException("[username_data_bus] bundle must be of type ${ValueGetter::class.java.simpleName} in [${javaClass.simpleName}] fragment")
            it
        }.let {
            if (
                it.getValue() !is String
            )
                throw IllegalStateException("[username_data_bus] bundle argument must provide data of ${String::class.java.simpleName} class.")
            it as ValueGetter<String>
        }

        val application = mainActivity?.application
        // As in the other steps, the cast throws if the application is null or not a
        // MainApplication.
        regTwoViewModelFactory =
            UsernameViewModelFactory(usernameDataBus, application as MainApplication)
    }

    override fun prefillEmail() {
        viewModel.let {
            etPasswordReg.setText(it.password)
        }
        tvPasswordError.visibility = View.GONE
        // Hides any old error and gives the password field focus with the keyboard.
        KeyboardHelper.requestKeyboardFocus(etPasswordReg, requireContext())
    }

    override fun observeViewModel() {
        viewModel.getSecondaryTextLiveData().reObserve(viewLifecycleOwner, Observer { message ->
            message?.let {
                when {
                    // An empty message is success, any other non-null text fails the step with
                    // that text, and null is ignored.
                    it == "" -> stepProcessedCallback(Unit)
                    else -> stepProcessedCallback(Exception(it))
                }
            }
        })

        viewModel.getSecondaryFlagLiveData().reObserve(viewLifecycleOwner, Observer<Boolean> {
            it?.let { baseParentFragment.setLoading(it) }
        })

        viewModel.getPrimaryFlagLiveData().reObserve(viewLifecycleOwner, Observer<Boolean> {
            // A null flag is skipped, leaving the progress view as it was.
            val progress: Boolean = it ?: return@Observer
            setProgressVisible(progress, progressPassword)
        })

        viewModel.getPrimaryTextLiveData().reObserve(viewLifecycleOwner, Observer { message ->
            message?.let {
                showError(it, tvPasswordError)
            }
        })
    }

    override fun showSavedEmail() {
        etPasswordReg?.setText(viewModel.password)
    }

    override fun saveEmailToViewModel() {
        // Unlike the text watcher, this stores the text untrimmed, and stores an empty string when
        // the field or its text is null.
        viewModel.updatePassword(etPasswordReg?.text?.toString() ?: "")
    }

    override fun attachTextWatcher() {
        etPasswordReg.addTextChangedListener(createPasswordWatcher())
    }


    private fun createPasswordWatcher(): TextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }

            // Each keystroke hides the error and stores the trimmed text. Any exception is
            // printed, logged to Timber and reported to Crashlytics instead of escaping the
            // listener.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    tvPasswordError.visibility = View.GONE
                    s.toString().trim().run {
                        viewModel.updatePassword(this)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Timber.d("Error checking password: ${e.message}")
                    CrashlyticsReporter.logError("Error checking password: ${e.message}")
                }
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The bus is stored under the same key that initViewModel reads, so a fragment built any
         * other way fails there.
         */
        fun newInstance(usernameDataBus: ValueGetter<String>) =
            PasswordFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("username_data_bus", usernameDataBus)
                }
            }
    }
}

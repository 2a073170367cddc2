/*
 * Lets a user ask for a password reset by email or phone. The fragment's "email" argument seeds a
 * StringIdViewModelFactory in onCreate, which must run before the lazy view model is first read.
 * onActivityCreated then wires the submit button and text watcher, subscribes to result and
 * loading state, and prefills the field. Submitting copies the field into the view model and
 * starts recovery. The returned code leads to a confirm dialog, an inline error, or a toast
 * followed by closing the screen.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.factory.StringIdViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.loading
import anti.chat.antichatv2.presentation.views.customView.ViewTag
import fm.chatty.R
import anti.chat.antichatv2.presentation.application.logging.Logger

class ForgotPasswordFragment() : BaseFragment2(), ViewTag {

    override val screenName: String = "password_recovry"

    override val layoutResId: Int = R.layout.fragment_password_recovery

    private lateinit var passwordRecoveryViewModelFactory: StringIdViewModelFactory

    /**
     * Built on first access with the factory from onCreate; reading it before onCreate runs would
     * hit the uninitialized lateinit factory.
     */
    private val viewModel by lazy {
        Logger.debug("Initializing ViewModel")
        ViewModelProviders.of(this, passwordRecoveryViewModelFactory).get(passwordRecoveryViewModelClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val emailOrLogin = arguments?.getString("email")
        val app = this.mainActivity?.application as MainApplication
        this.passwordRecoveryViewModelFactory = StringIdViewModelFactory(emailOrLogin, app)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupListeners()
        observeViewModel()
        prefillEmail()
    }

    // Prefill only a value that contains "@" or has no letters
    private fun prefillEmail() {
        viewModel.getEmailOrPhone()?.let {
            if (it.contains("@") || !it.any { letter -> letter.isLetter() }) {
                requireView().findViewById<EditText>(ViewIds.etRecoveryEmailOrPhone).setText(it)
            }
        }
    }

    private fun observeViewModel() {
        // OK and the two invalid-input codes return early; any other code, including null, falls
        // through to the toast and closeScreen below.
        viewModel.createThumbnailLiveData.reObserve(this, Observer { result ->
            result?.let { result ->
                when (result) {
                    ResultCode.OK -> {
                        // The dialog is not cancelable, so the screen closes only through the
                        // confirm callback; without a context nothing is shown.
                        val dialog = this.context?.let { context ->
                            DialogFactory(context)
                        }?.createConfirmDialog(
                            titleRes = null,
                            messageRes = R.string.RECOVER_PW_SUCCESS,
                            cancelable = false,
                            onConfirmed = {
                                this@ForgotPasswordFragment.dialog?.cancel()
                                closeScreen()
                            })

                        dialog?.show()
                        return@Observer
                    }
                    ResultCode.ERROR_PHONE_INVALID -> {
                        showError(getString(R.string.INVALID_PHONE)); return@Observer
                    }
                    ResultCode.ERROR_INVALID_EMAIL -> {
                        showError(getString(R.string.EMAIL_INVALID))
                        return@Observer
                    }
                    else -> {
                    }
                }
            }
            Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show()
            closeScreen()
        })

        viewModel.loading.reObserve(viewLifecycleOwner, Observer {
            // Null counts as not loading, so the loading dialog is hidden.
            if (it != null && it) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })
    }

    /**
     * Both lookups hit the same TextView, which stays visible until the text watcher below hides
     * it on the next edit.
     */
    private fun showError(message: String) {
        requireView()
            .findViewById<TextView>(ViewIds.tvPwRecoveryError)
            .visibility = View.VISIBLE

        requireView()
            .findViewById<TextView>(ViewIds.tvPwRecoveryError)
            .text = message
    }

    fun setupListeners() {
        requireView().findViewById<Button>(ViewIds.btnRecoverSubmit).setOnClickListener {
            requireView()
                .findViewById<EditText>(ViewIds.etRecoveryEmailOrPhone)
                .let {
                    // The typed text is stored first, so recoverPassword runs after the view model
                    // holds the current field value.
                    viewModel.setEmailOrPhone(it.text.toString())
                    viewModel.recoverPassword()
                }
        }

        requireView().findViewById<EditText?>(ViewIds.etRecoveryEmailOrPhone)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit hides the message set by showError, so an old error does not stay next
                // to changed input.
                requireView().findViewById<TextView>(ViewIds.tvPwRecoveryError).visibility = View.GONE
            }

        })
    }

    companion object {

        /**
         * Stores the value under the "email" key that onCreate reads back; a null email is stored
         * as is.
         */
        fun newInstance(email: String?): ForgotPasswordFragment {
            val myFragment = ForgotPasswordFragment()

            val args = Bundle()
            args.putString("email", email)
            myFragment.arguments = args

            return myFragment
        }
    }
}

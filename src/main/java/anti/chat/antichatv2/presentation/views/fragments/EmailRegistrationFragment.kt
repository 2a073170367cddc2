/*
 * Runs the email step of registration by tying the email field to RegFiveViewModel and passing its
 * results up to the parent pager. Each keystroke goes through the text watcher into updateEmail,
 * and submitStep asks the view model to proceed. Three observers then turn the view model's output
 * into UI: secondary text becomes success or error on stepProcessedCallback, primary text drives
 * the inline error label, and the secondary flag drives the parent's loading state. The factory is
 * built in onCreate, so it exists before the base class's initialization sequence calls
 * initViewModel. The email lives on the view model, so it outlasts a destroyed and rebuilt view.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.viewmodel.RegFiveViewModel
import anti.chat.antichatv2.presentation.factory.ContactsViewModelFactory

import timber.log.Timber
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_reg_five.*

private val VIEW_MODEL = RegFiveViewModel::class.java
private val EMAIL_TYPE = RegistrationStep.EMAIL

class EmailRegistrationFragment : RegistrationStepFragment() {

    private lateinit var regFiveViewModel: RegFiveViewModel
    private lateinit var regFiveViewModelFactory: ContactsViewModelFactory

    override val screenName = "fifth screen (enter email)"

    override val layoutResId = R.layout.fragment_reg_five

    override fun getRegistrationType(): RegistrationStep = EMAIL_TYPE

    /**
     * Relies on the factory set in onCreate; the provider is scoped to this fragment, so a rebuilt
     * view gets the same view model and its stored email.
     */
    override fun initViewModel() {
        regFiveViewModel = ViewModelProviders.of(this, regFiveViewModelFactory)
            .get(VIEW_MODEL)
    }

    override fun submitStep() {
        regFiveViewModel.proceedRegistration()
    }

    override fun observeViewModel() {
        // Secondary text is read as a result: null is ignored, an empty string means success, and
        // any other text is an error. The error is always reported first and then compared,
        // ignoring case, with two ResultCode messages to pick a dialog. For example, the
        // taken-email message gives onError plus an EmailTakenFragment for the current email,
        // while an unmatched message is only reported.
        regFiveViewModel.getSecondaryTextLiveData().reObserve(viewLifecycleOwner, Observer {
            if (it != null){
                if (it != "") {
                    stepProcessedCallback.onError(Exception(it))
                    if (it.equals(ResultCode.ERROR_EMAIL_TAKEN.message, ignoreCase = true)){
                        showDialog(EmailTakenFragment.newInstance(regFiveViewModel.email))
                    } else if (it.equals(ResultCode.ERROR_INVALID_EMAIL.message, ignoreCase = true)){
                        // With no context the invalid-email dialog is skipped, but the error was
                        // already reported above.
                        getFragmentContext()?.let {
                            val dialogFactory = DialogFactory(it)
                            dialogFactory
                                .createMessageDialog(R.string.PLEASE_ENTER_VALID_EMAIL)
                                ?.show()
                        }
                    }
                } else {
                    stepProcessedCallback.onSuccess(Unit)
                }
            }
        })
        // Null or empty text uses GONE, so the label takes no layout space.
        regFiveViewModel.getPrimaryTextLiveData().reObserve(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                tvEmailError.visibility = View.VISIBLE
                tvEmailError.text = it
            } else {
                tvEmailError.visibility = View.GONE
            }
        })
        regFiveViewModel.getSecondaryFlagLiveData().reObserve(viewLifecycleOwner, Observer {
            if (it != null) {
                baseParentFragment.setLoading(it)
            }
        })
    }

    /**
     * Account names are used only when the view model holds no email, so typed or restored input
     * wins; with no accounts the email becomes empty. The watcher is already attached by this
     * point, so setText below sends the same value through updateEmail again.
     */
    override fun prefillEmail() {
        if (regFiveViewModel.email.isEmpty()) {
            val accountNameList = regFiveViewModel.accountNames()
            val firstEmail = if (accountNameList.isNotEmpty())
                accountNameList[0]
            else
                ""
            regFiveViewModel.updateEmail(firstEmail)
        }
        etEmailReg.setText(
            regFiveViewModel.email
        )
        KeyboardHelper
            .requestKeyboardFocus(etEmailReg, requireContext())
    }

    override fun attachTextWatcher() {
        etEmailReg.addTextChangedListener(
            createEmailWatcher()
        )
    }

    override fun showSavedEmail() {
        etEmailReg?.setText(
            regFiveViewModel.email
        )
    }

    /**
     * Runs from the base onDestroyView; if the field is unavailable, an empty string replaces the
     * stored email.
     */
    override fun saveEmailToViewModel() {
        val saveEmail = etEmailReg?.text?.toString() ?: ""
        regFiveViewModel.email = saveEmail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViewModel. A null activity makes this cast throw.
        regFiveViewModelFactory = ContactsViewModelFactory(getMainActivity()?.application as MainApplication)
    }

    private fun createEmailWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            /**
             * Failures are only logged, so a bad update never interrupts typing.
             */
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    regFiveViewModel.updateEmail(text.toString())
                } catch (e: Exception) {
                    Timber.e("Email check fail in fragment: ${e.message}")
                }
            }
        }
    }

    companion object {

        fun create(): EmailRegistrationFragment {
            return EmailRegistrationFragment()
        }
    }
}

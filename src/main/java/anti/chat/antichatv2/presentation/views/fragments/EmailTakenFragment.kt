/*
 * Tells the user that an entered email is already registered, then offers a password reset or a
 * return to enter another email. newInstance stores the email under the "email" argument key, and
 * onCreate reads that same key to build the factory for EmailViewModel. The view model is created
 * lazily and is first read when the label and buttons are set up.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.UsernameViewModelFactory2
import anti.chat.antichatv2.presentation.views.fragments.ForgotPasswordFragment as PasswordRecoveryFragment
import anti.chat.antichatv2.presentation.viewmodel.EmailViewModel
import timber.log.Timber
import fm.chatty.R

class EmailTakenFragment : BaseFragment2() {

    companion object {
        /**
         * The key "email" must match the one read in onCreate, or the factory gets the fallback
         * value instead.
         */
        fun newInstance(email: String): EmailTakenFragment {
            val emailTakenFragment = EmailTakenFragment()
            val bundle = Bundle()
            bundle.putString("email", email)
            emailTakenFragment.arguments = bundle
            return emailTakenFragment
        }
    }

    private lateinit var emailTakenViewModelFactory: UsernameViewModelFactory2

    /**
     * Requires emailTakenViewModelFactory from onCreate, so it must not be read before onCreate
     * has run.
     */
    private val viewModel: EmailViewModel by lazy {
        Timber.i("Initializing IntroViewPagerFragment ViewModel")
        ViewModelProviders.of(this, emailTakenViewModelFactory).get(EmailTakenViewModelClass.viewModelClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = arguments?.getString("email") ?: ""
        emailTakenViewModelFactory = UsernameViewModelFactory2(email, mainActivity?.application as MainApplication)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Both calls use requireView(), so the view must already be created at this point.
        setupButtons()
        setEmailTakenLabel()
        super.onActivityCreated(savedInstanceState)
    }
    private fun setEmailTakenLabel() {
        val emailTakenLabel = getString(R.string.REG_EMAIL_TAKEN)
        val textView = requireView().findViewById<TextView>(ViewIds.tvEmailTakenLabel)
        // Replaces every "[[[EMAIL]]]" placeholder in the string resource, matching case exactly,
        // with the value the view model returns.
        textView.text = emailTakenLabel.replace("[[[EMAIL]]]", viewModel.createThumbnailLiveData(), false)
    }

    private fun setupButtons() {

        requireView().findViewById<Button>(ViewIds.btnEmailTakenResetPassword).setOnClickListener {
            // The password recovery dialog gets the same value that is shown in the label.
            showDialog(PasswordRecoveryFragment.newInstance(viewModel.createThumbnailLiveData()))
        }

        requireView().findViewById<Button>(ViewIds.btnEmailTakenNewEmail).setOnClickListener {
            closeScreen()
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_email_taken

    override val screenName: String
        get() = "Email taken fragment"
}

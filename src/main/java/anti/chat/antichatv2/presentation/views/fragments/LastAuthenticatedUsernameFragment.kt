/*
 * Asks the user whether to create a new account, showing a previously authenticated username, and
 * offers three choices: go to login, recover a password, or continue registration. onCreate builds
 * a UsernameViewModelFactory3 from the "username" argument. The view model is created lazily from
 * that factory on first access, so onCreate must run before any use of viewModel.
 * onActivityCreated then wires the buttons and fills the label, which is the first place the view
 * model is touched.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.UsernameViewModelFactory3
import anti.chat.antichatv2.presentation.viewmodel.UsernameViewModel
import timber.log.Timber
import fm.chatty.R

class LastAuthenticatedUsernameFragment : BaseFragment2() {
    private lateinit var viewModelFactory: UsernameViewModelFactory3
    private val viewModelLazy =
        lazy {
            Timber.i("Initializing IntroViewPagerFragment ViewModel")
            ViewModelProviders.of(this, viewModelFactory)
                .get(LastAuthenticatedUsernameViewModelClassHolder.getViewModelClass())
        }

    override val layoutResId: Int get() {
        return R.layout.fragment_last_authenticated_username
    }

    override val screenName: String get() {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to an empty string instead of failing.
        val username = arguments?.getString("username") ?: ""
        viewModelFactory = UsernameViewModelFactory3(
            username,
            getMainActivity()?.application as MainApplication
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setupButtons()
        setupUsernameLabel()
        super.onActivityCreated(savedInstanceState)
    }

    private fun setupUsernameLabel() {
        val labelContent = getString(R.string.DO_YOU_WANT_TO_CREATE_NEWACCOUNT)
        requireView().findViewById<TextView>(ViewIds.tvCreateNewAccountLabel).text =
            labelContent.replace("[[[USERNAME]]]", viewModel.createThumbnailLiveData())
    }

    private fun setupButtons() {
        requireView().findViewById<Button>(ViewIds.btnLastUsernameGotoLogin).setOnClickListener {
            showFragment(LoginFragment.newInstance())
        }
        requireView().findViewById<Button>(ViewIds.btnLastUsernameForgotPassword)
            .setOnClickListener {

                // The forgot-password dialog gets the same string that the label shows.
                showDialog(
                    ForgotPasswordFragment.newInstance(viewModel.createThumbnailLiveData())
                )
            }
        requireView().findViewById<Button>(ViewIds.btnUsernameContinueRegistration)
            .setOnClickListener {
                closeScreen()
            }
    }

    private val viewModel: UsernameViewModel
        get() = viewModelLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object LastAuthenticatedUsernameFragmentFactory {
        fun newInstance(username: String): LastAuthenticatedUsernameFragment {
            return LastAuthenticatedUsernameFragment().apply {
                arguments = Bundle().apply {
                    this.putString("username", username)
                }
            }
        }
    }
}

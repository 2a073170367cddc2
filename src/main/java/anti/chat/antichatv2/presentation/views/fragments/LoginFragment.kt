/*
 * Runs the login screen. onCreate reads an optional navigation action and payload from the
 * arguments and builds a view-model factory from them. The LoginViewModel is created lazily
 * through that factory the first time it is used. Once the activity exists, the fragment fills the
 * two fields, attaches click and text listeners, and subscribes to the view model's error, loading
 * and login-result streams. The login button copies both fields into the view model and starts
 * authentication only when neither is empty. Login results go to LoginResultObserver, which picks
 * the next screen.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.model.ClickAction
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.conversation.LoginViewModel
import anti.chat.antichatv2.presentation.factory.ConversationViewModelFactory
import anti.chat.antichatv2.presentation.views.customView.ViewTag
import anti.chat.antichatv2.presentation.views.fragments.ForgotPasswordFragment as PasswordRecoveryFragment
import fm.chatty.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class LoginFragment : BaseFragment2(), ViewTag {

    companion object {

        fun newInstance(): LoginFragment = LoginFragment()

        /**
         * Builds a login screen that remembers where to go after success; payload may be null, and
         * onCreate reads both back under the same keys.
         */
        fun newInstance(
                intentActionType: ClickAction,
                payload: String?
        ): LoginFragment =
                LoginFragment()
                        .apply {
                            // The keys must match the ones read in onCreate; the action is stored
                            // as a Serializable.
                            arguments = Bundle().apply {
                                putSerializable("navigation_intent_type", intentActionType)
                                putString("navigation_payload", payload)
                            }
                        }

    }

    /**
     * Assigned in onCreate; the lazy below reads it, so touching viewModel before onCreate throws
     * an uninitialized-property error.
     */
    private lateinit var loginViewModelFactory: ConversationViewModelFactory

    /**
     * ViewModelProviders.of(this, …) scopes the model to this fragment, so an existing instance is
     * reused and the factory only runs when none exists yet.
     */
    private val viewModelLazy = lazy {
        Timber.i("Initializing ViewModel")
        ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModelClassHolder.viewModelClass)
    }

    internal val viewModel: LoginViewModel by viewModelLazy

    override val layoutResId: Int
        get() = R.layout.fragment_login

    override val screenName: String
        get() = "login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast turns a missing or differently typed argument into null, which is what
        // newInstance() without arguments produces.
        val intentActionType = arguments?.getSerializable("navigation_intent_type") as? ClickAction
        val payload = arguments?.getString("navigation_payload")
        loginViewModelFactory = ConversationViewModelFactory(
                mainActivity?.application as MainApplication,
                intentActionType,
                payload
        )
    }

    /**
     * initElements runs before setListeners, so the synchronous password fill does not fire the
     * text watchers; the username fill finishes later in a job and can fire them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        super.onResume()
        initElements()
        setListeners()
        observeViewModel()
    }

    override fun onDestroyView() {
        KeyboardHelper.hideKeyboard(requireActivity())
        super.onDestroyView()
    }

    private fun initElements() {
        // The username is stored in the view model first and the field then reads it back. The
        // switch to the main dispatcher is needed because views may only be touched on the main
        // thread.
        launchUiJob("lastUsername") {
            // A null result becomes an empty username.
            viewModel.setUsername(viewModel.lastAuthenticatedUsername.await() ?: "")
            withContext(Dispatchers.Main) {
                view?.findViewById<EditText>(ViewIds.etUsernameLogin)?.setText(viewModel.getUsername())
            }
        }
        // The password is filled at once from the view model and does not wait for the username
        // lookup.
        view?.findViewById<EditText>(ViewIds.etPasswordLogin)?.setText(viewModel.getPassword())
    }

    private fun setListeners() {
        view?.findViewById<Button>(ViewIds.btnLogin)?.setOnClickListener(createLoginClickListener())
        view?.findViewById<Button>(ViewIds.btnSignUp)?.setOnClickListener(createSignUpClickListener())
        view?.findViewById<EditText>(ViewIds.etUsernameLogin)?.addTextChangedListener(createTextWatcher())
        view?.findViewById<EditText>(ViewIds.etPasswordLogin)?.addTextChangedListener(createTextWatcher())
        // The recovery dialog is prefilled with whatever is typed in the username field, or null
        // when the view is gone.
        view?.findViewById<TextView>(ViewIds.tvForgotPassword)?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        showDialog(
                                PasswordRecoveryFragment.newInstance(
                                        email = view?.findViewById<EditText>(ViewIds.etUsernameLogin)?.text?.toString()
                                )
                        )
                    }
                }
        )
    }

    private fun observeViewModel() {
        // An error is shown only when consume() yields a non-null value; the empty event posted by
        // the text watcher reaches showLoginError and hides the label.
        viewModel.getErrorMessageLiveData().observe(viewLifecycleOwner, Observer {
            it?.consume()?.let {
                showLoginError(it)
            }
        })
        viewModel.getLoadingLiveData().observe(viewLifecycleOwner, Observer {
            // Comparing with true treats a null value as not loading, so the dialog is hidden.
            if (it == true) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })
        // The observer keeps a reference to this fragment so it can reach the view model, the
        // activity and launchLoginUiJob.
        viewModel.getLoginResult().observe(viewLifecycleOwner, LoginResultObserver(this))
    }

    /** Runs a UI job of this screen (see launchUiJob) for its login result observer. */
    internal fun launchLoginUiJob(jobId: String, block: suspend CoroutineScope.() -> Unit) = launchUiJob(jobId, block)

    private fun showLoginError(errorString: String?) {
        // A null or empty message makes the label INVISIBLE, which keeps its layout space, rather
        // than GONE.
        view?.findViewById<TextView>(ViewIds.tvLoginErorr)?.visibility =
                if (errorString.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        view?.findViewById<TextView>(ViewIds.tvLoginErorr)?.text = errorString
    }

    private fun createTextWatcher(): TextWatcher {
        return object : TextWatcher {
            /**
             * Any edit to either field posts an empty error, which clears a shown login error.
             * setValue is used because text callbacks arrive on the main thread.
             */
            override fun afterTextChanged(itst: Editable?) {
                viewModel.getErrorMessageLiveData().value = ConsumableEvent("")
            }

            override fun beforeTextChanged(itst: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(itst: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
    }

    private fun createSignUpClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                showFragment(RegistrationHolderFragment.newInstance())
            }
        }
    }

    private fun createLoginClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.setUsername(view?.findViewById<EditText>(ViewIds.etUsernameLogin)?.text.toString())
                viewModel.setPassword(view?.findViewById<EditText>(ViewIds.etPasswordLogin)?.text.toString())
                // If either field is empty, nothing happens and no error is shown.
                if (viewModel.getPassword().isNotEmpty() && viewModel.getUsername().isNotEmpty()) {
                    viewModel.authenticate()
                }
            }
        }
    }

}

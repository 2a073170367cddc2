/*
 * Shows the username step of registration: onCreate reads a ValueSetter from the arguments and
 * builds a DataBusViewModelFactory with it, and the RegOneViewModel is fetched lazily from that
 * factory on first use. Each edit of the username field restarts a 500 ms timer. When it fires,
 * its task hides the suggestions and the error and asks the view model to check the trimmed text.
 * The view model's live data then drive the progress bar, error text, suggestion list, a dialog
 * and the parent's loading state, and the secondary text reports success when empty and an
 * Exception otherwise. The fragment must be built through newInstance, since onCreate throws
 * without that argument, and the view model can only be used after onCreate has set the factory.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.accessor.ValueSetter
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.application.analytics.CrashlyticsReporter
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.factory.DataBusViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.SuggestedUsernameAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import anti.chat.antichatv2.presentation.application.logging.Logger
import fm.chatty.R
import java.util.Timer
import java.util.TimerTask

class UsernameFragment : RegistrationStepFragment() {

    /**
     * Tells the base class that this fragment handles the USERNAME step, through RegOneProviders.
     */
    override fun getRegistrationType() = RegOneProviders.usernameType

    /**
     * Spins the random-username icon one full turn about its centre in 300 ms. It is lazy, so one
     * instance is reused on every tap.
     */
    private val spinAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 300L
            interpolator = LinearInterpolator()
        }
    }
    private lateinit var viewModelFactory: DataBusViewModelFactory
    /**
     * Holds the timer of the latest pending username check so onDestroyView can cancel it; the
     * watcher replaces it on each edit.
     */
    private var usernameCheckTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when the fragment was created without newInstance, because the factory below
        // cannot be built without the data bus.
        val dataBus = arguments?.getSerializable("username_data_bus")
            ?: throw IllegalStateException("[username_data_bus] bundle must be provided to [${javaClass.simpleName}] fragment")

        if (dataBus !is ValueSetter<*>) throw IllegalStateException("[username_data_bus] bundle must be of type ${ValueSetter::class.java.simpleName} in [${javaClass.simpleName}] fragment")

        // Only the ValueSetter type is checked above; the String type argument is not verified at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        dataBus as ValueSetter<String>

        // A null mainActivity or an application of another class makes this cast throw.
        val application = (mainActivity?.application as MainApplication)

        viewModelFactory = DataBusViewModelFactory(dataBus, application)
    }

    /**
     * Lazy so that the factory from onCreate exists before first access; any use before onCreate
     * fails on the uninitialised lateinit.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory)[RegOneProviders.viewModelClass] }

    override fun showSavedEmail() {
        view?.findViewById<EditText>(ViewIds.etUsernameReg)?.setText(viewModel.username)
    }

    override fun saveEmailToViewModel() {
        // A missing view or text stores an empty string rather than null.
        viewModel.username = view?.findViewById<EditText>(ViewIds.etUsernameReg)?.text?.toString() ?: ""
    }

    override fun submitStep() = viewModel.proceedRegistration()

    override fun prefillEmail() {
        // Restores only a non-empty stored username, so an empty value never clears what the field
        // already holds.
        if (viewModel.username.isNotEmpty()) view?.findViewById<EditText>(ViewIds.etUsernameReg)?.setText(viewModel.username)
        view?.findViewById<TextView>(ViewIds.tvUsernameError)?.visibility = View.INVISIBLE
        KeyboardHelper.instance.requestKeyboardFocus(requireView().findViewById<EditText>(ViewIds.etUsernameReg), requireContext())
        // Suggestions scroll horizontally; the adapter is created later, when the first suggestion
        // list arrives.
        view?.findViewById<RecyclerView>(ViewIds.rvSuggestedUsernameList)?.layoutManager = LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun initViewModel() {

    }


    override fun observeViewModel() {

        // final outcome - PROCEED/ERROR
        viewModel.getSecondaryTextLiveData().reObserve(viewLifecycleOwner, Observer {
            it?.let {
                // An empty string means the step passed and reports Unit; any other text becomes
                // the message of the Exception that is passed on.
                if ("" == it) stepProcessedCallback(Unit)
                else stepProcessedCallback(Exception(it))
            }
        })

        // availability result, combined with the validity result, enables the submit button
        viewModel.loading.reObserve(viewLifecycleOwner, Observer {
            it?.let {
                // Acts only once both flags have values, so loading changes are ignored until
                // buttonEnabled has emitted. For example, loading true with buttonEnabled false
                // gives setLoading(false).
                viewModel.buttonEnabled.value?.let { isValid ->
                    updateSubmitState(it, isValid)
                }
            }
        })

        // loading
        viewModel.getPrimaryFlagLiveData().reObserve(viewLifecycleOwner, Observer {
            it?.let {
                setProgressVisible(it, requireView().findViewById<ProgressBar>(ViewIds.progressUsername))
            }
        })

        // validity result, combined with the availability result, enables the submit button
        viewModel.buttonEnabled.reObserve(viewLifecycleOwner, Observer {
            it?.let {
                // Mirrors the loading observer, so the combined result does not depend on which of
                // the two emits last.
                viewModel.loading.value?.let { isAvailable ->
                    updateSubmitState(it, isAvailable)
                }
            }
        })

        viewModel.getPrimaryTextLiveData().reObserve(viewLifecycleOwner, Observer {
            showError(it, view?.findViewById<TextView>(ViewIds.tvUsernameError))
        })

        // show suggestions
        viewModel.suggestions.reObserve(viewLifecycleOwner, Observer { usernames ->
            usernames?.let {
                // The adapter and its click listener are built once; later lists go through
                // updateUsernames, which keeps that listener.
                if (view?.findViewById<RecyclerView>(ViewIds.rvSuggestedUsernameList)?.adapter == null) {
                    // The emitted list must be a MutableList at runtime, or this cast throws
                    // ClassCastException.
                    val suggestions = SuggestedUsernameAdapter(usernames as MutableList<String>)
                    suggestions.onUsernameClickListener = object : ItemClickListener<String> {
                        override fun onItemClick(v: View, position: Int, item: String) {
                            // Picking a suggestion hides the list and fills the field, which fires
                            // the text watcher and starts a new check.
                            view?.findViewById<LinearLayout>(ViewIds.llUsernameSuggestionContainer)?.visibility = View.GONE
                            view?.findViewById<EditText>(ViewIds.etUsernameReg)?.setText(item)
                        }
                    }
                    view?.findViewById<RecyclerView>(ViewIds.rvSuggestedUsernameList)?.adapter = suggestions
                } else {
                    (view?.findViewById<RecyclerView>(ViewIds.rvSuggestedUsernameList)?.adapter as SuggestedUsernameAdapter).updateUsernames(usernames)
                }
                // Shown after every emission, including updates to an existing adapter.
                view?.findViewById<LinearLayout>(ViewIds.llUsernameSuggestionContainer)?.visibility = View.VISIBLE
            }
        })

        viewModel.authenticatedUsernameLiveData.reObserve(viewLifecycleOwner, Observer {
            // Only a non-null result of consume() opens the dialog, and that value is passed to
            // LastAuthenticatedUsernameFragment.
            it?.consume()?.let { deviceName ->
                showDialog(LastAuthenticatedUsernameFragment.newInstance(deviceName))
            }
        })

    }

    override fun attachTextWatcher() {

        // Adds a new watcher on every call, and each watcher has its own timer.
        view?.findViewById<EditText>(ViewIds.etUsernameReg)?.addTextChangedListener(createUsernameWatcher())
        view?.findViewById<TextView>(ViewIds.tvRegOneLogin)?.setOnClickListener { showFragment(LoginFragment.newInstance(), false, true) }

        view?.findViewById<LinearLayout>(ViewIds.llRandomUsernameContainer)?.setOnClickListener {
            view?.findViewById<ImageView>(ViewIds.ivRandomUsernameIcon)?.startAnimation(spinAnimation)
            // Fills the field with viewModel.account.name, which also triggers the debounced check
            // through the watcher.
            view?.findViewById<EditText>(ViewIds.etUsernameReg)?.setText(viewModel.account.name)
        }
    }


    /**
     * Passes true to the parent only when both checks are true; for example, (true, false) gives
     * false.
     */
    private fun updateSubmitState(currentCheck: Boolean, otherCheck: Boolean) {
        baseParentFragment.setLoading(currentCheck && otherCheck)
    }

    override fun onDestroyView() {
        // Cancels any pending check so that its task does not run after the view is gone, and
        // clears the field for the next view.
        usernameCheckTimer?.cancel()
        usernameCheckTimer = null
        super.onDestroyView()
    }

    private fun createUsernameWatcher(): TextWatcher {
        return object : TextWatcher {
            private val delayMillis = 500L
            /**
             * Each watcher keeps its own timer; usernameCheckTimer points only at the latest one.
             */
            private var timer = Timer()

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable?) {

                // Debounce: cancelling the previous timer drops its pending check. If 'a', 'b' and
                // 'c' are typed 100 ms apart, only one check runs, 500 ms after 'c'.
                timer.cancel()
                timer = Timer()
                // Published so that onDestroyView can cancel this timer.
                usernameCheckTimer = timer
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        try {

                            // The task runs on the timer's own thread, so this view change is
                            // posted to the UI thread.
                            mainActivity?.runOnUiThread { view?.findViewById<LinearLayout>(ViewIds.llUsernameSuggestionContainer)?.visibility = View.GONE }
                            hideError(view?.findViewById<TextView>(ViewIds.tvUsernameError))
                            // The text is trimmed, so leading and trailing spaces never reach the
                            // check.
                            viewModel.checkUsername(s.toString().trim())
                        } catch (e: Exception) {
                            // Any exception is printed, logged and reported to Crashlytics instead
                            // of escaping the timer thread.
                            e.printStackTrace()
                            Logger.d("Error checking username: ${e.message}")
                            CrashlyticsReporter.instance.logError("Error checking username: ${e.message}")
                        }
                    }
                }, delayMillis)
            }
        }
    }

    override val layoutResId = R.layout.fragment_reg_one
    override val screenName: String = "first screen (enter username)"

    companion object {

        /**
         * Stores the data bus under the same key that onCreate reads; putSerializable accepts it,
         * so ValueSetter is Serializable.
         */
        fun newInstance(usernameDataBus: ValueSetter<String>): UsernameFragment {
            val fragment = UsernameFragment()
            val arguments = Bundle()
            arguments.putSerializable("username_data_bus", usernameDataBus)
            fragment.arguments = arguments
            return fragment
        }
    }
}

/*
 * Hosts the registration flow as a ViewPager of step fragments that the user advances only through
 * the next button. The view model supplies the fragment list, loading flags and a one-shot final
 * result, and the observers rebuild the pager, toggle the loading dialog and navigate away when
 * registration ends. Each step's success or error comes back through the Callback built in
 * getPage, which advances the pager, updates the next button and the skip button, and finishes
 * registration after the last page. Back presses go to the view model first, then to a confirm
 * dialog that deletes the current profile before leaving.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.job.callback.Callback
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.viewmodel.RegistrationHolderFragmentViewModel as ChatListViewModel
import anti.chat.antichatv2.presentation.factory.ChatListViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.loading
import anti.chat.antichatv2.presentation.views.activity.ChatsPagerView
import anti.chat.antichatv2.presentation.views.adapter.FragmentListPagerAdapter
import anti.chat.antichatv2.presentation.views.customView.ViewTag
import timber.log.Timber
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_registration_holder.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class is used as holder fragment for ViewPager objects
 */
class RegistrationHolderFragment: BaseFragment2(), ChatsPagerView, ToolbarFlagProvider, FragmentProvider, ViewTag {

    /**
     * Assigned in onCreate, so the lazy viewModel below must not be read before onCreate has run.
     */
    private lateinit var registrationHolderFragmentViewModelFactory: ChatListViewModelFactory
    private val viewModel: ChatListViewModel by lazy {
        Timber.i("Initializing ViewModel")
        ViewModelProviders.of(this, registrationHolderFragmentViewModelFactory).get(ScreenRoute.screenClass)
    }

    /**
     * Assigned only inside the fragmentList observer, so code that reads it before the first
     * emission would hit an uninitialized lateinit.
     */
    private lateinit var regPagerAdapter: FragmentListPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = getMainActivity()?.application as MainApplication
        registrationHolderFragmentViewModelFactory = ChatListViewModelFactory(application)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Initialize view elements and view model observers
        initElements()
        observeViewModel()
    }

    /**
     * Returns true when the view model consumes the back press. Otherwise it shows an exit
     * confirmation and returns false. It also returns false with no dialog when there is no
     * fragment context.
     */
    override fun canNavigateBack(): Boolean {
        return if (viewModel.handleBackPress()) {
            true
        } else {
            DialogFactory(getFragmentContext() ?: return false)
                    .createConfirmDialog(
                            R.string.REGISTRATION_EXIT_CONFIRM_TITLE,
                            R.string.REGISTRATION_EXIT_CONFIRM_BODY,
                            true,
                            {
                                launchUiJob("reg_finish_job") {
                                    // The authentication removal finishes inside
                                    // withContext(Dispatchers.Default) before the exit flag is set and the back
                                    // press is forwarded.
                                    withContext(Dispatchers.Default) {
                                        val currentAuthentication = viewModel.sessionRepository.getCurrentProfile()
                                        if (currentAuthentication == null) {
                                            Timber.d("Current authentication is null, exiting registration without removing current authentication")
                                        } else {
                                            Timber.d("Removing authentication id [${currentAuthentication.objectId}] before exiting registration")
                                            viewModel.sessionRepository.deleteProfile(currentAuthentication)
                                        }
                                    }
                                    viewModel.setExitingRegistration(true)
                                    getMainActivity()?.onBackPressed()
                                }
                            }
                    )
                    ?.show()
            false
        }
    }

    /**
     * Passing true attaches the next-step listener and uses the primary colour. Passing false
     * removes the listener and greys the text, so taps do nothing.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            btnRegNext.setOnClickListener(createNextClickListener())
            btnRegNext.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        } else {
            btnRegNext.setOnClickListener(null)
            btnRegNext.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryTextInactive))
        }
    }

    /**
     * Notifies the view model first, then asks the page at the current position to submit its
     * step; that page reports back through the Callback from getPage.
     */
    fun createNextClickListener(): View.OnClickListener {
        return View.OnClickListener {
            Timber.i("Next button pressed for item position [${viewModel.getCurrentPosition()}]")

            viewModel.onNextPressed()
            regPagerAdapter.getFragment(viewModel.getCurrentPosition()).submitStep()
        }
    }

    /**
     * Builds the per-page result callback for position id. Every outcome, success or error, first
     * calls onStepProcessed on the view model.
     */
    override fun getPage(id: Int): Callback<Unit> {
        return object: Callback<Unit> {
            override fun onSuccess(result: Unit) {
                viewModel.onStepProcessed()

                val step = regPagerAdapter.getFragment(id).getRegistrationType()

                Timber.i("Success callback from position [$id], registration step [$step]")

                // Worked example with 4 pages: id 2 sets the next step, switches the button text
                // to LOGIN and moves to page 3. For id 3, the first check below finishes
                // registration and the advancing branch is skipped because 3 is greater than 2.
                if (id >= 0) {
                    resolveNextStep(step)?.let {
                        viewModel.setCurrentRegistrationStep(it)
                    }

                    // If was last fragment, finish registration
                    if (id == regPagerAdapter.count - 1) {
                        Timber.i("This was last fragment. Finishing registration")
                        viewModel.finishRegistration()
                    }

                    // If was not last fragment, show next fragment
                    if (id <= regPagerAdapter.count - 2) {
                        val nextPagerPos = id + 1
                        if (id == regPagerAdapter.count - 2) {
                            btnRegNext.setText(R.string.LOGIN)
                        }
                        // Position, pager item and button state are changed on the UI thread.
                        // After advancing, the next button is left with no listener.
                        getMainActivity()?.runOnUiThread {
                            Timber.i("Setting next fragment to display")
                            viewModel.setCurrentPosition(nextPagerPos)
                            regViewPager
                                    .setCurrentItem(nextPagerPos, true)
                            setLoading(false)
                        }

                        // The skip button is shown for the next page only if that page is
                        // Refreshable, and pressing it calls that page's refresh.
                        val fragment = regPagerAdapter.getFragment(nextPagerPos)
                        if (fragment is Refreshable) {
                            btnRegSkipStep?.visibility = View.VISIBLE
                            btnRegSkipStep?.setOnClickListener(
                                    View.OnClickListener { fragment.refresh() }
                            )
                        } else {
                            btnRegSkipStep?.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onError(exception: Exception) {
                viewModel.onStepProcessed()
                Timber.i("Error finishing fragment on pos [$id]: $exception")

                // Only this exact message opens the dialog that routes to LoginFragment. Every
                // other error is only logged.
                if (exception.message == "response_max_accounts_reached") {
                    getMainActivity()?.runOnUiThread {
                        DialogFactory(getFragmentContext() ?: return@runOnUiThread)
                                .createConfirmDialog(
                                        R.string.ERROR,
                                        R.string.STICK_TO_ONE_ACCOUNT,
                                        false,
                                        {
                                            addFragment(LoginFragment.newInstance(), false, true)
                                        },
                                        {}
                                )?.show()
                    }
                }
            }
        }
    }

    /**
     * With an initialized adapter of 3 pages, needToSetCallback is false and the skip button stays
     * hidden. Before the adapter exists, the decision rests on currentFragment alone.
     */
    override fun setCallback(currentFragment: RegistrationStepFragment) {
        // If pager is initialized, the skip button is shown only when the pager holds a single "Refreshable" fragment
        // Otherwise check if the current fragment itself can be "Refreshable"
        val needToSetCallback =
            if (::regPagerAdapter.isInitialized) {
                if (regPagerAdapter.count == 1) {
                    regPagerAdapter.getFragment(0) is Refreshable
                } else false
            } else {
                currentFragment is Refreshable
            }

        if (needToSetCallback && currentFragment is Refreshable) {
            btnRegSkipStep?.visibility = View.VISIBLE
            btnRegSkipStep?.setOnClickListener(
                    View.OnClickListener { currentFragment.refresh() }
            )
        } else {
            btnRegSkipStep?.visibility = View.GONE
        }
    }

    /**
     * Looks up the step whose order is one higher. The target must not exceed the last index of
     * values(). With 5 values, order 3 gives the step with order 4, while order 4 gives null. It
     * also returns null if no value has the target order.
     */
    private fun resolveNextStep(step: RegistrationStep): RegistrationStep? {
        val targetOrder = step.order + 1
        if (targetOrder <= RegistrationStep.values().indices.last) {
            return RegistrationStep.values().find { step -> step.order == targetOrder }
        }

        return null
    }

    /**
     * Each call returns a new LoginFragment instance.
     */
    override fun getParentNavigationFragment(): BaseFragment2 = LoginFragment.newInstance()

    override val layoutResId: Int get() {
        return R.layout.fragment_registration_holder
    }

    override val screenName: String get() {
        return "Reg Holder View"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Shows the fragment through the activity (see showFragment). */
    private fun addFragment(fragment: BaseFragment2, addToBackStack: Boolean, withAnimation: Boolean) =
        showFragment(fragment, addToBackStack, withAnimation)

    /**
     * Starts with the next button inactive until setLoading(true) is called.
     */
    private fun initElements() {
        Timber.i("Initializing elements")

        setLoading(false)
    }

    private fun observeViewModel() {
        Timber.i("Initializing ViewModel observers")

        // Each emission replaces the adapter with a new one over a copy of the list.
        viewModel.fragmentList.observe(viewLifecycleOwner,
                Observer { fragments ->
                    fragments?.let {
                        regPagerAdapter =
                                FragmentListPagerAdapter(
                                        childFragmentManager,
                                        fragments.toMutableList()
                                )

                        // Swiping is turned off, so pages change only through setCurrentItem in
                        // the success callback.
                        regViewPager.setPagingEnabled(false)
                        regViewPager.adapter = regPagerAdapter

                        // The saved position is restored only if it fits the new list. A saved 5
                        // with 3 fragments leaves the pager on its default item.
                        if (viewModel.getCurrentPosition() < regPagerAdapter.count) {
                            regViewPager.currentItem = viewModel.getCurrentPosition()
                        }
                    }
                })

        // Both this observer and the progressState one drive the same dialog, so whichever emits
        // last decides whether it is shown.
        viewModel.loading.observe(viewLifecycleOwner,
                Observer {
                    if (it == true) {
                        Timber.i("Displaying loading dialog")
                        showLoadingDialog()
                    } else {
                        Timber.i("Dismissing loading dialog")
                        hideLoadingDialog()
                    }
                })

        viewModel.progressState.observe(viewLifecycleOwner,
                Observer {
                    if (it != null && it) {
                        showLoadingDialog()
                    } else {
                        hideLoadingDialog()
                    }
                })

        // A null from consume() means the event was already handled, so nothing happens again when
        // this observer is attached anew.
        viewModel.result.observe(viewLifecycleOwner,
                Observer<ConsumableEvent<ResultCode>> { event ->
                    event?.consume()?.let { resultCode ->
                        Timber.i("Received final registration response - [$resultCode]")

                        when (resultCode) {
                            ResultCode.OK, ResultCode.AUTH_OK_DISPLAY_ADMIN_CHAT -> {
                                KeyboardHelper.hideKeyboard(getMainActivity())

                                // With crash reporting enabled, both success codes go to the intro
                                // pager, which receives the code. The admin-chat lookup below runs
                                // only when crash reporting is disabled.
                                if (viewModel.appSettings.isCrashReportingEnabled) {
                                    addFragment(IntroViewPagerFragment.newInstance(resultCode), false, true)
                                } else {
                                    if (resultCode == ResultCode.AUTH_OK_DISPLAY_ADMIN_CHAT) {
                                        launchUiJob("finishIntro") {
                                            // The admin dialog is looked up inside
                                            // withContext(Dispatchers.Default), and navigation happens after it
                                            // returns.
                                            val adminDialog = withContext(Dispatchers.Default) {
                                                viewModel.chatRepository.loadGroup()
                                            }

                                            // Opens the chat for the loaded group's dialog id when
                                            // a group exists, and the chat list otherwise.
                                            val fragment = if (adminDialog == null) {
                                                ChatsPagerFragment.newInstance()
                                            } else {
                                                ChatFragment.newInstance(adminDialog.dialogEntity.id)
                                            }
                                            addFragment(fragment, false, true)
                                        }
                                    } else {
                                        addFragment(ChatsPagerFragment.newInstance(), false, true)
                                    }
                                }
                            }
                            else -> {
                                // Any other code shows a network error dialog for that code.
                                // Without a fragment context the observer just returns.
                                DialogFactory(fragmentContext ?: return@Observer).createNetworkErrorDialog(resultCode)?.show()
                            }
                        }
                    }
                })
    }

    companion object {

        /**
         * This is constructor function
         * @return new RegistrationHolderFragment object with ViewPager inside it
         */
        fun newInstance() = RegistrationHolderFragment()
    }
}

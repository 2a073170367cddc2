/*
 * Shows a splash screen with pulsing circles while the view model works out the user's auth
 * status, then replaces itself with the screen that status and any pending click action lead to.
 * onCreate builds the view-model factory from the click action and payload stored in the
 * arguments, and the view model is created lazily from that factory. Once the activity exists, the
 * fragment either shows the unsupported-device screen or sets up the splash, starts the pulse and
 * observes the auth status. The pulse views are kept in one shared list, so the animation can be
 * stopped in onPause and restarted in onResume. Each auth result picks its destination on the IO
 * dispatcher and shows it on the main thread.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import anti.chat.antichatv2.domain.model.ClickAction
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.AppNameFormatter
import anti.chat.antichatv2.presentation.viewmodel.WelcomeViewModel
import anti.chat.antichatv2.presentation.factory.TypedViewModelFactory
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import anti.chat.antichatv2.presentation.views.customView.ViewTag
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_welcome.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class WelcomeFragment : BaseFragment2(), ViewTag {

    override val screenName: String
        get() = "welcome fragment"

    override val layoutResId: Int
        get() = R.layout.fragment_welcome

    /**
     * Assigned in onCreate; reading viewModel before then throws
     * UninitializedPropertyAccessException, because the lazy block needs this factory.
     */
    private lateinit var welcomeFragmentViewModelFactory: TypedViewModelFactory

    private val viewModel: WelcomeViewModel by lazy {
        ViewModelProvider(this, welcomeFragmentViewModelFactory)
            .get(WelcomeViewModelClass.welcomeViewModelClass)
    }

    /**
     * Filled by setupSplash. The same view objects are reused by every start and stop of the pulse
     * animation.
     */
    private val pulseAnimationViews = mutableListOf<View>()

    /**
     * Set only in onPause, and only when pulse views exist. Because it starts as false, the first
     * onResume after onActivityCreated does not start a second animation job.
     */
    private var pulsePaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentActionType =
            arguments?.getSerializable("navigation_intent_type") as? ClickAction
        val intentActionPayload = arguments?.getString("navigation_payload")
        welcomeFragmentViewModelFactory = TypedViewModelFactory(
            (activity as? MainActivity)?.application as MainApplication,
            intentActionType,
            intentActionPayload
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // When this is false, no pulse views are created and no auth observer is registered.
        if (viewModel.mayProceedWithAuthentication) {
            setupSplash()
            startPulseAnimation(pulseAnimationViews)
            observeAuthStatus()
        } else {
            showFragment(DeviceNotSupportedFragment.newInstance(), false, true)
        }
    }

    /**
     * Stops the job and cancels view animations. The pulse views stay in the list and in the
     * container so the animation can start again in onResume.
     */
    override fun onPause() {
        stopPulseAnimation(pulseAnimationViews)
        pulsePaused = pulseAnimationViews.isNotEmpty()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (pulsePaused) {
            pulsePaused = false
            startPulseAnimation(pulseAnimationViews)
        }
    }

    private fun setupSplash() {
        // The title is set with a safe call, so it is skipped if the synthetic view lookup returns
        // null.
        val splashTitle = AppNameFormatter.getAppNamedString(R.string.SPLASH_TEXT, resources)
        tvSplashTitle?.text = splashTitle

        // Cleared first, so running setup again replaces the old views instead of adding to them.
        pulseAnimationViews.clear()
        pulseAnimationViews.addAll(
            createPulseViews(
                amount = 2,
                context = requireContext()
            )
        )
    }

    private fun startPulseAnimation(views: List<View>) {
        val size = Point()
        (activity as? MainActivity)?.windowManager?.defaultDisplay?.getSize(size)
        val circleImageViewSize =
            resources.getDimensionPixelSize(R.dimen.circle_bg_diameter)

        // Scale factor is the longer screen side divided by the circle diameter. Integer division
        // happens before toFloat, so 1920 / 300 gives 6f, not 6.4f. If the display size cannot be
        // read, size stays 0×0 and the factor is 0.
        val biggestValue = if (size.x > size.y) size.x else size.y
        val multiplayer = (biggestValue / circleImageViewSize).toFloat()
        val animDuration = 1000L

        // The key must match the one passed to stopUiJob in stopPulseAnimation, or the loop cannot
        // be stopped.
        launchUiJob("startPulseAnimation") {
            // Timing with 2 views: wait 500 ms, start circle 1, wait 1000 / 3 = 333 ms, start
            // circle 2, wait 333 ms, then rest 1000 ms before the next cycle.
            delay(animDuration / 2)
            // Circles expand one after another, then the cycle repeats until the job is stopped
            while (true) {
                for (v in views) {
                    v.animate()
                        .scaleX(multiplayer)
                        .scaleY(multiplayer)
                        .alpha(0f)
                        .setInterpolator(DecelerateInterpolator())
                        .setDuration(animDuration)
                        .withEndAction {
                            // Puts the circle back to its resting size and full opacity, so the
                            // next cycle grows it again from 1×.
                            v.scaleX = 1f
                            v.scaleY = 1f
                            v.alpha = 1f
                        }
                    delay(animDuration / (views.size + 1))
                }
                delay(animDuration)
            }
        }
    }

    private fun stopPulseAnimation(views: List<View>) {
        stopUiJob("startPulseAnimation")
        for (v in views) {
            // A ViewPropertyAnimator end action does not run when the animation is cancelled, so
            // the reset below is what returns each view to its resting state.
            v.animate().cancel()
            v.clearAnimation()
            v.scaleX = 1f
            v.scaleY = 1f
            v.alpha = 1f
        }
    }

    @Suppress("SameParameterValue")
    private fun createPulseViews(amount: Int, context: Context): List<View> {
        val views = mutableListOf<View>()
        for (i in 0 until amount) {
            val view = View(context)
            // Every circle has the same diameter and is centred, so they sit on top of each other
            // and differ only in when they start to grow.
            val viewSize = resources.getDimensionPixelSize(R.dimen.circle_bg_diameter)
            view.layoutParams = RelativeLayout.LayoutParams(viewSize, viewSize).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            view.setBackgroundResource(R.drawable.circle_background)

            // Tints the circle with colorPrimary. If the background is not a GradientDrawable, the
            // cast fails and the exception is swallowed, so the drawable keeps its own colour.
            try {
                (view.background as GradientDrawable).setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                )
            } catch (e: Exception) {
            }

            // If the container is null, the view is still returned and animated but never attached
            // to the layout.
            containerPulseAnimation?.addView(view)

            views.add(view)
        }
        return views
    }

    private fun observeAuthStatus() {
        // Registered against viewLifecycleOwner, so updates stop when the fragment's view is
        // destroyed.
        viewModel.authStatusLiveData.reObserve(viewLifecycleOwner, Observer {
            it?.let {
                // Navigation happens only when consume() returns a non-null status; a null result
                // is ignored.
                val authStatus = it.consume()

                if (authStatus != null) {
                    launchUiJob("getAuthStatusLiveData") {
                        // Runs on IO because some branches suspend on view-model work, such as
                        // awaiting the last username or loading the group.
                        withContext(Dispatchers.IO) {
                            val clickAction = viewModel.intentActionType
                            val destinationFragment: BaseFragment2 = when (authStatus) {
                                WelcomeViewModel.AuthStatus.REGISTRATION_INCOMPLETE ->
                                    RegistrationHolderFragment.newInstance()
                                WelcomeViewModel.AuthStatus.AUTHENTICATED,
                                WelcomeViewModel.AuthStatus.PARSE_ERROR,
                                WelcomeViewModel.AuthStatus.NETWORK_ERROR -> {
                                    // A null username becomes an empty string for the profile and
                                    // dialog destinations.
                                    val username = viewModel.username ?: ""

                                    // This when is an exhaustive expression, so any new
                                    // ClickAction value needs a branch here.
                                    when (clickAction) {
                                        ClickAction.OPEN_PROFILE -> ProfileFragment.newInstance(
                                            username,
                                            null,
                                            null,
                                            false
                                        )
                                        ClickAction.OPEN_DIALOG -> ChatFragment.newInstance(
                                            dialogId = username
                                        )
                                        ClickAction.UNDEFINED -> ChatsPagerFragment.newInstance()
                                    }
                                }
                                WelcomeViewModel.AuthStatus.NOT_AUTHENTICATED -> {
                                    // Example: with no stored username this leads to registration.
                                    // With one and OPEN_DIALOG, it leads to LoginFragment carrying
                                    // OPEN_DIALOG and the current username.
                                    val sessionTokenExists = viewModel.lastAuthenticatedUsername.await() != null
                                    if (!sessionTokenExists) {
                                        RegistrationHolderFragment.newInstance()
                                    } else if (clickAction == ClickAction.UNDEFINED) {
                                        LoginFragment.newInstance()
                                    } else {
                                        LoginFragment.newInstance(
                                            intentActionType = clickAction,
                                            payload = viewModel.username
                                        )
                                    }
                                }
                                WelcomeViewModel.AuthStatus.SESSION_TOKEN_INVALID -> {
                                    if (clickAction == ClickAction.UNDEFINED) {
                                        LoginFragment.newInstance()
                                    } else {
                                        LoginFragment.newInstance(
                                            intentActionType = clickAction,
                                            payload = viewModel.username
                                        )
                                    }
                                }
                                WelcomeViewModel.AuthStatus.AUTH_OK_DISPLAY_ADMIN_CHAT -> {
                                    val dialog = withContext(Dispatchers.IO) { viewModel.syncScheduler.loadGroup() }

                                    // Falls back to the chats pager when no group is loaded.
                                    if (dialog == null) {
                                        ChatsPagerFragment.newInstance()
                                    } else {
                                        ChatFragment.newInstance(
                                            dialogId = dialog.dialogEntity.id
                                        )
                                    }
                                }
                            }
                            // Toasts, activity navigation and fragment transactions are done back
                            // on the main thread.
                            withContext(Dispatchers.Main) {
                                if (viewModel.appSettings.isDebugMode) {
                                    Toast.makeText(
                                        context,
                                        "Debug: Auth result [$authStatus]",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                (activity as? MainActivity)?.resetNavigation()
                                showFragment(destinationFragment, false, true)
                            }
                        }
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Sets no arguments, so onCreate passes a null click action and a null payload to the
         * factory.
         */
        fun create() = WelcomeFragment()

        /** The start screen with no pending click action (MainActivity's first screen). */
        fun newInstance(): WelcomeFragment = create()
        /**
         * The bundle keys must match the keys read in onCreate.
         */
        fun newInstance(intentActionType: ClickAction, payload: String?): WelcomeFragment {
            val fragment = WelcomeFragment()
            val args = Bundle()
            args.putSerializable(
                "navigation_intent_type",
                intentActionType
            )
            args.putString("navigation_payload", payload)
            fragment.arguments = args
            return fragment
        }
    }

}

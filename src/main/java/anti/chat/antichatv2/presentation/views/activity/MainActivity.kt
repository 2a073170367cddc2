/*
 * Hosts every screen as a fragment in one container and routes launches, new intents, back presses
 * and the home button to the right fragment. Intents that carry an action id are mapped through
 * the view model to a chat, profile, login or start fragment, and each id that yields a fragment
 * is recorded so a repeat is ignored. showFragment replaces the container content; if the commit
 * throws IllegalStateException, a rebuilt transaction is parked in the view model and
 * onResumeFragments commits it later. A fragment-lifecycle callback keeps the view model's current
 * fragment tag, the fragment's simple class name, up to date, and back navigation, the
 * force-update lock and the startup fallback all look fragments up by that tag.
 */
package anti.chat.antichatv2.presentation.views.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.data.model.ConnectionState
import anti.chat.antichatv2.domain.model.ClickAction
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.viewmodel.MainActivityViewModel
import anti.chat.antichatv2.presentation.factory.SettingsViewModelFactory2
import anti.chat.antichatv2.presentation.views.fragments.BaseFragment2 as BaseFragment
import anti.chat.antichatv2.presentation.views.fragments.ChatFragment
import anti.chat.antichatv2.presentation.views.fragments.ForceUpdateFragment
import anti.chat.antichatv2.presentation.views.fragments.FragmentProvider
import anti.chat.antichatv2.presentation.views.fragments.LoginFragment
import anti.chat.antichatv2.presentation.views.fragments.PreferenceBaseFragment
import anti.chat.antichatv2.presentation.views.fragments.ProfileFragment
import anti.chat.antichatv2.presentation.views.fragments.WelcomeFragment as StartFragment
import anti.chat.antichatv2.presentation.views.fragments.ToolbarFlagProvider
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import timber.log.Timber
import fm.chatty.R
import kotlinx.coroutines.CoroutineScope

class MainActivity : AppCompatActivity() {

    /**
     * DISPLAY_EXIT_CONFIRM_DIALOG runs the full onBackPressed logic. DISPLAY_PREVIOUS_FRAGMENT
     * goes back one step, or pushes the home fragment when the back stack is empty.
     */
    enum class NavigationAction {
        DISPLAY_EXIT_CONFIRM_DIALOG,
        DISPLAY_PREVIOUS_FRAGMENT
    }

    /**
     * Assigned in onCreate. The lazy viewModel reads it, so touching viewModel before that
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mainActivityViewModelFactory: SettingsViewModelFactory2

    /**
     * Observers are attached only on the first resume of this instance. Without this flag, every
     * resume would add another set of observers for the same LiveData.
     */
    private var observersRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(R.style.AppTheme)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        val application = (application as MainApplication)

        mainActivityViewModelFactory = SettingsViewModelFactory2(application)

        // Each resumed fragment's simple class name becomes the current tag. The recursive flag is
        // false, so child fragments nested inside another fragment do not overwrite it.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {

                viewModel.setCurrentFragmentTag(getFragmentTag(fragment))

                super.onFragmentResumed(fm, fragment)
            }
        }, false)

        // An intent with a new, mappable action id takes priority. Otherwise the fragment the
        // manager holds under the current tag (after recreation) is reused, or a new start
        // fragment is created.
        var fragment: Fragment? = getFragmentFromIntent(intent)

        if (fragment == null) {
            fragment = getFragmentFromIntent(supportFragmentManager)
        }

        // The first screen is not added to the back stack. With an empty stack, a later back press
        // goes to the home-or-exit branch of onBackPressed.
        showFragment(fragment = fragment, needToAddToBackStack = false, clearStack = false)

        // Dynamic-link data is read only from the intent that created the activity; onNewIntent
        // does not repeat this.
        handleDeepLinks()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume called in main activity")

        if (observersRegistered) return
        observersRegistered = true

        viewModel.getForceUpdateEvent()
            .observe(this) {

                // A null result from consume() means there is nothing to act on, so no fragment is
                // shown.
                val updateInfo = it?.consume()

                updateInfo?.let {

                    // The force-update screen clears the stack and is not added to it, so back
                    // cannot reveal earlier screens. While it is current, showFragment refuses any
                    // other fragment.
                    showFragment(
                        fragment = ForceUpdateFragment.newInstance(it),
                        needToAddToBackStack = false,
                        clearStack = true
                    )
                }
            }

        viewModel.getBanResultLiveData()
            .observe(this) { event ->

                event?.let { banResultResponseEvent ->

                    val banResultResponse = banResultResponseEvent.consume()

                    banResultResponse?.let {

                        // The when is used as an expression, so it must cover every Result case.
                        // Success builds a confirm dialog that describes the ban; Error builds an
                        // error dialog.
                        val dialog = when (it) {

                            is Result.Success -> {

                                val banInfo = it.value?.banInfo

                                // The title stays BAN_FAILED unless isBanned is exactly true. A
                                // null value or a null flag also reports failure.
                                var mainResId = R.string.BAN_FAILED

                                if (it.value?.isBanned == true) {
                                    mainResId = R.string.BAN_SUCCESS
                                }

                                var message = getString(R.string.BAN_DETAILS)

                                // Placeholders are replaced ignoring case (third argument true). A
                                // missing field becomes an empty string; for example, a null
                                // reason leaves the reason slot blank while the other two are
                                // still filled.
                                message = message.replace(
                                    "[[[BAN_REASON]]]",
                                    banInfo?.reason ?: "",
                                    true
                                )

                                message = message.replace(
                                    "[[[BANNED_UNTIL]]]",
                                    banInfo?.banEndDate?.toDate()?.toString() ?: "",
                                    true
                                )

                                message = message.replace(
                                    "[[[ADMIN_NAME]]]",
                                    banInfo?.adminName ?: "",
                                    true
                                )

                                DialogFactory(this).createConfirmDialog(
                                    getString(mainResId),
                                    message,
                                    false
                                )
                            }

                            is Result.Error -> {

                                // Example: an error whose string form is "timeout" gives the
                                // BAN_FAILED text followed by ": timeout".
                                val errorMessage = getString(R.string.BAN_FAILED) +
                                        ": ${it.error}"

                                DialogFactory(this).createErrorDialog(errorMessage)
                            }
                        }

                        dialog.show()
                    }
                }

            }

        // Every connection-state value builds and shows a new snackbar. Only CONNECTED hides
        // itself after a short time; the other states stay until closed or replaced.
        viewModel.getLoadingLiveData().observe(this, {

            it?.let {

                val snackbar = this.createConnectionSnackbar(it)

                snackbar?.show()
            }

        })

    }

    /**
     * Commits a transaction that showFragment parked after an IllegalStateException. The parked
     * transaction is cleared only after a successful commit, so if the commit throws again it is
     * kept and retried on the next resume.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        Timber.d("onResumeFragments called in main activity")

        viewModel.getPendingTransaction()?.let {

            try {

                it.commit()

                viewModel.clearPendingTransaction()

                Timber.d("transaction displayed in main activity")

            } catch (e: Exception) {
                e.printStackTrace()
                Timber.e("Unable to commit cached transaction due to error: [${e.message}]")
            }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Timber.d("onSaveInstanceState called in main activity")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item?.itemId) {

            // The keyboard is hidden for every home press. The view model handles the press itself
            // only when the current fragment is a PreferenceBaseFragment; in all other cases it
            // falls through to the default handling.
            android.R.id.home -> {

                KeyboardHelper.hideKeyboard(this)

                if (supportFragmentManager.findFragmentByTag(viewModel.getCurrentFragmentTag()) is PreferenceBaseFragment) {

                    handleNavigation(NavigationAction.DISPLAY_PREVIOUS_FRAGMENT)

                    return true
                }

            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * A fragment from a new intent is added to the back stack, so back returns to the previous
     * screen. An intent with no id, an already handled id, or no matching fragment changes
     * nothing.
     */
    override fun onNewIntent(intent: Intent?) {

        Timber.i("Received new intent in Main Activity: [" + intent.toString() + "]")

        intent?.let {

            getFragmentFromIntent(it)?.let { fragment ->

                showFragment(fragment = fragment, needToAddToBackStack = true, clearStack = false)
            }
        }

        super.onNewIntent(intent)
    }

    @Suppress("UNUSED")
    fun executeTask(task: suspend CoroutineScope.() -> Unit) {
        viewModel.launchTask(task)
    }

    @Suppress("UNUSED")
    fun resetNavigation() {
        // Dropping the parked transaction stops onResumeFragments from committing stale navigation
        // later.
        viewModel.clearPendingTransaction()
        // The start screen calls this once it has checked the session: later intents navigate at once.
        viewModel.markAuthenticated()
    }

    /**
     * Returns a fragment at most once per action id. Example: an intent with id 42 and OPEN_DIALOG
     * with dialog_id "d1", when a session token exists, returns a ChatFragment and records 42; a
     * second delivery of id 42 returns null.
     */
    private fun getFragmentFromIntent(intent: Intent?): Fragment? {

        Timber.d("Getting fragment from Intent[$intent]")

        Timber.d("Getting fragment from Intent with extras [${intent?.extras}]")

        // With no intent or no extras, the loop runs over an empty set.
        for (item in intent?.extras?.keySet() ?: setOf<String>()) {
            Timber.d("Key: [$item], value: [${intent?.extras?.get(item)}]")
        }

        Timber.d("Getting fragment from Intent with data [${intent?.data}]")

        // The value is -1 when the extra is absent and null when the intent itself is null; both
        // are rejected below.
        val messageId = intent?.getLongExtra("action_intent_id", -1)

        var fragment: Fragment? = null

        intent?.let {

            // The return inside the inline let leaves the whole function, so addMessageId below is
            // skipped.
            if (messageId == null || messageId == -1L) {

                Timber.d("Intent ID is [$messageId], cannot handle it in Activity")

                return null
            }

            val messageAlreadyExists = viewModel.containsMessageId(messageId)

            if (messageAlreadyExists) {

                Timber.d("Intent ID [$messageId] was already processed, not processing again")

                return null
            }

            val intentAction = viewModel.getIntentMapper().convert(it)

            // Before markAuthenticated has been called, every intent leads to the start fragment
            // with the converted payload. Afterwards, a profile without a session token leads to
            // the login fragment with the same action type and map.
            fragment = if (viewModel.authenticated) {

                val preferences = viewModel.getLocalPreferences()

                val authToken = preferences.getCurrentProfile()?.sessionToken

                if (authToken == null) {

                    val map = viewModel.getIntentActionConverter().convert(intentAction)

                    LoginFragment.newInstance(intentAction.intentActionType, map)

                } else {

                    when (intentAction.intentActionType) {

                        ClickAction.OPEN_DIALOG -> {

                            // as? String gives null for a missing or non-string dialog_id. No
                            // fragment is then returned, so the id is not recorded and the same
                            // intent can be mapped again later. The profile branch below works the
                            // same way.
                            val dialogId = intentAction.payloadMap?.get("dialog_id") as? String

                            if (dialogId != null) {

                                Timber.i("Intent in Main Activity has [dialog_id] key: [$dialogId]")

                                ChatFragment.newInstance(dialogId)

                            } else null

                        }

                        ClickAction.OPEN_PROFILE -> {

                            val profileId = intentAction.payloadMap?.get("profile_id") as? String

                            if (profileId != null) {

                                Timber.i("Intent in Main Activity has [profile_id] key: [$profileId]")

                                ProfileFragment.newInstance(profileId, null, null, false)

                            } else null

                        }

                        ClickAction.UNDEFINED -> {

                            Timber.i("Intent in Main Activity has has type [${ClickAction.UNDEFINED}], cannot map to fragment")

                            null
                        }

                    }

                }

            } else {

                val terms = viewModel.getIntentActionConverter().convert(intentAction)

                StartFragment.newInstance(intentAction.intentActionType, terms)
            }
        }

        // An id is recorded only when a fragment was produced, which is what lets duplicate
        // deliveries be detected.
        if (fragment != null && messageId != null) {

            viewModel.addMessageId(messageId)
        }

        return fragment
    }

    /**
     * Used at startup when the intent yields nothing. On a first launch the tag lookup finds
     * nothing, so a new start fragment is returned.
     */
    private fun getFragmentFromIntent(fm: FragmentManager): Fragment {
        return fm.findFragmentByTag(viewModel.getCurrentFragmentTag())
                ?: StartFragment.newInstance()
    }

    fun handleNavigation(action: NavigationAction) {

        when (action) {

            NavigationAction.DISPLAY_EXIT_CONFIRM_DIALOG -> {

                onBackPressed()
            }

            NavigationAction.DISPLAY_PREVIOUS_FRAGMENT -> {

                val isBackStackEmpty = isBackStackEmpty(supportFragmentManager)

                if (isBackStackEmpty) {

                    // With an empty stack the home fragment is pushed rather than replacing the
                    // stack, so the next back press returns to the current screen.
                    showFragment(
                        fragment = viewModel.getHomeFragment(),
                        needToAddToBackStack = true,
                        clearStack = false
                    )

                } else {

                    onBackPressed()

                }

            }
        }
    }

    /**
     * @param fragment Fragment instance to display.
     * @param clearStack Flag to indicate of popping all other fragments from back stack.
     * @param needToAddToBackStack Flag to indicate whether it is needed to add this fragment to back stack.
     *
     * @return Id of added fragment entry in back stack.
     */
    fun showFragment(
        fragment: Fragment,
        needToAddToBackStack: Boolean,
        clearStack: Boolean
    ): Int {

        // Force-update lock: while ForceUpdateFragment is current, only a fragment with the same
        // tag may replace it. Anything else shows NAVIGATION_DISABLED and returns -1.
        val currentFragment = supportFragmentManager.findFragmentByTag(viewModel.getCurrentFragmentTag())

        val needToShowWarning = currentFragment is ForceUpdateFragment &&
                viewModel.getCurrentFragmentTag() != getFragmentTag(fragment)

        if (needToShowWarning) {

            Timber.i(
                "Unable to display fragment [${fragment::class.java.simpleName}] " +
                        "because current is Force Update Fragment - no navigation can be processed from it."
            )

            DialogFactory(this)
                .createMessageDialog(R.string.NAVIGATION_DISABLED)
                .show()

            return -1
        }

        // The transaction is built before the pops. popBackStack is queued, not immediate, so the
        // queued pops run ahead of this commit.
        val transaction = createTransaction(fragment, needToAddToBackStack)

        return try {

            if (clearStack) {
                popAllFragments()
            }

            // commit returns the back stack entry id when the transaction was added to the stack,
            // and a negative number otherwise.
            transaction.commit()

        } catch (e: IllegalStateException) {

            // commit throws once state has been saved. A transaction cannot be committed twice, so
            // an identical new one is parked for onResumeFragments.
            val pendingTransaction = createTransaction(fragment, needToAddToBackStack)

            viewModel.setPendingTransaction(pendingTransaction)

            -1
        }
    }

    /**
     * The tag is the fragment's simple class name, the same value the lifecycle callback stores.
     * Two fragments of the same class therefore share a tag, and the last one added is the one the
     * lookup finds.
     */
    private fun createTransaction(
        fragment: Fragment,
        needToAddToBackStack: Boolean
    ): FragmentTransaction {

        val addedFragmentTag = getFragmentTag(fragment)

        val transaction = supportFragmentManager.beginTransaction()

        transaction.replace(R.id.flMainFragmentHolder, fragment, addedFragmentTag)

        if (needToAddToBackStack) {

            transaction.addToBackStack(null)
        }

        return transaction
    }

    /**
     * Queues one pop for each entry counted before the loop. Example: with 3 entries, three pops
     * are queued, and the stack is empty once they run.
     */
    fun popAllFragments() {

        val fragmentCount = supportFragmentManager.backStackEntryCount

        for (i in 0 until fragmentCount) {

            supportFragmentManager.popBackStack()
        }

    }

    override fun onBackPressed() {

        val mainFragment = supportFragmentManager.findFragmentByTag(viewModel.getCurrentFragmentTag())

        // A ToolbarFlagProvider may veto back navigation; any other fragment allows it.
        val canDisplayFragment = if (mainFragment is ToolbarFlagProvider && mainFragment.isVisible) {
            mainFragment.canNavigateBack()
        } else {
            true
        }

        // When the fragment vetoes back navigation, the press does nothing. super.onBackPressed is
        // never called anywhere in this method.
        if (canDisplayFragment) {

            val isNested = mainFragment is FragmentProvider

            // The home branch applies only to an empty stack with a fragment that is not a
            // FragmentProvider. If the current fragment is already the home class or
            // ForceUpdateFragment, or no fragment is found, the exit dialog is shown. Otherwise
            // home replaces it and the stack is cleared.
            val displayHomeFragment = isBackStackEmpty(supportFragmentManager) && !isNested

            if (displayHomeFragment) {

                val denyClasses = arrayOf(
                    viewModel.getHomeFragment()::class.java,
                    ForceUpdateFragment::class.java
                )

                val denyList = denyClasses.asList()

                if (mainFragment != null && denyList.contains(mainFragment::class.java).not()) {

                    showFragment(
                        fragment = viewModel.getHomeFragment(),
                        needToAddToBackStack = false,
                        clearStack = true
                    )

                } else {

                    DialogFactory(this).showExitDialog(this)
                }

            } else if (isNested && mainFragment != null && mainFragment.isVisible) {

                val parentFragment = (mainFragment as FragmentProvider)
                    .getParentNavigationFragment()

                val parentFragmentTag = getFragmentTag(parentFragment)

                // The parent instance the manager already holds under its tag is preferred. If
                // none is found, or it is not a BaseFragment2, the instance returned by
                // getParentNavigationFragment is used.
                val fragmentFromStack = supportFragmentManager.findFragmentByTag(parentFragmentTag)

                val targetFragment = (fragmentFromStack as? BaseFragment) ?: parentFragment

                showFragment(targetFragment, false, true)

            } else {

                // Reached when the stack is not empty and the fragment is not a FragmentProvider,
                // or when the FragmentProvider is hidden or missing; one entry is popped.
                supportFragmentManager.popBackStack()
            }

        }
    }

    private fun isBackStackEmpty(fm: FragmentManager?): Boolean {
        // A null manager counts as not empty.
        return fm?.backStackEntryCount?.let { it == 0 } ?: false
    }

    private fun getFragmentTag(fragment: Fragment): String {
        // Example: a ChatFragment gets the tag "ChatFragment".
        return fragment::class.java.simpleName
    }

    @Suppress("UNUSED")
    fun showBanDialog(banId: String?, reason: String?, userId: String) {

        // The value the dialog passes to its callback becomes the last argument of banUser. The ?.
        // on show tolerates a null dialog from the factory.
        val dialog = DialogFactory(this).createBanReasonDialog {

            viewModel.banUser(banId, reason, userId, it)
        }

        dialog?.show()
    }

    private fun createConnectionSnackbar(connection: ConnectionState): Snackbar {

        var messageResId: Int
        // Defaults are red and indefinite. CONNECTED switches to green and short, CONNECTING to
        // the primary color, and both no-connection states keep the defaults.
        var duration = Snackbar.LENGTH_INDEFINITE
        var backgroundColor = R.color.colorRed

        when (connection) {

            ConnectionState.CONNECTED -> {

                messageResId = R.string.NETWORK_CONNECTED
                duration = Snackbar.LENGTH_SHORT
                backgroundColor = R.color.colorGreen
            }

            ConnectionState.CONNECTED_NO_SERVER_CONNECTION -> {

                messageResId = R.string.NETWORK_CONNECTED_NO_SERVER_CONNECTION
            }

            ConnectionState.CONNECTING -> {

                messageResId = R.string.NETWORK_CONNECTING
                backgroundColor = R.color.colorPrimary
            }

            ConnectionState.NO_CONNECTION -> {

                messageResId = R.string.NETWORK_NO_CONNECTION
            }
        }

        return createSnackbar(messageResId, duration, backgroundColor)
    }

    /**
     * The CLOSE action needs a listener for the button to appear. Clicking a Snackbar action
     * dismisses the snackbar on its own, so the listener is empty.
     */
    fun createSnackbar(messageResId: Int, duration: Int, backgroundColor: Int): Snackbar {

        val view = findViewById<View>(R.id.clMainActivityContainer)

        val snackbar = Snackbar.make(view, messageResId, duration)

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryTextInverse))
            .setAction(R.string.CLOSE, DismissClickListener)

        val snackView = snackbar.view

        // snackbar_text is the Material library's own text view id. If it is absent, the text
        // keeps its default color.
        val textView = snackView.findViewById<TextView>(R.id.snackbar_text)

        textView?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryTextInverse))

        snackView.setBackgroundColor(ContextCompat.getColor(this, backgroundColor))

        return snackbar
    }

    private fun handleDeepLinks() {

        // Both listeners are bound to this activity, so the Tasks API removes them when the
        // activity stops.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(
                        this@MainActivity,
                        OnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                            // Get deep link from result (may be null if no link is found)
                            var deepLink: Uri? = null
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.link
                            }

                            if (deepLink == null) {
                                return@OnSuccessListener
                            }

                            Timber.d("DeepLink got: $deepLink")

                            // Only a non-empty referrer query parameter changes
                            // userSession.region. Example: a link ending in ?referrer=abc sets the
                            // region to "abc"; a link without the parameter changes nothing.
                            val param = deepLink.getQueryParameter("referrer")

                            if (param.isNullOrEmpty()) {
                                return@OnSuccessListener
                            }

                            viewModel.userSession.region = param
                        }
                )
                .addOnFailureListener(this@MainActivity, DeepLinkFailureListener)
    }

    private object DismissClickListener : View.OnClickListener {
        // Do nothing on click
        override fun onClick(view: View) {

        }
    }

    /**
     * A failure is only logged; the session and navigation stay unchanged.
     */
    private object DeepLinkFailureListener : OnFailureListener {

        override fun onFailure(e: Exception) {

            Timber.d("DeepLink onFailure", e.message)
        }
    }

    /**
     * Created on first use, which is the intent mapping in onCreate. ViewModelProviders returns
     * the same instance after a configuration change, so state held in it, such as the current
     * tag, survives recreation.
     */
    private val viewModel: MainActivityViewModel by lazy {

        Timber.i("Initializing main activity ViewModel")

        ViewModelProviders.of(this, mainActivityViewModelFactory).get(MainActivityViewModelClassRef.type)

    }
}

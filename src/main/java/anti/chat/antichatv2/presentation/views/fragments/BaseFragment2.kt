package anti.chat.antichatv2.presentation.views.fragments

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.model.LifecycleEvent
import anti.chat.antichatv2.domain.result.JobWithId
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.analytics.CrashlyticsReporter
import anti.chat.antichatv2.presentation.background.ColorUtils
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import anti.chat.antichatv2.presentation.views.customView.ViewTag
import anti.chat.antichatv2.presentation.application.logging.Logger
import fm.chatty.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Base for screens shown either inside MainActivity or as a dialog; dialogMode records which, and
 * action-bar and close behaviour depend on it.
 */
abstract class BaseFragment2 : DialogFragment() {

    private val uiJobs = mutableListOf<JobWithId>()
    /**
     * Returns null instead of throwing when the fragment is not attached.
     */
    @get:JvmName("fragmentContextOrNull")
    protected val fragmentContext: Context?
        get() = try {
            requireContext()
        } catch (ex: IllegalStateException) {
            null
        }

    abstract val layoutResId: Int
    abstract val screenName: String

    @get:JvmName("mainActivityOrNull")
    protected var mainActivity: MainActivity? = null
        private set
    /**
     * Built in onAttach; showing or hiding it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingDialog: AlertDialog
    private var rootView: View? = null
    private var dialogMode = false
    private var attachedContext: Context? = null

    /** The context while attached, else null (see fragmentContext). */
    fun getFragmentContext(): Context? = fragmentContext

    /** The hosting MainActivity once attached, else null (see mainActivity). */
    fun getMainActivity(): MainActivity? = mainActivity

    protected val isDialogMode: Boolean
        get() = dialogMode

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without an options menu this fragment never receives onOptionsItemSelected, including
        // the home button.
        if (this is ViewTag) {
            setHasOptionsMenu(false)
        } else {
            setHasOptionsMenu(true)
        }
        CrashlyticsReporter.instance.logLifecycle(screenName, LifecycleEvent.ON_CREATE)
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.info("onAttach called for fragment [${this.javaClass.simpleName}]")
        // Requires MainActivity as host; any other activity throws ClassCastException here.
        mainActivity = requireActivity() as MainActivity
        attachedContext = context
        loadingDialog = createLoadingDialog(context)
        CrashlyticsReporter.instance.logLifecycle(screenName, LifecycleEvent.ON_ATTACH)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater: LayoutInflater = LayoutInflater.from(fragmentContext)
        // Inflated without a parent because the dialog hosts it. Kept in rootView so onCreateView
        // returns this same view instead of inflating again.
        rootView = inflater.inflate(layoutResId, null)
        dialogMode = true
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.DialogTheme).setView(rootView)

        if (this is TitledFragment) {
            alertDialog.setTitle(observeState())
        }
        return alertDialog.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info("onCreateView called for fragment [${this.javaClass.simpleName}]")
        // A kept rootView may still be a child of this container; detaching it avoids an "already
        // has a parent" error when it is returned.
        container?.removeView(rootView)

        // rootView is never cleared, so a screen coming back from the back stack reuses its old
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(layoutResId, container, false)
        }
        // A null container means the fragment is shown as a dialog.
        dialogMode = container == null
        CrashlyticsReporter.instance.logLifecycle(screenName, LifecycleEvent.ON_CREATE_VIEW)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The action bar belongs to the activity, so dialogs leave it alone.
        if (!dialogMode) {
            val actionBar: ActionBar? = mainActivity?.supportActionBar
            if (this is ViewTag) {
                setActionBarTitle(actionBar, "")
                hideActionBar(actionBar)
            }
            // Only PurchaseMarker screens set up and show the bar; other screens keep whatever
            // state it had.
            if (this is PurchaseMarker) {
                if (this is TitledFragment) {
                    setActionBarTitle(actionBar, observeState())
                }
                if (this is ViewProvider) {
                    setActionBarCustomView(actionBar, getRootView())
                }
                // CachedViewHost screens get the up arrow, matching the home handling below that
                // goes to the previous fragment.
                when (this) {
                    is CachedViewHost -> onChanged(actionBar)
                    else -> {
                        actionBar?.setDisplayHomeAsUpEnabled(false)
                        actionBar?.setHomeButtonEnabled(false)
                    }
                }
                showActionBar(actionBar)
            }
        }
        CrashlyticsReporter.instance.logLifecycle(screenName, LifecycleEvent.ON_RESUME)
    }

    override fun onPause() {
        Logger.debug("onPause called for fragment [${this.javaClass.simpleName}]")
        CrashlyticsReporter.instance.logLifecycle(screenName, LifecycleEvent.ON_DESTROY)
        super.onPause()
    }

    override fun onDestroyView() {
        Logger.info("onDestroyView called for fragment [${this.javaClass.simpleName}]")
        CrashlyticsReporter.instance.logLifecycle(screenName, LifecycleEvent.ON_DESTROY_VIEW)

        Logger.info("Cancelling [${uiJobs.size}] coroutine jobs for fragment [${this.javaClass.simpleName}]")
        // Iterates a mapped copy, so completion handlers removing entries from uiJobs cannot
        // disturb the loop.
        uiJobs.map { it.job }
            .forEach { if(it.isActive) it.cancel() }

        uiJobs.clear()
        Logger.info("All coroutine jobs cancelled for fragment [${this.javaClass.simpleName}]")
        hideLoadingDialog()
        val fragmentActivity = requireActivity()
        if (fragmentActivity is AppCompatActivity) {
            val actionBar: ActionBar? = fragmentActivity.supportActionBar
            actionBar?.collapseActionView()
        }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val navigationAction =
                    if (this is CachedViewHost) {
                        MainActivity.NavigationAction.DISPLAY_PREVIOUS_FRAGMENT
                    } else {
                        MainActivity.NavigationAction.DISPLAY_EXIT_CONFIRM_DIALOG
                    }
                mainActivity?.handleNavigation(navigationAction)
            }
        }
        // Returns super's result, false by default, so the click is not reported as consumed.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Removing first lets the same observer move to a new owner; LiveData rejects one observer
     * bound to two owners.
     */
    fun <T> LiveData<T>.reObserve(owner: LifecycleOwner, observer: Observer<T>) {
        this.removeObserver(observer)
        this.observe(owner, observer)
    }

    /**
     * The wrapper removes itself after the first value. Callers cannot remove it early through the
     * observer they passed in.
     */
    fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(t: T) {
                observer.onChanged(t)
                removeObserver(this)
            }
        })
    }

    protected fun setActionBarTitle(actionBar: ActionBar?, actionBarTitle: String) {
        try {
            Logger.debug("Trying to set [$actionBarTitle] as action bar title for fragment [${this.javaClass.simpleName}]")
            actionBar?.setDisplayShowCustomEnabled(false)
            actionBar?.title = actionBarTitle
            actionBar?.setElevation(0f)
        } catch (ignored: Exception) {
            Logger.error("Unable to set resource id [$actionBarTitle] as action bar title. Error: ${ignored.message}")
        }
    }

    private fun onChanged(actionBar: ActionBar?) {
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
    }

    protected fun setActionBarCustomView(actionBar: ActionBar?, actionBarView: View?) {
        actionBar?.setDisplayShowCustomEnabled(true)
        actionBar?.setCustomView(actionBarView)
        actionBar?.title = ""
    }

    private fun createLoadingDialog(context: Context): AlertDialog {
        val dialogFactory = DialogFactory(context)
        return dialogFactory.createLoadingDialog()
    }

    private fun hideActionBar(actionBar: ActionBar?) {
        Logger.debug("Hiding action bar for [${this.javaClass.simpleName}]")
        actionBar?.hide()
    }

    private fun showActionBar(actionBar: ActionBar?) {
        Logger.debug("Displaying action bar for [${this.javaClass.simpleName}]")
        actionBar?.show()
    }

    protected fun showFragment(fragment: Fragment) {
        this.showFragment(fragment, true)
    }

    protected fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        this.showFragment(fragment, addToBackStack, false)
    }

    protected fun showFragment(
        fragment: Fragment, addToBackStack: Boolean,
        withAnimation: Boolean

    ) {
        mainActivity?.showFragment(fragment, addToBackStack, withAnimation)
    }

    protected fun showDialog(dialogFragment: BaseFragment2) {
        showDialog(dialogFragment, true)
    }

    protected fun showDialog(dialogFragment: BaseFragment2, cancelable: Boolean) {
        val tag = dialogFragment::class.java.simpleName
        // The tag is the class's simple name, so one dialog per class is shown; a repeat call is
        // ignored.
        if (parentFragmentManager.findFragmentByTag(tag) == null) {
            dialogFragment.isCancelable = cancelable
            dialogFragment.show(parentFragmentManager, tag)
        }
    }

    protected fun showToast(message: String, resId: Int) {
        Logger.error(message)
        // The message is only logged; the user sees the resource text.
        val toastMessage = fragmentContext?.getString(resId)
        Toast.makeText(fragmentContext, toastMessage, Toast.LENGTH_LONG).show()
    }

    protected fun showLoadingDialog() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    protected fun hideLoadingDialog() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    protected fun closeScreen() {
        if (dialogMode) {
            try {
                dismiss()
            } catch (error: Exception) {
                error.printStackTrace()
                Logger.error("Unable to dismiss [${this.javaClass.simpleName}]. Error: ${error.message}")
            }
        } else {
            mainActivity?.handleNavigation(MainActivity.NavigationAction.DISPLAY_PREVIOUS_FRAGMENT)
        }
    }

    protected fun copyToClipboard(text: String) {
        try {
            val clipboard: ClipboardManager =
                mainActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(mainActivity?.resources?.getString(R.string.COPY), text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(fragmentContext, R.string.COPIED_TO_CLIPBOARD, Toast.LENGTH_SHORT).show()
        } catch (error: Exception) {
            error.printStackTrace()
            Logger.error("Unable to copy text message to clipboard. Error: ${error.message}")
            // The error toast can fail too, for example when detached, so it is guarded
            // separately.
            try {
                Toast.makeText(fragmentContext, R.string.ERROR_INTERNAL, Toast.LENGTH_SHORT).show()
            } catch (error: Exception) {
                error.printStackTrace()
                Logger.error("Unable to display clipboard error message to user. Error: ${error.message}")
            }
        }
    }

    protected fun setStatusBarColor(color: Int, darken: Boolean) {
        Logger.info("${javaClass.simpleName} tries to change status bar color to [$color]")
        try {
            val window = mainActivity?.window
            // statusBarColor only takes effect while the window draws the system bar backgrounds.
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val colorToSet = if (darken) ColorUtils().darken(color) else color
            window?.statusBarColor = colorToSet
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("${javaClass.simpleName} is unable to change status bar color due to error [${e.message}]")
        }
    }

    protected fun setStatusBarColor(hexColor: String, darken: Boolean) {
        // Unparseable input such as "#12" is logged and ignored. The String overload of
        // setActionBarColor lets the exception through.
        val color = try {
            Color.parseColor(hexColor)
        } catch (e: IllegalArgumentException) {
            Logger.debug("Unable to parse [$hexColor] hex color to Integer color")
            null
        }
        color?.let { setStatusBarColor(it, darken) }
    }

    protected fun setActionBarColor(color: Int) {
        Logger.info("${javaClass.simpleName} tries to change action bar color to [$color]")
        if (this is PurchaseMarker) {
            val actionBar = mainActivity?.supportActionBar
            try {
                actionBar?.setBackgroundDrawable(ColorDrawable(color))
                actionBar?.setDisplayShowTitleEnabled(false)
                actionBar?.setDisplayShowTitleEnabled(true)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.error("${javaClass.simpleName} is unable to change action bar color due to error [${e.message}]")
            }
        } else {
            Logger.warn("${javaClass.simpleName} does not implement [${PurchaseMarker::class.java.simpleName}] so the color won't be changed")
        }
    }

    protected fun setActionBarColor(hexColor: String) {
        val color = Color.parseColor(hexColor)
        this.setActionBarColor(color)
    }

    protected fun stopUiJob(jobId: String): Boolean {
        Logger.debug("Stopping UI Job with id [$jobId]")
        val iterator = uiJobs.iterator()
        while (iterator.hasNext()) {
            val jobWithId = iterator.next()
            // Finished entries are skipped and return false; they remove themselves through
            // invokeOnCompletion.
            if (jobWithId.id == jobId && jobWithId.job.isActive ) {
                jobWithId.job.cancel()
                iterator.remove()
                Logger.debug("UI Job with id [$jobId] is stopped")
                return true
            }
        }
        Logger.debug("UI Job with id [$jobId] does not exist or is not active")
        return false
    }

    protected fun launchUiJob(jobId: String, block: suspend CoroutineScope.() -> Unit): JobWithId? {
        val jobIds = uiJobs.map { it.id }
        // Ids are unique while a job is listed; a duplicate returns null and the running job is
        // left untouched.
        if(jobIds.contains(jobId)) {
            Logger.debug("UI job with ID [$jobId] is already running in fragment [${this.javaClass.simpleName}], not starting new one")
            return null
        }
        // UNDISPATCHED runs the block at once on the calling thread until its first suspension.
        // GlobalScope ties nothing to the fragment, so onDestroyView or stopUiJob are what cancel
        // it.
        val job = GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            try {
                block.invoke(this)
            } catch (ex: Exception) {
                // On the JVM this is the same type as coroutine cancellation, so cancelled jobs
                // are logged as info, not as errors.
                if (ex is CancellationException) {
                    Logger.info("UI coroutine job id [$jobId] was cancelled")
                } else {
                    ex.printStackTrace()
                    Logger.error("Error during UI coroutine job [$jobId] execution in fragment: ${ex.message}")
                }
            }
        }
        val jobWithId = JobWithId(jobId, job)
        uiJobs.add(jobWithId)
        // Registered after add: a block that finishes without suspending is already complete here,
        // so the handler runs immediately and still removes the entry.
        job.invokeOnCompletion {
            uiJobs.remove(jobWithId)
        }
        return jobWithId
    }

    protected fun setProgressVisible(visible: Boolean, progressView: View) {
        if (visible) {
            Logger.info("Displaying progress in [${this.javaClass.simpleName}]")
            progressView.visibility = View.VISIBLE
        } else {
            Logger.info("Removing progress view in [${this.javaClass.simpleName}]")
            // INVISIBLE keeps the view's layout space, so surrounding views do not shift.
            progressView.visibility = View.INVISIBLE
        }
    }

    protected fun handleProfileResult(profileEntitySealedError: Result<ProfileEntity?>) {
        when (profileEntitySealedError) {
            is Result.Success -> {
                // A Success holding null opens nothing.
                profileEntitySealedError.value?.let {
                    this.showFragment(ProfileFragment.newInstance(it.objectId, null, null, true), false)
                }
            }

            is Result.Error -> {
                when (profileEntitySealedError.error) {
                    ResultCode.ERROR_NETWORK -> {
                        // getString needs an attached fragment, while fragmentContext tolerates
                        // detachment.
                        Toast.makeText(fragmentContext, getString(R.string.ERROR_TRY_LATER), Toast.LENGTH_LONG)
                            .show()

                    }

                    ResultCode.ERROR_PARSE_EXCEPTION -> {
                        Toast.makeText(
                            fragmentContext,
                            getString(R.string.SYSTEM_ERROR),
                            Toast.LENGTH_LONG
                        ).show()

                    }

                    ResultCode.ERROR_NOT_AUTHENTICATED -> {
                        Toast.makeText(
                            fragmentContext,
                            getString(R.string.ERROR_NOT_AUTHORIZED),
                            Toast.LENGTH_LONG
                        ).show()

                    }

                    else -> {
                        Toast.makeText(fragmentContext, getString(R.string.ERROR_TRY_LATER), Toast.LENGTH_LONG)
                            .show()

                    }
                }
            }
        }
    }

    // used by chat
    /**
     * Observes liveData for the owner's lifetime, in place of the owner's earlier observers of it
     * (see reObserve). The observer may take the non-null type of a LiveData of a nullable one.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> observeLiveData(liveData: LiveData<out T?>, owner: LifecycleOwner, observer: Observer<T>) {
        (liveData as LiveData<T>).reObserve(owner, observer)
    }
}

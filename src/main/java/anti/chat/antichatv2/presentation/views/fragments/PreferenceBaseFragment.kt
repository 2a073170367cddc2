/*
 * Base fragment for preference screens built from a resource that subclasses supply through
 * getLayoutId. onCreate casts the host to MainActivity and builds the factory behind the lazy
 * shared view model, so viewModel must not be read before then. onResume sets the settings title
 * on the host's action bar. launchUI starts coroutines on the main dispatcher and tracks them in
 * coroutineJobs. onDestroyView cancels those that are still active, so tracked work stops with the
 * view even though it runs in GlobalScope.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.preference.PreferenceFragmentCompat
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel
import anti.chat.antichatv2.presentation.factory.EighthViewModelFactory
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import anti.chat.antichatv2.presentation.application.logging.Logger
import fm.chatty.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class PreferenceBaseFragment : PreferenceFragmentCompat() {

    private lateinit var baseAuthenticatedViewModelFactory: EighthViewModelFactory
    protected lateinit var fragmentContext: Context
    protected lateinit var parentActivity: MainActivity

    /**
     * Holds jobs started by launchUI that have not finished yet; each job removes itself when it
     * completes.
     */
    private val coroutineJobs: MutableList<Job> = mutableListOf()

    /**
     * Lazy because the factory only exists after onCreate has run.
     */
    private val viewModelLazy: Lazy<BaseAuthenticatedViewModel> = lazy {
        ViewModelProviders.of(this, baseAuthenticatedViewModelFactory).get(PreferenceViewModelClass.VIEW_MODEL)
    }

    /**
     * Open so subclasses can supply a different view model.
     */
    protected open val viewModel: BaseAuthenticatedViewModel
        get() = viewModelLazy.value

    abstract fun getLayoutId(): Int


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).also {
            parentActivity = it
            baseAuthenticatedViewModelFactory = EighthViewModelFactory((it.application as MainApplication))
        }
    }

    override fun onAttach(context: Context) {
        this.fragmentContext = context
        super.onAttach(context)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(getLayoutId(), rootKey)
    }

    override fun onResume() {
        super.onResume()
        // The title is reapplied on every resume, so it is restored when returning from a pushed
        // screen.
        setActionBarTitle(parentActivity.supportActionBar)
    }

    override fun onDestroyView() {
        Logger.debug("Cancelling [${coroutineJobs.size}] coroutine jobs for fragment [${this.javaClass.simpleName}]")
        // Only active jobs are cancelled; finished ones are simply dropped by the clear that
        // follows.
        coroutineJobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
        coroutineJobs.clear()
        Logger.debug("All coroutine jobs cancelled for fragment [${this.javaClass.simpleName}]")

        super.onDestroyView()
    }


    private fun setActionBarTitle(actionBar: ActionBar?) {
        val screenTitle = getString(R.string.TAB_SETTINGS)
        // A failure while setting the title is logged and not rethrown, so the home-button setup
        // below still runs.
        try {
            Logger.info("Trying to set [$screenTitle] as action bar title for fragment [${this.javaClass.simpleName}]")
            actionBar?.apply {
                setDisplayHomeAsUpEnabled(false)
                title = screenTitle
            }
        } catch (e1: Exception) {
            Logger.error("Unable to set resource id [$screenTitle] as action bar title. Error: ${e1.message}")
        }
        // This runs whether or not the title step succeeded, and does nothing when the activity
        // has no action bar.
        actionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setHomeButtonEnabled(true)
        }
    }


    /**
     * Adds the fragment to the back stack without animation.
     */
    protected fun pushFragment(fragment: Fragment) {
        showFragment(fragment, true, false)
    }

    protected fun showFragment(fragment: Fragment, addToBackStack: Boolean, animated: Boolean) {
        parentActivity.showFragment(fragment, addToBackStack, animated)
    }



    protected fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        // Because this uses GlobalScope, the job is not tied to the fragment's lifecycle; tracking
        // it in coroutineJobs is what lets onDestroyView cancel it.
        val jobReference = GlobalScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) {
            // Any Exception from block is logged instead of propagated, including the
            // CancellationException raised when onDestroyView cancels the job.
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.error("Error during UI coroutine job execution in fragment: ${e.message}")
            }
        }
        coroutineJobs.add(jobReference)
        // The completion handler keeps the list from growing with finished jobs.
        jobReference.invokeOnCompletion {
            coroutineJobs.remove(jobReference)
        }

        return jobReference
    }

}

/*
 * Provides the base for one page of a paged registration flow that must be hosted inside a
 * RegistrationFragment parent. In onActivityCreated it restores its page position, takes the
 * result callback for that position from the parent and registers itself with it. Subclasses
 * supply the hooks, and initializeIfReady runs them in a fixed order once a view exists and the
 * page is visible, deferring to onStart otherwise. A visible page saves its email as its view is
 * destroyed. The error helpers post view changes to the UI thread.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView

import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.domain.job.callback.Callback
import anti.chat.antichatv2.presentation.views.activity.ChatsPagerView as RegistrationFragment

import timber.log.Timber

abstract class RegistrationStepFragment : BaseFragment2() {

    /**
     * Page index in the parent, kept across recreation under the "position" key and 0 by default.
     */
    var position: Int = 0
    lateinit var baseParentFragment: RegistrationFragment
    /**
     * Set only when initialization was asked for before a view existed.
     */
    private var initPending = false
    lateinit var stepProcessedCallback: Callback<Unit>

    abstract fun getRegistrationType(): RegistrationStep
    abstract fun initViewModel()
    abstract fun observeViewModel()
    abstract fun submitStep()
    abstract fun attachTextWatcher()
    abstract fun showSavedEmail()
    abstract fun prefillEmail()
    abstract fun saveEmailToViewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.i("onActivityCreated called for fragment [${javaClass.simpleName}], position [$position]")
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", 0)
        }
        // A missing parent and a parent of another type both end in the same exception.
        val parentFragment = parentFragment ?: throw IllegalStateException("Unable to create registration base fragment without ${RegistrationFragment::class.java.simpleName} parent fragment")
        if (parentFragment is RegistrationFragment) {
            baseParentFragment = parentFragment
            // The callback is looked up by position, so the saved position must be restored before
            // this line.
            stepProcessedCallback = baseParentFragment.getPage(position)
            baseParentFragment.setCallback(this)
        } else {
            throw IllegalStateException("Unable to create registration base fragment without ${RegistrationFragment::class.java.simpleName} parent fragment")
        }
    }

    override fun onDestroyView() {
        // Only the visible page saves, so hidden pages do not overwrite the stored email.
        if (userVisibleHint) {
            saveEmailToViewModel()
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        Timber.i(" onStart called for fragment [${javaClass.simpleName}], position [$position]")
        if (initPending) {
            initializeIfReady()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.i(" onSaveInstanceState called for fragment [${javaClass.simpleName}], position [$position]")
        outState.putInt("position", position)
        super.onSaveInstanceState(outState)
    }

    // Without a view the initialization is deferred until onStart
    fun initializeIfReady() {
        if (view == null) {
            Timber.i("Fragment [${javaClass.simpleName}], pos [$position] Requested to be initialized")
            initPending = true
        } else if (userVisibleHint) {
            Timber.i("Fragment [${javaClass.simpleName}], pos [$position] is initializing")
            initPending = false
            attachTextWatcher()
            initViewModel()
            observeViewModel()
            prefillEmail()
            showSavedEmail()
        }
    }

    /**
     * Null or empty text hides the label instead of showing a blank error.
     */
    protected fun showError(reqError: String?, errorTextView: TextView?) {
        if (reqError.isNullOrEmpty()) {
            hideError(errorTextView)
        } else {
            getMainActivity()?.runOnUiThread {
                Timber.i("Displaying error message in [${javaClass.simpleName}], position [$position]")
                errorTextView?.text = reqError
                errorTextView?.visibility = View.VISIBLE
            }
        }
    }

    /** Reports the step's outcome to the holder: Unit on success, the exception on failure. */
    protected operator fun Callback<Unit>.invoke(result: Unit) = onSuccess(result)

    protected operator fun Callback<Unit>.invoke(exception: Exception) = onError(exception)

    protected fun hideError(errorTextView: TextView?) {
        getMainActivity()?.runOnUiThread {
            Timber.i("Hiding error message in [${javaClass.simpleName}], position [$position]")
            // INVISIBLE keeps the label's space, so the layout does not shift when an error
            // appears.
            errorTextView?.visibility = View.INVISIBLE
        }
    }
}

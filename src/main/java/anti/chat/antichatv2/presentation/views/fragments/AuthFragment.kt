/*
 * Base fragment for signed-in screens that reacts to logout. It builds a
 * BaseAuthenticatedViewModel from a factory created in onCreate. Once the activity exists, it
 * subscribes to the session LiveData. A started logout shows a loading dialog, success replaces
 * the screen with the welcome fragment, and cancellation shows an internal-error toast. Subclasses
 * start the flow through showLogoutConfirm, which calls logout only after the user confirms.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.factory.SixthViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel
import anti.chat.antichatv2.domain.usecase.LogoutStatus
import anti.chat.antichatv2.domain.model.ClickAction
import fm.chatty.R

abstract class AuthFragment : BaseFragment2() {
    private lateinit var authenticationViewModelFactory: SixthViewModelFactory
    /**
     * Lazy, so the factory assigned in onCreate is in place before first use; reading this earlier
     * throws because the lateinit factory is still unset.
     */
    private val viewModel: BaseAuthenticatedViewModel by lazy {
        ViewModelProviders.of(this, authenticationViewModelFactory)
            .get(AuthViewModelClass.authViewModelClass) as BaseAuthenticatedViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authenticationViewModelFactory = SixthViewModelFactory(getMainActivity()?.application as MainApplication)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreate because viewLifecycleOwner needs the fragment's view;
        // the observer is dropped when that view is destroyed.
        observeLogout()
    }

    private fun observeLogout() {
        viewModel.getSessionLiveData().observe(viewLifecycleOwner, Observer {
            // Statuses other than these three, and a null value, fall to the empty else branch and
            // change nothing.
            when (it) {
                LogoutStatus.LOGOUT_STARTED -> {
                    showLoadingDialog()
                }

                LogoutStatus.LOGOUT_SUCCESSFUL -> {
                    hideLoadingDialog()
                    showFragment(WelcomeFragment.newInstance(ClickAction.UNDEFINED, null), false, true)
                }
                LogoutStatus.LOGOUT_CANCELLED -> {
                    hideLoadingDialog()
                    Toast.makeText(getFragmentContext(), R.string.ERROR_INTERNAL, Toast.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        })
    }

    protected fun showLogoutConfirm() {
        val context: Context? = getFragmentContext()
        // With no context no dialog is created, so the whole call does nothing; a dialog is shown
        // only when a context exists.
        val dialogFactory = context?.let { DialogFactory(it) }
        val confirmTitle = getString(R.string.LOGOUT) + "?"
        dialogFactory?.createConfirmDialog(
            title = null,
            message = confirmTitle,
            cancelable = true,
            onConfirm = { viewModel.logout() }
        )
            ?.show()
    }
}

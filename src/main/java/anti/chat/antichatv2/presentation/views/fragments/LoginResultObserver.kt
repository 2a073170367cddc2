/*
 * Turns each login ResultCode from the view model into navigation on the fragment it was built
 * with. Plain success opens a screen chosen by the fragment's navigation action: a chat or profile
 * keyed by the initial username, or else the chats pager. Unfinished registration opens the
 * registration flow. The admin-chat result loads a group on the IO dispatcher and opens its chat,
 * falling back to the pager. Any other code only shows its message in a toast, and only in debug
 * mode. Null results are ignored.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.widget.Toast
import androidx.lifecycle.Observer
import anti.chat.antichatv2.domain.model.ClickAction
import anti.chat.antichatv2.domain.result.status.ResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoginResultObserver(
        private val fragment: LoginFragment
) : Observer<ResultCode> {

    override fun onChanged(newResultCode: ResultCode?) {
        fragment.apply {
            newResultCode?.let {
                when (it) {
                    ResultCode.OK -> {
                        // A missing initial username becomes an empty string, so the chat or
                        // profile is opened with an empty id.
                        val newFragment = when (viewModel.getIntentActionType()) {
                            ClickAction.OPEN_DIALOG -> ChatFragment.newInstance(
                                    dialogId = viewModel.getInitialUsername() ?: ""
                            )
                            ClickAction.UNDEFINED -> ChatsPagerFragment.newInstance()
                            ClickAction.OPEN_PROFILE -> ProfileFragment.newInstance(
                                    viewModel.getInitialUsername() ?: "",
                                    null,
                                    null,
                                    false
                            )
                        }
                        getMainActivity()?.showFragment(
                                newFragment,
                                false,
                                true
                        )
                    }
                    ResultCode.ERROR_REGISTRATION_NOT_FINISHED -> {
                        getMainActivity()?.showFragment(RegistrationHolderFragment.newInstance(), true, false)
                    }
                    ResultCode.AUTH_OK_DISPLAY_ADMIN_CHAT -> {
                        // The job id is the result code's name, and the group lookup runs on the
                        // IO dispatcher inside that job.
                        launchLoginUiJob(
                                jobId = ResultCode.AUTH_OK_DISPLAY_ADMIN_CHAT.toString()
                        ) {
                            val adminGroup = withContext(Dispatchers.IO) {
                                viewModel.syncScheduler.loadGroup()
                            }
                            // When no group is found, the user lands on the chats pager instead of
                            // the admin chat.
                            val fragment = if(adminGroup == null) {
                                ChatsPagerFragment.newInstance()
                            }
                            else {
                                ChatFragment.newInstance(
                                        dialogId = adminGroup.dialogEntity.id
                                )
                            }
                            getMainActivity()?.showFragment(
                                    fragment,
                                    false,
                                    true
                            )
                        }
                    }
                    else -> {
                        // Unhandled codes give no feedback outside debug mode.
                        if (viewModel.appSettings.isDebugMode) {
                            Toast.makeText(getFragmentContext(), it.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

}

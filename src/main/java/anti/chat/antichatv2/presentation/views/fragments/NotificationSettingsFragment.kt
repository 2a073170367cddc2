/*
 * Shows notification settings as preferences and forwards clicks to NotificationSettingsViewModel.
 * The view model factory is created in onViewCreated. After that, each non-null state from
 * notificationSettingStateLiveData is pushed into the checkboxes. Clicks on the two selection keys
 * open a DialogSelectionFragment for a ChatFilter. Clicks on the four checkbox keys call a view
 * model setter inside launchUI with the box's current checked value.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import anti.chat.antichatv2.domain.model.ChatFilter
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.NotificationSettingsState
import anti.chat.antichatv2.presentation.factory.HomeViewModelFactory
import anti.chat.antichatv2.presentation.views.fragments.DialogSelectionFragment
import fm.chatty.R
import anti.chat.antichatv2.presentation.viewmodel.NotificationSettingsViewModel

class NotificationSettingsFragment : PreferenceBaseFragment() {

    private lateinit var notificationSettingsViewModelFactory: HomeViewModelFactory

    /**
     * Lazy, so it is created only after onViewCreated has assigned the factory.
     */
    override val viewModel: NotificationSettingsViewModel by lazy {
        ViewModelProvider(this, notificationSettingsViewModelFactory).get(notificationSettingsViewModelClass)
    }

    override fun getLayoutId(): Int = R.xml.notifications_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so the lazy viewModel has its factory if it is
        // first read during that call or in observeState.
        notificationSettingsViewModelFactory = HomeViewModelFactory(parentActivity.application as MainApplication)

        super.onViewCreated(view, savedInstanceState)

        observeState()
    }

    private fun observeState() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; null states are
        // ignored.
        viewModel.notificationSettingStateLiveData.observe(
            viewLifecycleOwner,
            Observer {
                if (it != null) {
                    updatePreferences(it)
                }
            }
        )
    }

    private fun updatePreferences(state: NotificationSettingsState) {
        // A lookup returns null if the key is absent from the preference XML, and the safe calls
        // below then skip that box.
        val privatePush = findPreference<CheckBoxPreference>("notifications_private_enabled")
        val groupPush = findPreference<CheckBoxPreference>("notifications_group_enabled")
        val vibration = findPreference<CheckBoxPreference>("key_is_notification_vibration_enabled")
        val sound = findPreference<CheckBoxPreference>("key_is_notification_sound_enabled")

        privatePush?.isChecked = state.isPrivatePushesEnabled
        groupPush?.isChecked = state.isGroupPushesEnabled
        vibration?.isChecked = viewModel.userSession.isLocked
        sound?.isChecked = viewModel.userSession.isLoggedIn
    }

    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        // The two selection keys map to a ChatFilter; any other key gives null and goes to the
        // checkbox branch.
        return when (preference?.key) {
            "private_select" -> ChatFilter.PRIVATE
            "group_select" -> ChatFilter.PUSH_ALLOWED
            else -> null
        }.let { filter ->
            when (filter) {
                null -> {

                    val vibration = findPreference<CheckBoxPreference>("key_is_notification_vibration_enabled")
                    val sound = findPreference<CheckBoxPreference>("key_is_notification_sound_enabled")
                    val privatePush = findPreference<CheckBoxPreference>("notifications_private_enabled")
                    val groupPush = findPreference<CheckBoxPreference>("notifications_group_enabled")

                    // Each branch reads the box's checked state at click time and uses true if the
                    // preference is not found.
                    when (preference?.key) {
                        "key_is_notification_vibration_enabled" -> launchUI {
                            viewModel.setPrivateChatPushesEnabled(vibration?.isChecked ?: true)
                        }
                        "key_is_notification_sound_enabled" -> launchUI {
                            viewModel.setGroupPushesEnabled(sound?.isChecked ?: true)
                        }
                        "notifications_private_enabled" -> launchUI {
                            viewModel.setPrivateChatPushesSelection(privatePush?.isChecked ?: true)
                        }
                        "notifications_group_enabled" -> launchUI {
                            viewModel.setGroupPushesSelection(groupPush?.isChecked ?: true)
                        }
                        else -> return false
                    }
                    // Reached only for the four handled keys; any other key returned false above,
                    // so default preference handling goes on.
                    true
                }
                else -> {
                    // Show the selection dialog only if it is not shown yet
                    val tag = DialogSelectionFragment::class.java.simpleName
                    if (parentFragmentManager.findFragmentByTag(tag) == null) {
                        DialogSelectionFragment.newInstance(filter).show(parentFragmentManager, tag)
                    }
                    // Returns true even when the dialog was already open, so the click still
                    // counts as handled.
                    true
                }
            }
        }
    }

    companion object {
        /** newInstance() under the name the settings screen calls. */
        fun create() = newInstance()

        fun newInstance() = NotificationSettingsFragment()
    }
}

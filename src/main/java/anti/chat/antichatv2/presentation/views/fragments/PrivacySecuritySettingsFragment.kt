/*
 * Shows the privacy settings screen. Checkboxes are filled from the profile held by viewModel3,
 * and their values are written back when the view is torn down. Preference clicks start logout,
 * open the minimum-karma dialog, or show the karma wall and blocked-user dialogs. onCreate must
 * build the factory before viewModel3 is first read in onViewCreated. Observers of the logout
 * status show and dismiss one shared loading dialog.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity
import anti.chat.antichatv2.domain.usecase.LogoutStatus
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel
import anti.chat.antichatv2.presentation.viewmodel.PrivacySecuritySettingsViewModel
import anti.chat.antichatv2.presentation.factory.SettingsViewModelFactory
import fm.chatty.R
import timber.log.Timber

class PrivacySecuritySettingsFragment : PreferenceBaseFragment() {

    /**
     * Created on the first LOGOUT_STARTED and then reused. It is dismissed on success or cancel.
     */
    private var dialog: AlertDialog? = null

    override fun getLayoutId(): Int {
        return R.xml.privacy_security_settings
    }

    /**
     * Assigned in onCreate. The lazy viewModel3 reads it on first access, so viewModel3 must not
     * be touched before onCreate has run.
     */
    private lateinit var privacySecuritySettingsViewModelFactory: SettingsViewModelFactory

    /**
     * Using this fragment as owner, ViewModelProvider returns the instance kept in the fragment's
     * ViewModelStore. The class comes from SettingsViewModelClassHolder.
     */
    private val viewModel3: PrivacySecuritySettingsViewModel by lazy {
        ViewModelProvider(this, privacySecuritySettingsViewModelFactory)
                .get(SettingsViewModelClassHolder.getViewModelClass())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Casting to the non-null MainApplication throws if parentActivity is null or its
        // application is another type.
        val app = parentActivity?.application as MainApplication
        privacySecuritySettingsViewModelFactory = SettingsViewModelFactory(app)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
        val preferenceSendPhotos = findPreference<Preference>("who_can_send_photos") as CheckBoxPreference
        // This checkbox mirrors userSession.isDarkMode. onDestroyView copies the checkbox back
        // into that same field.
        preferenceSendPhotos.isChecked = viewModel3.userSession.isDarkMode
    }

    private fun observeViewModels() {
        viewModel3.profileLiveData.observe(viewLifecycleOwner, Observer {
            // Null emissions are ignored.
            it?:return@Observer
            applyPrivacySettings(it.securitySettingsEntity) })
        viewModel.getSessionLiveData().observe(viewLifecycleOwner, Observer {
            it?:return@Observer
            val dialogFactory = DialogFactory(fragmentContext)
            when (it) {
                LogoutStatus.LOGOUT_STARTED -> {
                    // Repeated LOGOUT_STARTED events reuse the existing dialog instead of creating
                    // a second one.
                    if (dialog == null) {
                        dialog = dialogFactory.createLoadingDialog()
                    }
                    dialog?.show()
                }
                LogoutStatus.LOGOUT_SUCCESSFUL -> {
                    dialog?.dismiss()
                    showFragment(LoginFragment.newInstance(), false, true)
                }
                LogoutStatus.LOGOUT_CANCELLED -> {
                    dialog?.dismiss()
                }
                else -> {}
            }
        })
    }

    /**
     * The three checkboxes are read and saved before super.onDestroyView runs.
     */
    override fun onDestroyView() {
        val chatPref = findPreference<Preference>("key_auth_accept_random_chats") as CheckBoxPreference
        val deletePref = findPreference<Preference>("key_delete_acc") as CheckBoxPreference
        val sendPhotos = findPreference<Preference>("who_can_send_photos") as CheckBoxPreference

        // The key_auth_accept_random_chats box feeds setHideLastSeen, and the key_delete_acc box
        // feeds setHideReadReceipts.
        viewModel3.setHideLastSeen(chatPref.isChecked)
        viewModel3.setHideReadReceipts(deletePref.isChecked)
        // If parentActivity is null, updateSecurityPreferences is never run. The values set above
        // then stay only in viewModel3.
        parentActivity?.executeTask {
                viewModel3.updateSecurityPreferences()
        }
        viewModel3.userSession.isDarkMode = sendPhotos.isChecked
        super.onDestroyView()
    }

    /**
     * Only the two server-backed checkboxes are set here. The photo checkbox comes from
     * userSession in onViewCreated.
     */
    private fun applyPrivacySettings(privacyEntity: SecuritySettingsEntity) {
        val chatPref = findPreference<Preference>("key_auth_accept_random_chats") as CheckBoxPreference
        val deletePref = findPreference<Preference>("key_delete_acc") as CheckBoxPreference


        chatPref.isChecked = privacyEntity.acceptAllRequests
        deletePref.isChecked = privacyEntity.isDeletedAfterInactivity


    }

    /**
     * Returns false only when "who_can_private" finds no data. Every other key, known or not,
     * yields true.
     */
    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        var result = true
        val key: String? = preference?.key
        when (key) {
            "key_logout" -> {
                    val factory = DialogFactory(fragmentContext)
                val dialog = factory.createLogoutDialog {
                    viewModel.logout()
                }
                dialog?.show()

            }
            "who_can_private" -> {

                    val contactInfo = viewModel3.getThumbnailLiveData() ?: return false

                    // A null parent leaves the inflated view unattached. The dialog takes it later
                    // through setView.
                    val privateChatLimiterDialog = createWhoCanPrivateDialog(null, viewModel, contactInfo)
                    privateChatLimiterDialog.show()

                }

            "karma_wall_artifact_list" -> {
                KarmaWallSettingsFragment.newInstance().show(parentFragmentManager, tag)
            }
            "blocked_users" -> {
                BlockedUsersFragment.newInstance().show(parentFragmentManager, tag)
            }
            else -> {}
        }

        return result
    }

    /**
     * The edit field is prefilled with the current minKarma, and the description ends with the
     * user's own karma. OK parses the entry, caps it, and passes it to setExpiryTime.
     */
    private fun createWhoCanPrivateDialog(
        parent: ViewGroup?,
        viewModel: BaseAuthenticatedViewModel,
        contactInfo: SecuritySettingsEntity
    ): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(fragmentContext, R.style.DialogTheme)

        val view = layoutInflater.inflate(R.layout.dialog_who_can_start_private, parent)

        val descriptionView = view.findViewById<TextView>(R.id.tvMinKarmaDescription)
        val minKarmaEdit = view.findViewById<EditText>(R.id.etMinKarma)
        dialogBuilder.setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
            try {
                    // An empty or non-numeric entry throws NumberFormatException, which is caught
                    // below, so nothing is saved. The fallback to contactInfo.minKarma applies
                    // only when the field or its text is null.
                    val newExpirationTime =
                            minKarmaEdit?.text
                                    ?.toString()?.toLong() ?: contactInfo.minKarma

                val conversationProfile = viewModel.profile
                val minKarma = conversationProfile.karma
                // The entered minimum karma is capped at the user's own karma
                val minKarmaValue =
                        if (newExpirationTime > minKarma) conversationProfile.karma else newExpirationTime
                viewModel3.setExpiryTime(minKarmaValue)
            } catch (e: NumberFormatException) {
                Timber.e("Edit Text with min karma has non-numeric value, not updating value")
            }
        }
        dialogBuilder.setNegativeButton(android.R.string.cancel, null)
        val minKarmaDialog = dialogBuilder.create()

        val conversationProfile = viewModel.profile

        // A stored negative value such as -1 is shown as "0".
        val karmaString = if (contactInfo.minKarma >= 0L) contactInfo.minKarma.toString() else "0"
        var karmaText = getString(R.string.MINKARMA_DESCRIPTION)
        // With own karma 120, the description ends in " 120".
        karmaText += " ${conversationProfile.karma}"
        descriptionView?.text = karmaText
        minKarmaEdit?.setText(karmaString)
        minKarmaDialog.setView(view)
        return minKarmaDialog
    }

    companion object {
        /** newInstance() under the name the settings screen calls. */
        fun create() = newInstance()

        /**
         * No argument bundle is attached; all state comes from the view models.
         */
        fun newInstance(): PrivacySecuritySettingsFragment {
            return PrivacySecuritySettingsFragment()
        }
    }

}

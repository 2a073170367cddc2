/*
 * A settings screen built from a preference resource, where each click is routed by the preference
 * key to a pushed fragment, a dialog or an info web page. A profile-edit view model is created
 * lazily, using a factory set in onCreate. It decides which super-powers screen opens, and it
 * backs a language accessor that reads and saves the profile's language list for the language
 * picker dialog.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.preference.Preference
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.config.DeviceInfoReader
import anti.chat.antichatv2.domain.accessor.ValueAccessor
import anti.chat.antichatv2.domain.entity.LanguageSelectionEntity
import anti.chat.antichatv2.domain.entity.PageType
import anti.chat.antichatv2.domain.info.UrlBuilder
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.viewmodel.ProfileEditViewModel
import anti.chat.antichatv2.presentation.factory.BooleanFlagViewModelFactory
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class SettingsFragment: PreferenceBaseFragment() {
    companion object {
        /**
         * Builds an instance with no arguments set.
         */
        fun create(): SettingsFragment {
            val fragment = SettingsFragment()
            return fragment
        }
    }
    /**
     * Assigned in onCreate, so profileEditViewModel must not be read before then, or the lateinit
     * access throws.
     */
    private lateinit var profileEditViewModelFactory: BooleanFlagViewModelFactory
    /**
     * The view model is created on first use, so it picks up the factory from onCreate, and later
     * reads return the same instance.
     */
    private val profileEditViewModel: ProfileEditViewModel by lazy {
        ViewModelProviders.of(this, profileEditViewModelFactory).get(ProfileEditRoute.screenClass)
    }

    /**
     * A two-way bridge handed to LanguageSelectFragment: reads build the selectable list, and
     * writes store and save the chosen codes.
     */
    private val languageEntityGetterDataBus: ValueAccessor<List<LanguageSelectionEntity>> by lazy {
        object : ValueAccessor<List<LanguageSelectionEntity>> {
            override fun getValue(): List<LanguageSelectionEntity> {
                val profile = profileEditViewModel.localPreferences.getCurrentProfile()
                // With no current profile, no language starts selected.
                val languages = profile?.userLanguages ?: listOf()

                val allLanguages = profileEditViewModel.getProfileList()
                val mapped: MutableList<LanguageSelectionEntity> = ArrayList()
                // Adds one entry per available language, marked selected if its code is in the
                // profile; for example, profile languages [en] with en and de available give en
                // selected and de not.
                for (lang in allLanguages) {
                    val containsLang = languages.contains(lang.code)
                    mapped.add(LanguageSelectionEntity(lang, containsLang))
                }
                return mapped
            }

            override fun setValue(data: List<LanguageSelectionEntity>) {
                // Keeps only the selected codes, in list order, so an empty selection stores an
                // empty list.
                val selected = ArrayList<String>()
                for (item in data)
                    if (item.isSelected)
                        selected.add(item.languageEntity.code)
                profileEditViewModel.setEditableProfile(
                    profileEditViewModel.getThumbnailLiveData()
                        .copy(userLanguages = selected)
                )
                // The save runs only when a parent activity is present; otherwise the change is
                // left in the view model.
                parentActivity?.executeTask {
                    profileEditViewModel.saveProfileChanges()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory is given false as its flag and the host application cast to MainApplication.
        profileEditViewModelFactory = BooleanFlagViewModelFactory(
            false,
            parentActivity?.application as MainApplication
        )
    }


    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        // A null preference or key becomes an empty string, which matches no branch, and every
        // path still falls through to super.
        when (val key = preference?.key ?: "") {
            "questions", "rules_agreement", "warranty", "privacy_policy" -> {
                // Only these four keys reach this branch, so buildInfoUrl always finds a page
                // type, and nothing is pushed if the URL comes back null.
                val url = buildInfoUrl(key, viewModel.appSettings, viewModel.deviceInfoReader)
                if (url != null) pushFragment(
                    WebViewFragment.newInstance(url)
                )
            }

            "my_colors" -> {
                val fragment: MessageColorFragment = MessageColorFragment.create()
                // Shown as a dialog tagged with its class name rather than pushed, the same as the
                // link and language dialogs below.
                fragment.show(parentFragmentManager, fragment.javaClass.simpleName)
            }

            "visited_profiles" -> {
                pushFragment(VisitedProfilesFragment.create())
            }

            "storage" -> pushFragment(StorageFragment.create())
            "my_profile" -> pushFragment(ProfileEditFragment.create())
            "accesories" -> pushFragment(
                AccessorySelectFragment.create()
            )

            "my_super_powers" -> {
                launchUI {
                    // No dialog is created when there is no context, and the later dismiss calls
                    // then do nothing.
                    val loadingDialog = fragmentContext?.let {
                        DialogFactory(it).createLoadingDialog()
                    }
                    loadingDialog?.show()
                    // The profile read runs on the IO dispatcher, off the UI thread.
                    val profile = withContext(Dispatchers.IO) {
                        profileEditViewModel.localPreferences.getCurrentProfile()
                    }
                    // Without a profile, the dialog is closed and a login hint is shown instead of
                    // opening a screen.
                    if (profile == null) {
                        Timber.e("Current authentication is null, unable to display super powers fragment")
                        loadingDialog?.dismiss()
                        Toast.makeText(
                            fragmentContext,
                            R.string.PLEASE_TRY_LOGIN_AGAIN,
                            Toast.LENGTH_LONG
                        ).show()
                        return@launchUI
                    }
                    // VIP profiles get the edit screen and all other profiles get the plain one.
                    val fragment =
                        if (profile.isVip) SuperPowersEditFragment.create() else SuperPowersFragment.create()
                    loadingDialog?.dismiss()
                    pushFragment(fragment)
                }
            }

            "notifications" -> pushFragment(NotificationSettingsFragment.create())
            "user_settings" -> pushFragment(UserSettingsEditFragment.newInstance())
            "my_link" -> {
                val personalLink = PersonalLinkFragment.create()
                personalLink.show(parentFragmentManager, personalLink.javaClass.simpleName)
            }

            "languages" -> {
                // The picker reads and writes languages through the accessor defined above.
                val languageFragment = LanguageSelectFragment.newInstance(languageEntityGetterDataBus)
                languageFragment.show(parentFragmentManager, languageFragment.javaClass.simpleName)
            }

            "privacy_security" -> pushFragment(PrivacySecuritySettingsFragment.create())
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Maps one of four info keys to its page type and builds its URL, and any other key gives
     * null.
     */
    private fun buildInfoUrl(
        key: String,
        appSettings: AppSettings,
        deviceInfoReader: DeviceInfoReader
    ): String? {
        val pageType = when (key) {
            "questions" -> PageType.FAQ
            "rules_agreement" -> PageType.RULES_AGREEMENT
            "warranty" -> PageType.WARRANTY
            "privacy_policy" -> PageType.PRIVACY_POLICY
            else -> null
        }
        return pageType?.let { UrlBuilder(appSettings, deviceInfoReader).buildPageUrl(it) }
    }

    override fun getLayoutId(): Int {
        // Returns an XML preference resource, not a view layout.
        return R.xml.settings
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a screen for editing username, email and phone number, backed by a UserSettingViewModel
 * held for this fragment. The factory is built in onCreate from the activity's MainApplication, so
 * the lazily created view model can only be reached after that. onActivityCreated fills the
 * fields, attaches listeners, then observes view-model LiveData tied to the view lifecycle.
 * Username and email go to the view model on every edit. The phone number is copied into
 * entityToDataMapper only on save, on country pick and when the view is torn down. The save
 * outcome arrives as an event: OK leaves the screen, and any other code shows an error dialog.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.entity.PageType
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.info.UrlBuilder
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.factory.FourthViewModelFactory
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import anti.chat.antichatv2.presentation.application.logging.Logger
import fm.chatty.R
import anti.chat.antichatv2.presentation.viewmodel.loading

class UserSettingsEditFragment : BaseFragment2(), CachedViewHost, TitledFragment {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userSettingViewModelFactory: FourthViewModelFactory

    /**
     * Resolved on first access and scoped to this fragment through the factory, so any access must
     * come after onCreate has set the factory.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            userSettingViewModelFactory
        ).get(UserSettingViewModelClass.getViewModelClass())
    }

    override val layoutResId: Int
        get() = R.layout.fragment_user_settings

    override val screenName: String
        get() = "UserSettingsEditFragment"

    val titleFragment: String
        get() = getString(R.string.SETTINGS_USER)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The non-null cast throws if mainActivity is null, so this needs the fragment to be
        // attached to its activity when it is created.
        val fa = this.mainActivity?.application as MainApplication
        this.userSettingViewModelFactory = FourthViewModelFactory(fa)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Seeding the fields before the watchers are attached keeps the initial setText calls from
        // being written back into the view model.
        initElements()
        initListeners()
        observeViewModel()
    }

    override fun onDestroyView() {
        // Keep the entered values in the view model before the views are gone
        this.viewModel.username = this.requireView().findViewById<EditText>(ViewIds.etUsernameReg).text.toString()
        this.viewModel.email = this.requireView().findViewById<EditText>(ViewIds.etEmailReg).text.toString()

        // The phone field has no text watcher, so its text is folded in here; copy keeps the
        // chosen country, and a null value stays null.
        val newNumber = this.requireView().findViewById<EditText>(ViewIds.etRegPhone).text.toString()
        this.viewModel.entityToDataMapper.value = this.viewModel.entityToDataMapper.value?.copy(number = newNumber)

        super.onDestroyView()
    }

    private fun initElements() {
        // Restores the field contents from the view model each time the view is rebuilt.
        this.requireView().findViewById<EditText>(ViewIds.etUsernameReg).setText(this.viewModel.username2)
        this.requireView().findViewById<EditText>(ViewIds.etEmailReg).setText(this.viewModel.imgThumbnailLiveData)
    }

    private fun initListeners() {
        // The country picker opens only while the host is a MainActivity.
        this.requireView().findViewById<TextView>(ViewIds.tvPhoneCountryCode).setOnClickListener {
            this.mainActivity?.let { activity ->
                this.showCountryDialog(activity)
            }
        }

        this.requireView().findViewById<EditText>(ViewIds.etUsernameReg).addTextChangedListener(
            this.createTextWatcher(
                onValueChanged = {
                    this.viewModel.username = it
                }
            )
        )

        this.requireView().findViewById<EditText>(ViewIds.etEmailReg).addTextChangedListener(
            this.createTextWatcher(
                onValueChanged = {
                    this.viewModel.email = it
                }
            )
        )

        // Writes the typed number into the phone value before saveUserSettings runs, so the save
        // sees it; the outcome comes back through viewModel.result.
        this.requireView().findViewById<Button>(ViewIds.btnSaveUserSettings).setOnClickListener {
            val newNumber = this.requireView().findViewById<EditText>(ViewIds.etRegPhone).text
            this.viewModel.entityToDataMapper.value = this.viewModel.entityToDataMapper.value?.copy(
                number = newNumber.toString()
            )
            this.viewModel.saveUserSettings()
        }

        this.requireView().findViewById<TextView>(ViewIds.tvWarrantyDisclaimer).setOnClickListener {
            // The warranty page URL is built from app settings and device info, then opened in a
            // WebViewFragment.
            val warrantyUrl = UrlBuilder(
                this.viewModel.appSettings,
                this.viewModel.deviceInfoReader
            ).buildPageUrl(PageType.WARRANTY)

            this.showFragment(
                fragment = WebViewFragment.newInstance(
                    url = warrantyUrl
                )
            )
        }
    }

    private fun observeViewModel() {
        this.reObserve(this.viewModel.loading, this.viewLifecycleOwner, Observer {
            // A null value counts as not loading.
            if (it != null && it) {
                this.showLoadingDialog()
            } else {
                this.hideLoadingDialog()
            }
        })

        // Re-runs whenever the phone value changes, including after a country pick, and rewrites
        // both the number field and the dial-code label.
        this.reObserve(this.viewModel.entityToDataMapper, this.viewLifecycleOwner, Observer { phone ->
            if (phone != null) {
                // Only the local part of the number is edited; the dial code is shown separately
                val text = phone.number
                        .replace("+", "")
                        .removePrefix(phone.countryEntity.code)
                // Example: number "+4930123" with country code "49" becomes "4930123" after the
                // plus is stripped, then "30123" once the prefix is removed; the label reads
                // "+49".
                this.requireView().findViewById<EditText>(ViewIds.etRegPhone).setText(text)

                // An empty country code shows "+1" as the label, and the number keeps all its
                // digits because removing an empty prefix changes nothing.
                val countryCode = if (phone.countryEntity.code.isEmpty()) "+1" else "+" + phone.countryEntity.code
                this.requireView().findViewById<TextView>(ViewIds.tvPhoneCountryCode).text = countryCode
            }
        })

        this.reObserve(this.viewModel.errorMessage, this.viewLifecycleOwner, Observer {
            if (it != null && it.isNotEmpty()) {
                this.requireView().findViewById<TextView>(ViewIds.tvUsernameError).visibility = View.VISIBLE
                this.requireView().findViewById<TextView>(ViewIds.tvUsernameError).text = it
            } else {
                // INVISIBLE rather than GONE keeps the error line's space, so the form does not
                // shift when errors come and go.
                this.requireView().findViewById<TextView>(ViewIds.tvUsernameError).visibility = View.INVISIBLE
                this.requireView().findViewById<TextView>(ViewIds.tvUsernameError).text = ""
            }
        })

        this.reObserve(this.viewModel.auToCqMapper, this.viewLifecycleOwner, Observer {
            // Null leaves the progress bar as it is; GONE removes it from the layout entirely.
            if (it != null) {
                val progressBarUsername = this.requireView().findViewById<ProgressBar>(ViewIds.pbUsernameValidation)
                progressBarUsername.visibility = if (it) View.VISIBLE else View.GONE
            }
        })

        this.reObserve(this.viewModel.emailValid, this.viewLifecycleOwner, Observer {
            // Only an explicit false shows the email error; null and true both clear it.
            if (it != null && !it) {
                this.requireView().findViewById<TextView>(ViewIds.tvEmailError).setText(R.string.PLEASE_ENTER_VALID_EMAIL)
                this.requireView().findViewById<TextView>(ViewIds.tvEmailError).visibility = View.VISIBLE
            } else {
                this.requireView().findViewById<TextView>(ViewIds.tvEmailError).visibility = View.INVISIBLE
                this.requireView().findViewById<TextView>(ViewIds.tvEmailError).text = ""
            }
        })

        // Nothing happens unless consume() yields a result code.
        this.reObserve(this.viewModel.result, this.viewLifecycleOwner, Observer<ConsumableEvent<ResultCode>> { event ->
            event?.consume()?.let { rc ->
                when (rc) {
                    // On success: toast, hide the keyboard, then leave the screen through the
                    // activity's back handling.
                    ResultCode.OK -> {
                        Toast.makeText(this.fragmentContext, R.string.OK, Toast.LENGTH_SHORT).show()
                        KeyboardHelper.hideKeyboard(this.mainActivity)
                        this.mainActivity?.onBackPressed()
                    }
                    // This code gets a fixed message about field errors; every other non-OK code
                    // shows its own message.
                    ResultCode.ERROR_GENERAL_EXCEPTION -> {
                        this.fragmentContext?.let {
                            val dialog = DialogFactory(it).createErrorDialog("Fix fields errors before saving")
                            dialog?.show()
                        }
                    }
                    else -> {
                        this.fragmentContext?.let {
                            val dialog = DialogFactory(it).createErrorDialog(rc.message)
                            dialog?.show()
                        }
                    }
                }
            }
        })
    }

    /**
     * Only afterTextChanged acts. An exception from the setter is printed and logged rather than
     * thrown, so typing goes on even if a view-model assignment fails.
     */
    private fun createTextWatcher(onValueChanged: (newValue: String) -> Unit): TextWatcher {
        return object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    onValueChanged(s.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.d("Unable to assign new value from editable: ${e.message}")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
    }

    /**
     * Builds the country list dialog from cqToAuMapper inside the activity's countryListWrapper
     * view.
     */
    private fun showCountryDialog(activity: MainActivity) {
        val dialogFactory = DialogFactory(activity)
        val countries = this.viewModel.cqToAuMapper
        val layoutInflater = activity.layoutInflater
        val dialogWrapper = activity.findViewById<ViewGroup>(R.id.countryListWrapper)

        val dialog = dialogFactory.createCountryDialog(
            countries,
            layoutInflater,
            dialogWrapper
        ) { pickedCountry ->
            val oldPhone = this.viewModel.entityToDataMapper.value
            // Takes the number currently typed, so unsaved text survives the observer rewriting
            // the field after the country changes.
            val newNumber = this.requireView().findViewById<EditText>(ViewIds.etRegPhone).text.toString()
            // If there is no phone value yet, the result stays null and the pick has no effect.
            val newValue = oldPhone?.copy(countryEntity = pickedCountry, number = newNumber)
            this.viewModel.entityToDataMapper.value = newValue
        }

        dialog.show()
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the view model.
         */
        fun newInstance(): UserSettingsEditFragment {
            return UserSettingsEditFragment()
        }
    }

    /**
     * Reports the localized settings title as this fragment's state.
     */
    override fun observeState(): String = titleFragment
}

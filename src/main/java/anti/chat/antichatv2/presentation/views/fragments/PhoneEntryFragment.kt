/*
 * Runs the registration step where the user enters a phone number and picks a country code, saving
 * the typed number in a PhoneRegistrationViewModel draft. On prefill it asks for the phone-state
 * permission; once that is granted, it fills the field with the device's number. It observes three
 * view model streams: one reports the step's success or error to the parent, one drives the
 * loading indicator, and one shows the country code. The country dialog's open state is tracked in
 * the view model's userDataValid flag.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.domain.entity.PageType
import anti.chat.antichatv2.domain.info.UrlBuilder
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.viewmodel.PhoneRegistrationViewModel
import anti.chat.antichatv2.presentation.factory.LoginViewModelFactory
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import timber.log.Timber
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_reg_six.*

class PhoneEntryFragment : RegistrationStepFragment(), Refreshable
{

    // Created in initViewModel from viewModelFactory, so onCreate must assign the factory before
    // initViewModel runs.
    private lateinit var viewModel : PhoneRegistrationViewModel
    override fun getRegistrationType() = RegSixKeys.phoneNumberType
    override fun initViewModel()
    {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RegSixKeys.viewModelClass)
    }

    override fun showSavedEmail()
    {
        etRegPhone?.setText(viewModel.phoneDraft.number)
    }

    override fun saveEmailToViewModel()
    {
        // A null field or view is stored as an empty string, not null.
        viewModel.phoneDraft.number = etRegPhone?.text?.toString() ?: ""
    }

    override val layoutResId = R.layout.fragment_reg_six
    override val screenName = "sixth screen (enter number)"

    private lateinit var viewModelFactory : LoginViewModelFactory

    override fun refresh()
    {
        // Refreshing skips the registration step through the view model instead of reloading the
        // number.
        viewModel.skipRegistration()
    }

    companion object
    {
        fun newInstance() = PhoneEntryFragment()
    }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        // A retained instance keeps fields such as viewModelFactory across configuration changes.
        retainInstance = true
        super.onCreate(savedInstanceState)
        viewModelFactory = LoginViewModelFactory(mainActivity?.application as MainApplication)
    }

    override fun submitStep()
    {
        viewModel.proceedRegistration()
    }


    override fun onRequestPermissionsResult(requestCode : Int, permissions : Array<out String>, grantResults : IntArray)
    {
        Timber.i("Received permission request result for request code [$requestCode]")
        // Code 1 matches the request made in prefillEmail; other codes are logged and ignored.
        if(requestCode == 1)
        {
            Timber.i("Received permission request result reading phone state")
            // An empty result array means the request was interrupted, which is treated as a
            // denial.
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Timber.i("Permission to read phone state granted")
                etRegPhone.setText(viewModel.readDefaultPhoneNumber())
            }
            else
            {
                Timber.i("Permission to read phone state was not granted, not setting default number")
            }
        }
    }

    override fun observeViewModel()
    {
        viewModel.getSecondaryTextLiveData().reObserve(viewLifecycleOwner, Observer {
            it?.let {
                // An empty message means success and passes Unit to the callback; any other text
                // is wrapped as an Exception for the parent to handle.
                if (it == "")
                    stepProcessedCallback.invoke(Unit)
                else
                    stepProcessedCallback.invoke(Exception(it))
            }
        })
        viewModel.getSecondaryFlagLiveData().reObserve(viewLifecycleOwner, Observer {
            // The parent fragment shows or hides its loading state from this flag.
            it?.let { baseParentFragment.setLoading(it) }
        })
        viewModel.phoneLiveDataView.reObserve(viewLifecycleOwner, Observer {
            it?.let {
                // The selected phone entry's code is formatted into the placeholder string and
                // shown next to the number field.
                tvPhoneCountryCode.text = fragmentContext?.getString(R.string.COUNTRY_CODE_PLACEHOLDER, it.code)
            }
        })
    }

    override fun prefillEmail()
    {
        // if not granted, permission request result will set default number
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            // Requesting the permission throws IllegalStateException if the fragment is not
            // attached, so the error is logged and prefill continues.
            try { requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 1) }
            catch(e: IllegalStateException)
            {
                e.printStackTrace()
                Timber.e("Unable to request phone state permission due to: " + e.message)
            }
        // The picker opens again on prefill only if the dialog was showing before, for example
        // across a view recreation.
        mainActivity?.let { if(viewModel.userDataValid) showCountryPicker(it) }
        with(etRegPhone) {
            // The saved draft fills the field, and then keyboard focus moves to it.
            setText(viewModel.phoneDraft.number)
            KeyboardHelper.instance.requestKeyboardFocus(this, requireContext())
        }
    }

    override fun attachTextWatcher()
    {
        tvPhoneCountryCode.setOnClickListener(countryClickListener())
        etRegPhone.addTextChangedListener(phoneTextWatcher())
        tvWarrantyDisclaimer.setOnClickListener {
            val url = UrlBuilder(viewModel.appSettings, viewModel.deviceInfoReader).buildPageUrl(PageType.WARRANTY)
            val webViewFragment = WebViewFragment.newInstance(url)
            showDialog(webViewFragment)
        }
    }

    private fun countryClickListener() = View.OnClickListener { mainActivity?.let { showCountryPicker(it) } }
    private fun phoneTextWatcher() = object : TextWatcher
    {
        override fun afterTextChanged(editableText : Editable?)
        {
            try
            {
                // Each edit is sent to the view model, and any failure is logged and swallowed so
                // typing never crashes the screen.
                viewModel.setPhoneNumber(editableText.toString())
            }
            catch (e : Exception)
            {
                Timber.e("Unable to assign phone number from editable to view model: ${e.message}")
            }
        }
        override fun beforeTextChanged(charSequence : CharSequence?, i : Int, i1 : Int, i2 : Int) {}
        override fun onTextChanged(charSequence : CharSequence?, i : Int, i1 : Int, i2 : Int) {}
    }

    // ==============================================================================================
    //  Country code picker
    // ==============================================================================================

    private fun showCountryPicker(activity : MainActivity)
    {
        try
        {
            // The dialog lists viewModel.phoneList, and the chosen entry becomes the selected
            // phone, which updates phoneLiveDataView.
            val countryDialog = DialogFactory(activity).createCountryDialog(viewModel.phoneList, activity.layoutInflater, with(activity) { findViewById(R.id.countryListWrapper) }) { viewModel.setSelectedPhone(it) }
            // Dismissing clears the flag, so a later prefill does not reopen the picker.
            countryDialog.setOnDismissListener { viewModel.userDataValid = false }
            countryDialog.show()
            // The flag is set only after show succeeds, and the catch clears it, so it stays true
            // only while a dialog is open.
            viewModel.userDataValid = true
        }
        catch(e : Exception) { Timber.e("Error displaying countryEntity code dialog"); viewModel.userDataValid = false }
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}

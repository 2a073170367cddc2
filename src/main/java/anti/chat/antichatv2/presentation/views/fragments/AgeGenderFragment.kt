/*
 * Runs the registration step where the user picks a gender and a birth date. It moves both into
 * GenderAgeRegistrationViewModel and turns that view model's LiveData back into UI state and step
 * results. onCreate builds the factory that initViewModel reads from a lateinit field, so it must
 * run first, and every other override needs initViewModel to have run. Radio-group changes and
 * date-picker picks write straight into the view model. observeViewModel maps the secondary text
 * to step success or failure, the secondary flag to the parent's loading state, and
 * continueEnabledView to the age error's visibility.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.AppNameFormatter
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.viewmodel.GenderAgeRegistrationViewModel
import anti.chat.antichatv2.presentation.factory.GalleryViewModelFactory
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_reg_three.*
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.TimeZone

class AgeGenderFragment : RegistrationStepFragment() {

    private lateinit var regThreeViewModelFactory: GalleryViewModelFactory
    private lateinit var regThreeViewModel: GenderAgeRegistrationViewModel

    override val layoutResId: Int
        get() = R.layout.fragment_reg_three

    override val screenName: String
        get() = "third screen (enter age/sex)"

    override fun getRegistrationType(): RegistrationStep
        = RegThreeKeys.stepType

    /**
     * Only starts proceedRegistration; the outcome comes back through the secondary text LiveData
     * handled in observeViewModel.
     */
    override fun submitStep() = regThreeViewModel.proceedRegistration()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = mainActivity?.application
        // The cast throws if the application is not a MainApplication, and also throws if
        // mainActivity is null, since a null value cannot be cast to a non-null type.
        regThreeViewModelFactory =
            GalleryViewModelFactory(application as MainApplication)
    }

    override fun showSavedEmail() {
        if (regThreeViewModel.selectedGender == Gender.MALE)
            rbMale?.isSelected = true
        else rbFemale?.isSelected = true
    }

    override fun saveEmailToViewModel() {
        // Only an unchecked male button saves FEMALE. If rbMale is null, MALE is
        // saved.
        if (rbMale?.isChecked == false)
            regThreeViewModel.setGenderValue(Gender.FEMALE)
        else regThreeViewModel.setGenderValue(Gender.MALE)
    }

    override fun attachTextWatcher() {
        // Any checked id other than rbMale counts as FEMALE, and each change also clears the
        // parent's loading indicator.
        rgGender.setOnCheckedChangeListener { _, id ->
            val gender = if (id == R.id.rbMale) Gender.MALE else Gender.FEMALE
            regThreeViewModel.setGenderValue(gender)
            baseParentFragment.setLoading(false)
        }
        llBirthDateSelect?.setOnClickListener {
            // The picker opens on the stored birth date when there is one, otherwise on today
            // minus minAge years, so a minAge of 18 opens 18 years back.
            var dateTime =
                regThreeViewModel.birthDate?.toDate()?.let { DateTime(it) }
            if (dateTime == null) {
                dateTime =
                    DateTime.now()
                        .minusYears(regThreeViewModel.genderAgeListSource.get().minAge)
            }

            // The latest date that can be picked is one year before today, and the earliest is
            // fixed at 1 January 1920.
            val maxYear =
                DateTime.now().minusYears(1)

            SpinnerDatePickerDialogBuilder()
                .context(fragmentContext)
                .callback(createDatePickerListener())
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(false)
                .showDaySpinner(true)
                .dialogTheme(R.style.DialogTheme)
                .defaultDate(dateTime!!.year, dateTime.monthOfYear - 1, dateTime.dayOfMonth)
                .maxDate(maxYear.year, maxYear.monthOfYear - 1, maxYear.dayOfMonth)
                .minDate(1920, 0, 1)
                .build()
                .show()
        }
    }

    private fun createDatePickerListener(): DatePickerDialog.OnDateSetListener =
        object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // Clears any earlier birth-date error before the new date is stored.
                regThreeViewModel.resetBirthDateError()

                // Rebuilds the pick as midnight UTC. For example, picking 5 March 2000 arrives as
                // year 2000, monthOfYear 2 and day 5, and is parsed from the string 5-3-2000.
                var format = SimpleDateFormat("dd-MM-yyyy")
                format.timeZone = TimeZone.getTimeZone("UTC")
                val birthDate = format.parse("$dayOfMonth-${monthOfYear + 1}-$year")
                // The label uses the view model's own formatter, so it matches what prefillEmail
                // shows for a stored date.
                btnSelectBirthDate?.text =
                    regThreeViewModel.dateFormatter.format(birthDate)

                regThreeViewModel.apply {
                    setBirthDate(birthDate)
                }
            }
        }

    override fun prefillEmail() {
        mainActivity?.run { KeyboardHelper.hideKeyboard(this) }
        regThreeViewModel.birthDate?.let {
            btnSelectBirthDate?.text = regThreeViewModel.dateFormatter.format(it.toDate())
        }

        // The resource text holds an [[[AGE]]] placeholder that is replaced with minAge, for
        // example 18.
        val minAgeError = getString(R.string.ERROR_AGE_TOO_LOW)
        val newMinAgeValue =
            minAgeError.replace("[[[AGE]]]", "${
                regThreeViewModel.genderAgeListSource.get().minAge
            }")
        tvAgeTooLowError.text = newMinAgeValue

        // Preselects the radio button from the saved profile, while a null profile or any other
        // gender leaves the group unchanged. RadioGroup.check fires the change listener, so if
        // attachTextWatcher has already run, this also writes the gender to the view model.
        regThreeViewModel.localPreferences.getCurrentProfile()?.let { userLocal ->
            when (userLocal.gender) {
                Gender.MALE -> rgGender.check(R.id.rbMale)
                Gender.FEMALE -> rgGender.check(R.id.rbFemale)
                else -> {
                }
            }
        }
    }

    override fun initViewModel() {
        regThreeViewModel = ViewModelProviders.of(
            this,
            regThreeViewModelFactory
        )[RegThreeKeys.VIEW_MODEL]
    }

    override fun observeViewModel() {
        regThreeViewModel.getSecondaryTextLiveData().reObserve(
            viewLifecycleOwner,
            Observer { message ->
                message?.let {
                    // An empty message means success. not_eligible shows a confirmation dialog and
                    // fails the step with a bare Exception, and any other text fails the step with
                    // that text as the message. Null messages are ignored.
                    when {
                        it == "" -> stepProcessedCallback(Unit)
                        it == "not_eligible" -> {
                            // Without a context no dialog appears, but the step is still failed.
                            val dialogFactory = fragmentContext?.let { context -> DialogFactory(context) }
                            val notEligibleText =
                                AppNameFormatter.getAppNamedString(R.string.NOT_ELIGIBLE, resources)
                            dialogFactory
                                ?.createConfirmDialog(
                                    null,
                                    notEligibleText,
                                    false
                                )
                                ?.show()
                            stepProcessedCallback(Exception())
                        }
                        else -> stepProcessedCallback(Exception(it))
                    }
                }
            })

        regThreeViewModel.getSecondaryFlagLiveData().reObserve(viewLifecycleOwner, Observer<Boolean> {
            it?.let { baseParentFragment.setLoading(it) }
        })

        regThreeViewModel.continueEnabledView.reObserve(viewLifecycleOwner, Observer<Boolean> {
            // Only true shows the age error; false and null both hide it.
            val visibility = if (true == it) View.VISIBLE else View.GONE
            tvAgeTooLowError?.visibility = visibility
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = AgeGenderFragment()
    }
}

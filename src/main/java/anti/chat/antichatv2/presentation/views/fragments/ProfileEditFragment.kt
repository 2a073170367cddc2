/*
 * Builds a profile editing screen in which every change the user makes is copied into the view
 * model's pending update through `viewModel.update(profileUpdate().copy(...))`, while the saved
 * profile stays unchanged until the save menu item is tapped. When the screen shows a field, it
 * uses the pending value if one exists and falls back to the profile delivered by the view model's
 * live data. The order of calls matters: `onCreate` builds the view model factory, and the lazy
 * view model is first used in `onActivityCreated`. Click listeners are attached only after a
 * non-null profile arrives. After a save, the view model reports a result code, which is turned
 * into a toast, the not-enough-karma dialog or closing the screen.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.accessor.ValueAccessor
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.entity.LanguageSelectionEntity as LanguageItem
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.GenderPreference
import anti.chat.antichatv2.domain.util.formatDate
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.KeyboardHelper
import anti.chat.antichatv2.presentation.viewmodel.ProfileEditViewModel
import anti.chat.antichatv2.presentation.factory.BooleanFlagViewModelFactory
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_profile_edit.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Date
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import anti.chat.antichatv2.presentation.viewmodel.loading

/**
 * Gives the host a screen name, a layout and a title, and relies on the base class for loading
 * dialogs, `showFragment`, `closeScreen` and `fragmentContext`.
 */
class ProfileEditFragment : BaseFragment2(), CachedViewHost, TitledFragment {

    override val screenName: String
        get() = "profile edit"

    override val layoutResId: Int
        get() = R.layout.fragment_profile_edit

    /**
     * Despite its name, this returns the screen's title string, not any state.
     */
    override fun observeState(): String
        = getString(R.string.SETTINGS_PROFILE)

    /**
     * Set in `onCreate`. Because of that, the lazy `viewModel` below must not be read before
     * `onCreate` runs, or the lateinit access throws.
     */
    private lateinit var profileEditViewModelFactory: BooleanFlagViewModelFactory
    /**
     * Created on first access with the focus-request factory, so the flag passed in the fragment
     * arguments reaches the view model exactly once.
     */
    private val viewModel: ProfileEditViewModel by lazy {
        ViewModelProviders.of(this, profileEditViewModelFactory)
            .get(ProfileEditRoute.screenClass) as ProfileEditViewModel
    }

    /**
     * Handed to the language picker so it can read and write the selection without holding the
     * view model.
     */
    private val languagesSource: ValueAccessor<List<LanguageItem>> by lazy {
        object : ValueAccessor<List<LanguageItem>> {
            override fun getValue(): List<LanguageItem> {
                // A pending edit wins over the saved profile, and no languages at all gives an
                // empty selection rather than null.
                val selectedLanguages = viewModel.profileUpdate().userLanguages
                        ?: viewModel.profile.userLanguages ?: emptyList()

                // Every language from the view model's catalogue is returned in catalogue order,
                // each flagged as selected when its code is in the chosen set.
                return viewModel.languages().map { language ->
                    LanguageItem(language, selectedLanguages.contains(language.code))
                }
            }

            /**
             * Keeps only the codes of the items the user ticked. An empty result is stored as an
             * empty list, so the label then shows an empty string, not the NONE text.
             */
            override fun setValue(data: List<LanguageItem>) {
                viewModel.update(
                    viewModel.profileUpdate().copy(
                        userLanguages = data
                            .filter(LanguageItem::isSelected)
                            .map { languageData -> languageData.languageEntity.code }
                    )
                )
                // The label is rebuilt from the pending update just written, so it matches what
                // the picker returned.
                tvProfileEditLanguages.text = buildLanguagesText(viewModel.profileUpdate().userLanguages)
            }
        }
    }

    /**
     * Held so `onDestroyView` can dismiss it. It stays null when the profile already has a birth
     * date.
     */
    private var datePickerDialog: DatePickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // A missing key reads as false, and absent arguments also fall back to false.
        val requestFocus = bundle?.getBoolean(REQUEST_USERNAME_FOCUS_KEY) ?: false

        // The cast assumes the hosting activity's application is `MainApplication`. A null
        // activity here makes the cast fail.
        profileEditViewModelFactory = BooleanFlagViewModelFactory(requestFocus, mainActivity?.application as MainApplication)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are registered with `viewLifecycleOwner`, so they stop when the view is
        // destroyed and are set up again if the view is recreated.
        observeViewModel()
    }

    override fun onDestroyView() {
        // Dismissing before the view goes away keeps an open picker from outliving the views it
        // writes into.
        datePickerDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_edit_option_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Save only starts the request; the outcome arrives later through `getSaveResult()`, and the
     * menu call still returns whatever the base class returns.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_profile_edit_save -> {
            viewModel.saveProfileChanges()
            super.onOptionsItemSelected(item)
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun observeViewModel() {
        viewModel.loading.observe(
            viewLifecycleOwner,
            Observer { isEditing ->
                when {
                    // A null loading value counts as not loading, so the dialog is hidden.
                    isEditing != null && isEditing -> showLoadingDialog()
                    else -> hideLoadingDialog()
                }
            }
        )

        // Each non-null profile emission repopulates every field, attaches click listeners and,
        // when the view model is in editing mode, moves keyboard focus to the nickname field.
        observeData(
            viewModel.getCurrentProfileLiveData(),
            viewLifecycleOwner,
            Observer { profile ->
                when {
                    profile != null -> {
                        populateProfile(profile)
                        setupClickListeners()

                        when {
                            viewModel.isEditing() -> {
                                KeyboardHelper.requestKeyboardFocus(etProfileNicknameEdit, requireContext())
                            }
                        }
                    }
                }
            }
        )

        // Whatever this live data emits is treated as the avatar bitmap, and null emissions leave
        // the current image in place.
        observeData(
            viewModel.getLoadingLiveData(),
            viewLifecycleOwner,
            Observer { avatarBitmap ->
                when {
                    avatarBitmap != null -> ivProfileEditAvatar.setImageBitmap(avatarBitmap)
                }
            }
        )

        observeData(
            viewModel.getSaveResult(),
            viewLifecycleOwner,
            Observer { event ->
                val resultCode = event?.consume()

                // A null event, or a null from `consume()`, shows nothing. Only a non-null result
                // code leads to a toast or a dialog.
                when {
                    resultCode != null -> {
                        when (resultCode) {
                            ResultCode.OK -> {
                                Toast.makeText(activityContext, R.string.OK, Toast.LENGTH_SHORT).show()
                                closeScreen()
                            }
                            // The price shown in the dialog comes from app settings, not from the
                            // failed response.
                            ResultCode.ERROR_NOT_ENOUGH_KARMA -> {
                                val karma = viewModel.appSettings.profileChangePrice
                                // Any dialog already showing under the same tag is removed in the
                                // same transaction, so repeated failures never stack two copies.
                                // `show(transaction, tag)` commits the transaction itself.
                                childFragmentManager.beginTransaction().apply {
                                    childFragmentManager
                                        .findFragmentByTag(NOT_ENOUGH_KARMA_DIALOG_TAG)
                                        ?.let(this::remove)

                                    addToBackStack(null)
                                    NotEnoughKarmaFragment.newInstance(karma)
                                        .show(this, NOT_ENOUGH_KARMA_DIALOG_TAG)
                                }
                            }
                            // This code gets its own message. Every result not listed above falls
                            // to the generic branch below.
                            ResultCode.ERROR_AGE_CHANGED_TOO_OFTEN -> {
                                Toast.makeText(
                                    activityContext,
                                    R.string.CHANGE_ONCE_PER_MONTH,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            else -> {
                                // With verbose logging on, the raw message of the result code is
                                // shown. Otherwise the user sees only the generic try-later text.
                                if (viewModel.appSettings.isVerboseLogging) {
                                    Toast.makeText(
                                        activityContext,
                                        resultCode.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        activityContext,
                                        R.string.ERROR_TRY_LATER,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    private fun populateProfile(profile: AuthenticationEntity) {
        // The pending update's interest, if the encoder gives one, is preferred over the saved
        // `likes`. A null from both leaves the interest buttons unchanged.
        val interest = viewModel.getProfileEncoder().convert(viewModel.profileUpdate())
        highlightInterest(interest ?: profile.likes)

        tvProfileEditLanguages.text = buildLanguagesText(profile.userLanguages)

        // Pending nickname first, then the saved one. Setting the text here also fires any
        // nickname watcher already attached by an earlier emission.
        etProfileNicknameEdit.setText(
                viewModel.profileUpdate().profileName ?: profile.profileName
        )

        val gender = viewModel.profileUpdate().gender
        // The pending gender wins when set. Otherwise the saved gender is highlighted.
        highlightGender(gender ?: profile.gender)

        // DatePicker months are zero-based, Joda-Time months start at 1
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val timeZoneId = viewModel.appSettings.fontFamily
            // Example: picking 5 March 2000 gives the listener `month = 2`, which becomes Joda
            // month 3 at midnight, and that date is both shown and stored as the pending
            // `birthDay`.
            val birthDate = DateTime(year, month + 1, dayOfMonth, 0, 0, DateTimeZone.forID(timeZoneId))
            tvProfileBirthDate?.text = formatBirthDate(birthDate.toDate())
            viewModel.update(
                viewModel.profileUpdate().copy(birthDay = ParseDate.fromDate(birthDate.toDate()))
            )
        }

        // The label is based only on the saved profile, so a date picked but not yet saved is
        // shown by the listener, not here.
        val birthDate = profile.birthDate
        tvProfileBirthDate.text = when (birthDate) {
            null -> getString(R.string.SET_BIRTH_DATE)
            else -> {
                formatBirthDate(birthDate)
            }
        }

        // The picker is wired up only when no birth date is saved. Once a date exists, tapping the
        // label does nothing.
        if (birthDate == null) {
            activityContext?.let { context ->
                val now = DateTime()
                // Opens on today's date. For example, in July `monthOfYear` 7 becomes picker month
                // 6.
                datePickerDialog = DatePickerDialog(
                    context,
                    R.style.DialogTheme,
                    dateSetListener,
                    now.year,
                    now.monthOfYear - 1,
                    now.dayOfMonth
                )
                // The dialog is built once per profile emission and reused on each tap.
                tvProfileBirthDate.setOnClickListener {
                    datePickerDialog?.show()
                }
            }
        }

        // Using the same colour at both gradient ends gives a solid swatch, and the corner radius
        // is in pixels.
        val color = profile.color

        GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color))
            .apply {
                shape  = GradientDrawable.RECTANGLE
                setCornerRadius(15f)
        }.also(ivMessageColorIcon::setImageDrawable)
    }

    /**
     * Names come out in catalogue order, not in the order of the codes passed in, and codes
     * missing from the catalogue are dropped. Example: codes [b, a] with catalogue entries a then
     * b gives "A, B". A null list shows NONE.
     */
    private fun buildLanguagesText(languages: List<String>?) = when {
        languages != null -> {
            val languagesStringBuilder = StringBuilder()
            viewModel.languages()
                .filter { language ->
                    languages.contains(language.code)
                }
                .forEachIndexed { index, language ->
                    if (index != 0) {
                        // Adds a separator before every name except the first, so there is no
                        // trailing comma.
                        languagesStringBuilder.append(", ")
                    }
                    languagesStringBuilder.append(language.language)
                }
            languagesStringBuilder.toString()
        }
        else -> getString(R.string.NONE)
    }

    private fun setupClickListeners() {
        // The avatar image and the change-avatar row both open the same selector.
        ivProfileEditAvatar.setOnClickListener {
            showFragment(AvatarSelectFragment.FACTORY)
        }

        llProfileEditChangeAvatarContainer.setOnClickListener {
            showFragment(AvatarSelectFragment.FACTORY)
        }

        llProfileEditGetAccessoriesContainer.setOnClickListener {
            showFragment(AccessorySelectFragment.createInstance())
        }

        // Every keystroke stores the whole current text as the pending nickname. Nothing is
        // checked here, so checks are left to the view model.
        etProfileNicknameEdit.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        try {
                            viewModel.update(viewModel.profileUpdate().copy(profileName = s.toString()))
                        } catch (e: Exception) {
                            // A failed update while typing is ignored
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        // The pending gender is stored first, and then only the two gender buttons' selected state
        // is switched.
        tvGenderSelectFemale.setOnClickListener {
            viewModel.update(
                viewModel.profileUpdate().copy(gender = Gender.FEMALE)
            )
            highlightGender(Gender.FEMALE)
        }

        tvGenderSelectMale.setOnClickListener {
            viewModel.update(
                viewModel.profileUpdate().copy(gender = Gender.MALE)
            )
            highlightGender(Gender.MALE)
        }

        tvInterestSelectMale.setOnClickListener {
            val interest = GenderPreference.MALE
            // `interests()` returns a function mapping a preference to an update. Only its
            // `likesMale` and `likesFemale` are copied, so other pending fields are kept.
            val profileUpdate = viewModel.interests()(interest)
            viewModel.update(
                viewModel.profileUpdate().copy(
                    likesMale = profileUpdate.likesMale,
                    likesFemale = profileUpdate.likesFemale
                )
            )
            highlightInterest(interest)
        }

        tvInterestSelectFemale.setOnClickListener {
            val interest = GenderPreference.FEMALE
            val profileUpdate = viewModel.interests()(interest)
            viewModel.update(
                viewModel.profileUpdate().copy(
                    likesMale = profileUpdate.likesMale,
                    likesFemale = profileUpdate.likesFemale
                )
            )
            highlightInterest(interest)
        }

        tvInterestSelectBoth.setOnClickListener {
            val interest = GenderPreference.BOTH
            val profileUpdate = viewModel.interests()(interest)
            viewModel.update(
                viewModel.profileUpdate().copy(
                    likesMale = profileUpdate.likesMale,
                    likesFemale = profileUpdate.likesFemale
                )
            )
            highlightInterest(interest)
        }

        // The colour and language rows open sub-screens. The language picker gets
        // `languagesSource` so it can write its selection back.
        llProfileEditMessageColor.setOnClickListener {
            showFragment(MessageColorFragment.create())
        }

        llProfileEditUserLanguages.setOnClickListener {
            showFragment(LanguageSelectFragment.newInstance(languagesSource))
        }
    }

    /**
     * Any value other than MALE highlights the female button, so only two states are possible.
     */
    private fun highlightGender(gender: Gender) {
        val toHighlight = when (gender) {
            Gender.MALE -> tvGenderSelectMale
            else -> tvGenderSelectFemale
        }

        val toFaint = when (gender) {
            Gender.MALE -> tvGenderSelectFemale
            else -> tvGenderSelectMale
        }

        toHighlight.isSelected = true
        toFaint.isSelected = false
    }

    /**
     * Exactly one of the three options ends up selected. A null or unlisted preference returns
     * early and keeps the previous selection.
     */
    private fun highlightInterest(interest: GenderPreference?) {
        val options = listOf(tvInterestSelectMale, tvInterestSelectFemale, tvInterestSelectBoth)
        val toHighlight = when (interest) {
            GenderPreference.MALE -> tvInterestSelectMale
            GenderPreference.FEMALE -> tvInterestSelectFemale
            GenderPreference.BOTH -> tvInterestSelectBoth

            else -> return
        }

        // Setting every option, not only the new one, clears the button that was selected before.
        options.forEach { option ->
            option.isSelected = option == toHighlight
        }
    }

    /**
     * Day, then month, then a four-digit year. For example, 5 March 2000 becomes "05/03/2000".
     */
    private fun formatBirthDate(birthDate: Date): String = formatDate(birthDate, "dd/MM/yyyy")

    companion object {
        /** newInstance() under the name the settings screen calls. */
        fun create() = newInstance()

        // Read back in `onCreate` with `getBoolean`, which works because the boxed Boolean is
        // stored as a serializable value.
        private const val REQUEST_USERNAME_FOCUS_KEY = "request_username_focus"
        private const val NOT_ENOUGH_KARMA_DIALOG_TAG = "not_enough_karma_dialog_tag"

        // The no-argument form never requests nickname focus.
        fun newInstance(): ProfileEditFragment {
            return newInstance(false)
        }

        // The flag travels in the fragment arguments, so it is still there when the system
        // recreates the fragment.
        fun newInstance(requestUsernameFocus: Boolean): ProfileEditFragment {
            val fragment = ProfileEditFragment()
            val bundle = Bundle()
            bundle.putSerializable(REQUEST_USERNAME_FOCUS_KEY, requestUsernameFocus)
            fragment.arguments = bundle
            return fragment
        }
    }

    // used by this screen under these names
    private val activityContext get() = fragmentContext

    /**
     * Forwards to `reObserve` with the owner and observer unchanged.
     */
    private fun <T> observeData(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) =
        liveData.reObserve(owner, observer)
}

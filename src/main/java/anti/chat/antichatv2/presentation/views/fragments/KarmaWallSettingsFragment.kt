/*
 * Shows one checkable row for each karma-wall gift and sends the user's choices to the view model
 * when the screen pauses. onCreate builds the factory from the activity's MainApplication, and the
 * lazy view model is created from it on first use. onActivityCreated fills the title from the
 * profile's minimum karma, then observes karmaWallLiveData, which rebuilds the rows on every
 * delivery. onPause walks those rows and maps each label back to a GiftType through the view
 * model's labelResolver. It then passes the resulting selection states to savePreferences, so
 * between delivery and pause the checkboxes are the only holder of the choices.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.GiftSelectionState
import anti.chat.antichatv2.presentation.viewmodel.KarmaWallElementState
import anti.chat.antichatv2.presentation.factory.MainViewModelFactory
import timber.log.Timber
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_karma_wall_settings.*

class KarmaWallSettingsFragment : AuthFragment() {

    private lateinit var karmaWallPreferencesViewModelFactory: MainViewModelFactory

    // Lazy, so it depends on onCreate having assigned the factory before observeLogout first reads
    // it.
    private val preferencesViewModel by lazy {
        ViewModelProvider(
            this,
            karmaWallPreferencesViewModelFactory
        )[KarmaWallPreferencesViewModelClass.viewModelClass]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        karmaWallPreferencesViewModelFactory = MainViewModelFactory(mainActivity?.application as MainApplication)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title needs only the view model's profile, while the rows need the view lifecycle
        // owner, which exists at this point.
        observeLogout()
        observeSettings()
    }

    override val layoutResId: Int
        get() = R.layout.fragment_karma_wall_settings

    // The save reads each row's checked state from its views; the rows stay for the resume.
    override fun onPause() {
        val giftSelectionStates = mutableListOf<GiftSelectionState>()

        // Reads back the checked state of every gift row
        for(i in 0..(containerKarmaWallSettings?.childCount ?: 0)){
            val cont = containerKarmaWallSettings?.getChildAt(i)
            if (cont is ViewGroup) {
                val giftTextView = cont.findViewById<TextView>(R.id.checkboxText)
                val checkboxView = cont.findViewById<CheckBox>(R.id.checkbox)
                // A row maps back to a gift when the resolved label equals its text, ignoring
                // case, so rows whose text matches no GiftType are logged and left out of the
                // save.
                val gift = GiftType.values().find {
                    preferencesViewModel.labelResolver.convert(it).equals(giftTextView?.text?.toString(), true)
                }
                if (gift == null) {
                    Timber.e("Text of Gift TextView if ${giftTextView?.text} and cannot be mapped to any GiftType")
                } else {
                    Timber.e("Checkbox is null = [${checkboxView == null}]")
                    giftSelectionStates.add(
                        GiftSelectionState(
                            gift,
                            checkboxView?.isChecked ?: false
                        )
                    )
                }
            }


        }

        // Runs before super.onPause, while the row views are still attached.
        preferencesViewModel.savePreferences(giftSelectionStates)

        super.onPause()
    }

    private fun observeLogout() {
        karmaWallTitle?.let {
            val karmaWallTitleTemplate = getString(R.string.KARMA_WALL_ARTIFACTS_SET_TITLE)
            // With a minKarma of 30, the placeholder in the title template becomes 30.
            val minKarmaToStartString = karmaWallTitleTemplate.replace("[[[MIN_KARMA]]]", preferencesViewModel.profile.securitySettingsEntity.minKarma.toString())
            it.text = minKarmaToStartString
        }
    }

    private fun observeSettings() {
        observeLiveData(preferencesViewModel.karmaWallLiveData, viewLifecycleOwner, Observer<List<KarmaWallElementState>> { karmaWallElements ->
            // Rows of an earlier list go first, so a list delivered again is not shown twice.
            // Children are collected first, so removing them does not shift the indices being read
            (0..(containerKarmaWallSettings?.childCount ?: 0))
                .map { containerKarmaWallSettings?.getChildAt(it) }
                .forEach { cont ->
                    if (cont is ViewGroup) {
                        Timber.e("removing child ${cont.hashCode()}")
                        // Only ViewGroup children are removed, so any other kind of child stays in
                        // the container.
                        containerKarmaWallSettings.removeView(cont)
                    }
                }
            karmaWallElements?.forEach {
                // Inflated without a parent, so the row joins the container only through addView
                // below.
                val iconView = LayoutInflater.from(fragmentContext).inflate(R.layout.layout_icon_checkbox, null)
                val icon = iconView?.findViewById<ImageView>(R.id.checkboxIcon)
                val text = iconView?.findViewById<TextView>(R.id.checkboxText)
                val checkbox = iconView?.findViewById<CheckBox>(R.id.checkbox)
                val checkboxContainer = iconView?.findViewById<ViewGroup>(R.id.checkboxContainer)
                icon?.setImageBitmap(it.giftImage)
                text?.text = it.giftName
                // Each row starts from the selection state held in the view model, and onPause
                // later reads this checkbox back.
                checkbox?.isChecked = it.giftSelectionState.isSelected
                // Tapping the row toggles its checkbox
                checkboxContainer?.setOnClickListener(CheckBoxToggleListener(checkbox))

                containerKarmaWallSettings?.addView(iconView)
            }
        })
    }

    override val screenName: String = "karma wall settings"

    companion object {
        fun newInstance(): KarmaWallSettingsFragment {
            return KarmaWallSettingsFragment()
        }
    }

}

/*
 * Shows and edits the user's VIP settings: switches for profile highlight, karma boost, chat
 * highlight and hiding online status, plus a line showing when VIP expires. The view model factory
 * is built in onCreate and must exist before the lazy view model is first read in
 * onActivityCreated. Observing the view model's live data fills the switches and the status line.
 * onDestroyView reads the switches back into a new entity and, if it differs from the loaded
 * value, inserts it through the repository in a task run by the main activity.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.domain.entity.PageType
import anti.chat.antichatv2.domain.entity.VipSettingsEntity
import anti.chat.antichatv2.domain.info.UrlBuilder
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.EntityViewModel
import anti.chat.antichatv2.presentation.factory.FirstViewModelFactory
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_super_powers_edit.*
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Locale

class SuperPowersEditFragment : BaseFragment2(), CachedViewHost, TitledFragment {

    companion object {
        fun create() = SuperPowersEditFragment()
    }

    /**
     * Lets a view take taps without doing anything.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) = Unit
    }

    override val layoutResId = R.layout.fragment_super_powers_edit

    private lateinit var superPowersEditViewModelFactory: FirstViewModelFactory

    /**
     * Built on first access, so reading it before onCreate sets the lateinit factory throws.
     */
    private val superPowersViewModel: EntityViewModel by lazy {
        ViewModelProviders.of(this, superPowersEditViewModelFactory)
            .get(ViewModelClassHolder.getViewModelClass())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If mainActivity is null, this cast throws, so the fragment must be attached by now.
        val application = mainActivity?.application as MainApplication
        superPowersEditViewModelFactory = FirstViewModelFactory(application)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindClickListeners()
        observeSuperPowers()
    }

    override fun observeState(): String {
        return getString(R.string.MY_SUPER_POWERS)
    }

    override val screenName = "MySP_DidAppear"

    private fun bindClickListeners() {
        btnSelectPremiumCharacter
            .setOnClickListener {
                showFragment(AvatarSelectFragment.FACTORY)
            }
        btnMyMessagesColor
            .setOnClickListener {
                showFragment(
                    MessageColorFragment.create()
                )
            }
        tvPrioritySupport
            .setOnClickListener(NoOpClickListener)
        tvNoSPPremiumUserAgreement
            .setOnClickListener {
                // The premium page URL is built again from the current app settings and device
                // info on each tap.
                val url =
                    UrlBuilder(superPowersViewModel.appSettings, superPowersViewModel.deviceInfoReader)
                        .buildPageUrl(PageType.PREMIUM)
                showDialog(WebViewFragment.newInstance(url))
            }
    }

    private fun observeSuperPowers() {
        superPowersViewModel.liveData.reObserve(viewLifecycleOwner) {
            // Null emissions are ignored, so the screen keeps showing its last settings.
            if (it != null) {
                bindSettings(it)
                showVipStatus(it)
            }
        }
    }

    private fun showVipStatus(vipSettings: VipSettingsEntity) {
        // With no expiry date, the status container keeps its layout visibility and text.
        if (vipSettings.vipExpiryDate != null) {
            llVipStatusContainer
                .visibility = View.VISIBLE

            // For example, an expiry of yesterday picks the expired-on text, and one tomorrow
            // picks the activated-until text.
            val statusTextResource = if (DateTime(vipSettings.vipExpiryDate.toDate()).isBeforeNow)
                R.string.SP_EXPIRED_ON
            else R.string.SP_ACTIVATED_UNTIL

            // Formats as weekday, day, short month, year and 24-hour time in the configuration's
            // first locale, or Locale.ROOT when resources are unavailable.
            val sdf = SimpleDateFormat("E, dd MMM yyyy HH:mm", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resources?.configuration?.locales?.get(0) ?: Locale.ROOT
            } else {
                resources?.configuration?.locale ?: Locale.ROOT
            })
            val string = getString(statusTextResource) + " " + sdf
                    .format(vipSettings.vipExpiryDate.toDate())

            tvSuperPowersStatusText
                .text = string
        }
    }

    override fun onDestroyView() {
        // A missing switch counts as false. For showOnline, a null switch gives null == true,
        // which is also false.
        val blessed = swProfileHighlight?.isChecked ?: false
        val doubleKarma = swBoostKarma?.isChecked ?: false
        val highlightPrivates = swHighlightChats?.isChecked ?: false
        // The switch hides the online status, so it is the inverse of showOnline
        val showOnline = swHideOnline?.isChecked?.not() == true

        val updatedSettings = VipSettingsEntity(
            highlightProfile = blessed,
            karmaBoost = doubleKarma,
            chatsHighlighted = highlightPrivates,
            showOnline = showOnline
        )

        // Save the settings only when they differ from the current ones
        if (superPowersViewModel.liveData.value.let { it != null && it != updatedSettings }) {
            mainActivity
                ?.executeTask {
                    superPowersViewModel.getVipSettingsRepository()
                        .insert(updatedSettings)
                }
        }

        // Runs only after the switches are read and the save is queued.
        super.onDestroyView()
    }

    private fun bindSettings(vipSettings: VipSettingsEntity) {
        swProfileHighlight
            .isChecked = vipSettings.highlightProfile

        swBoostKarma
            .isChecked = vipSettings.karmaBoost

        // Stored showOnline true leaves the hide switch off, and false turns it on.
        swHideOnline
            .isChecked = vipSettings.showOnline.not()

        swHighlightChats
            .isChecked = vipSettings.chatsHighlighted
    }

}

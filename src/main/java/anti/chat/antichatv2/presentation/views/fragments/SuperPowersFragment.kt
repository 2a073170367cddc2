/*
 * Runs the super powers purchase screen. It lists purchasable items, wires the restore, agreement
 * and trial buttons, and reacts to the view model's LiveData for expiry text, result events and
 * the avatar. Clicking an item selects it on the view model and starts a billing flow with its SKU
 * details. Result events go through SuperPowersStatusObserver, which shows either a
 * not-enough-karma dialog or a status dialog whose confirm action may open the profile. The
 * factory is assigned in onCreate and must exist before the first call to setupRetryButton,
 * because the lazy block reads it.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.chatty.R.id.ivSPAvatar
import fm.chatty.R.id.llVipExpiredStatusContainer
import fm.chatty.R.id.rvPurchaseList
import fm.chatty.R.id.tvGetTrialSP
import fm.chatty.R.id.tvRestoreSubscription
import fm.chatty.R.id.tvSPPremiumUserAgreement
import fm.chatty.R.id.tvSuperPowersExpiredStatusText
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.PageType
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper
import anti.chat.antichatv2.domain.entity.SPPurchaseEntity
import anti.chat.antichatv2.domain.entity.SessionTokenEntity
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_NETWORK
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_NOT_ENOUGH_KARMA
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_SP_ALREADY_ACTIVE
import anti.chat.antichatv2.domain.result.status.ResultCode.OK
import anti.chat.antichatv2.domain.info.UrlBuilder
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.viewmodel.BasePurchaseViewModel
import anti.chat.antichatv2.presentation.viewmodel.SuperPowersViewModel
import anti.chat.antichatv2.presentation.viewmodel.factory.SuperPowersViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.SpPurchaseAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import com.android.billingclient.api.BillingFlowParams
import timber.log.Timber
import fm.chatty.R

class SuperPowersFragment : PurchaseBaseFragment<SPPurchaseEntity>(), CachedViewHost, TitledFragment {

    private lateinit var superPowersViewModelFactory: SuperPowersViewModelFactory
    /**
     * Resolved once, on first access, and cached after that; reading it before onCreate assigns
     * the lateinit factory throws.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, superPowersViewModelFactory)
                .get(SuperPowersViewModelKey.viewModelClass)
    }

    override val layoutResId = R.layout.fragment_super_powers

    override val screenName = "MySP_DidAppear"

    /**
     * Returns the localized screen title from a string resource.
     */
    override fun observeState(): String = getString(R.string.MY_SUPER_POWERS)

    /**
     * Each read returns the same cached view model, so the base class and this fragment work on
     * one instance.
     */
    override val purchaseViewModel: BasePurchaseViewModel<SPPurchaseEntity> get() =
            setupRetryButton()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precondition: mainActivity must be attached here; a null value makes the non-null cast
        // throw.
        val application = mainActivity?.application as MainApplication
        superPowersViewModelFactory = SuperPowersViewModelFactory(application)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These steps run once the view exists, since each of them looks up views with view!!.
        bindTrialText()
        setClickListeners()
        observeViewModel()
    }

    private fun bindTrialText() {
        val learnMore = getString(R.string.SP_TRY_FOR)
        val trialDays = setupRetryButton().getAppSettings().spTrialPrice
        val karma = getString(R.string.KARMASIGN)
        // For example, with SP_TRY_FOR "Try for", karma sign "K" and spTrialPrice 50, the text
        // becomes "Try for K50".
        val learnMoreAndTrialDays = learnMore + " " + karma + trialDays
        view!!.findViewById<TextView>(tvGetTrialSP).text = learnMoreAndTrialDays
    }

    private fun observeViewModel() {
        val expiredStatusLiveData = setupRetryButton().vipExpiryText
        observeLiveData(expiredStatusLiveData, viewLifecycleOwner, Observer<String> {
            // Null expiry text hides the whole container; any non-null text, even an empty one,
            // shows it.
            val visibility = if (it == null) View.GONE else View.VISIBLE
            view?.findViewById<TextView>(tvSuperPowersExpiredStatusText)?.text = it
            view?.findViewById<LinearLayout>(llVipExpiredStatusContainer)?.visibility = visibility
        })
        val statusObserver = SuperPowersStatusObserver()
        val spResultLiveData = setupRetryButton().resultEvents
        observeLiveData(spResultLiveData, viewLifecycleOwner, statusObserver)
        val iconLiveData = setupRetryButton().avatarBitmap
        // Null bitmaps are ignored, so the avatar already shown stays in place.
        observeLiveData(iconLiveData, viewLifecycleOwner, Observer<Bitmap> { icon ->
            icon?.let { view!!.findViewById<ImageView>(ivSPAvatar).setImageBitmap(icon) }
        })
    }

    private fun createPurchaseListener(): ItemClickListener<PurchaseInfoWrapper<SPPurchaseEntity>> =
            object : ItemClickListener<PurchaseInfoWrapper<SPPurchaseEntity>> {
                override fun onItemClick(
                        view: View,
                        position: Int,
                        item: PurchaseInfoWrapper<SPPurchaseEntity>
                ) {
                    // The billing params come only from the clicked item's SKU details.
                    val flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(item.skuDetails)
                            .build()
                    // The item is selected on the view model first, and launchBillingFlow is then
                    // called on whatever selectPurchaseEntity returns.
                    setupRetryButton()
                            .selectPurchaseEntity(item)
                            .launchBillingFlow(mainActivity, flowParams)
                }
            }


    private fun setClickListeners() {
        view!!.findViewById<TextView>(tvRestoreSubscription).setOnClickListener {
            setupRetryButton().restoreSubscription()
        }

        view!!.findViewById<TextView>(tvSPPremiumUserAgreement).setOnClickListener {
            // The page URL is built from the current app settings and device info, then opened in
            // a WebView dialog.
            val urlBuilder = UrlBuilder(
                    setupRetryButton().getAppSettings(),
                    setupRetryButton().deviceInfoReader
            ).buildPageUrl(PageType.PREMIUM)
            showDialog(WebViewFragment.newInstance(urlBuilder))
        }

        view!!.findViewById<TextView>(tvGetTrialSP).setOnClickListener {
            setupRetryButton().requestTrialPurchase()
        }
    }

    private fun setupRetryButton(): SuperPowersViewModel = viewModelLazy.value

    override fun showPurchaseItems(purchaseItemList: List<PurchaseInfoWrapper<SPPurchaseEntity>>) {
        // The safe cast gives null both when there is no adapter and when the adapter has another
        // type, and either case leads to a fresh setup.
        val adapter: SpPurchaseAdapter? = view!!.findViewById<RecyclerView>(rvPurchaseList)
                .adapter as? SpPurchaseAdapter
        if (adapter == null) {
            view!!.findViewById<RecyclerView>(rvPurchaseList).run {
                layoutManager = LinearLayoutManager(fragmentContext)
                // Without a context the layout manager is still set but no adapter is attached, so
                // the next call repeats the setup.
                fragmentContext?.let {
                    this.adapter =
                            SpPurchaseAdapter(
                                    purchaseItemList.toMutableList(),
                                    it,
                                    createPurchaseListener()
                            )
                }
            }
        } else {
            adapter.updateItems(purchaseItemList)
        }
    }

    override fun showPurchaseSuccess() {
        // Profile synchronization is handed to executeTask, and the dialog code below does not use
        // its outcome.
        mainActivity?.executeTask {
            Timber.i("Subscription to SP is successful, synchronizing profile")
            val localProfileEntity = viewModelLazy.value
                    .getLocalPreferences()
                    .getCurrentProfile()
            if (localProfileEntity == null) {
                Timber.e("Error: current authentication is null! Unable to synchronize profile after successful authentication! " +
                        "Probably developer error.")
            } else {
                // Registers the current profile's name and session token again with local
                // preferences.
                viewModelLazy.value
                        .getLocalPreferences()
                        .register(
                                SessionTokenEntity(localProfileEntity.profileName, localProfileEntity.sessionToken)
                        )
                Timber.i("Profile synchronization after SP purchase is successful")
            }
        }
        fragmentContext?.let { DialogFactory(it).createInfoDialog(R.string.SP_PURCHASE_SUCCESSFUL) }
                ?.apply {
                    // Dismissing the success dialog leaves this screen through the activity's back
                    // press.
                    setOnDismissListener {
                        mainActivity?.onBackPressed()
                    }
                    show()
                }
    }

    /**
     * Each event is handled at most once: when consume() yields null, the event is skipped and no
     * dialog is shown.
     */
    inner class SuperPowersStatusObserver : Observer<ConsumableEvent<ResultCode>> {
        override fun onChanged(event: ConsumableEvent<ResultCode>?) {
            event ?: return
            val result = event.consume() ?: return
            val dialogFactory = fragmentContext?.let { DialogFactory(it) }
            // Not enough karma replaces the status dialog with a dedicated dialog that shows the
            // trial price.
            if (result == ERROR_NOT_ENOUGH_KARMA) {
                val spTrialPrice = setupRetryButton().getAppSettings().spTrialPrice
                showDialog(NotEnoughKarmaFragment.newInstance(spTrialPrice))
            } else {
                val profileEntity = setupRetryButton().getLocalPreferences().getCurrentProfile()
                val title = getString(R.string.SUPER_POWERS)
                // With no current profile, every result shows the internal error text. Otherwise
                // OK and ERROR_SP_ALREADY_ACTIVE show the expiry date, or a synchronization error
                // when that date is null.
                val message =
                        if (profileEntity == null) getString(R.string.ERROR_INTERNAL)
                        else when (result) {
                            OK, ERROR_SP_ALREADY_ACTIVE -> {
                                val expirationDate = profileEntity.vipExpDate
                                if (expirationDate == null) {
                                    getString(R.string.ERROR_SP_SYNCHRONIZATION)
                                } else {
                                    "${getString(R.string.SP_ACTIVATED_UNTIL)}: $expirationDate"
                                }
                            }
                            ERROR_NETWORK -> {
                                getString(R.string.NO_CONNECTION)
                            }
                            else -> {
                                getString(R.string.ERROR_TRY_LATER)
                            }
                        }
                // Confirming may open the profile, and cancelling runs the no-op action.
                val okAction = SuperPowersStatusOkAction(this@SuperPowersFragment, result, profileEntity)
                dialogFactory?.createConfirmDialog(title, message, false, onConfirm = okAction, onCancel = SuperPowersStatusNoOpAction)
                        ?.show()
            }
        }
    }

    // Opens the current user's profile once super powers are active.
    private class SuperPowersStatusOkAction(private val fragment: SuperPowersFragment,
                                            private val result: ResultCode,
                                            private val profileEntity: AuthenticationEntity?) : () -> Unit {
        override fun invoke() {
            showDialog()
        }

        private fun showDialog() {
            // Only OK and ERROR_SP_ALREADY_ACTIVE navigate; for any other result, confirming just
            // closes the dialog.
            if (result in listOf(OK, ERROR_SP_ALREADY_ACTIVE)) {
                // If the profile is null, an empty id is passed.
                val profileId = profileEntity?.objectId ?: ""
                fragment.showFragment(ProfileFragment.newInstance(profileId, null, null, false), false)
            }
        }
    }

    /**
     * Given as the cancel action, so the confirm dialog always receives a callback.
     */
    private object SuperPowersStatusNoOpAction : () -> Unit {
        override fun invoke() {
            doNothing()
        }

        private fun doNothing() {
        }
    }

    companion object {
        /**
         * Callers obtain the fragment through this instead of the constructor.
         */
        fun create() = SuperPowersFragment()
    }
}

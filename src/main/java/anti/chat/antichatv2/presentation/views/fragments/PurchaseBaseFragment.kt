/*
 * Generic base for purchase screens that connects a BasePurchaseViewModel's LiveData to shared
 * loading, no-connection, retry and result UI. Subclasses supply the view model, render item lists
 * and show success, while this class decides when those callbacks run. Its layout must contain the
 * loading container, the no-connection container and the retry button, which it reaches through
 * synthetic view accessors. The two containers switch between loading, error and item-list states
 * as connection results and item lists arrive.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper
import anti.chat.antichatv2.domain.model.PurchaseState
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.viewmodel.BasePurchaseViewModel
import com.android.billingclient.api.BillingClient
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_purchase_antitoken.*
import anti.chat.antichatv2.presentation.application.logging.Logger

abstract class PurchaseBaseFragment<TypeOfPurchase> : BaseFragment2() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeState()
        purchaseViewModel.startConnection()
        setupRetryButton()
    }

    private fun observeState() {
        // A true value shows the loading dialog, and a false or null value hides it.
        purchaseViewModel.loading.reObserve(viewLifecycleOwner, Observer { inProgress ->
            if (inProgress == true) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })
        purchaseViewModel.observePurchaseEvents().reObserve(viewLifecycleOwner, Observer
        {
            // Each event is read through consume(), and a null result is skipped, so a state is
            // handled only when consume yields one.
            it?.consume()?.let { purchaseState ->
                when (purchaseState) {
                    PurchaseState.CONSUMED_VALIDATED -> showPurchaseSuccess()
                    // A denied subscription restore opens a confirm dialog with an empty callback
                    // instead of the generic error.
                    PurchaseState.SUBSCRIPTION_RESTORE_DENIED -> fragmentContext?.let { context ->
                        DialogFactory(context).createConfirmDialog(
                            R.string.ERROR,
                            R.string.NO_ACTIVE_SUBSCRIPTIONS,
                            false,
                            {}
                        )
                    }?.show()
                    else -> {
                        val dialogFactory = fragmentContext?.let { DialogFactory(it) }
                        // With verbose logging, the raw state name is shown, for example "Final
                        // result: " followed by that state. Otherwise the localized generic
                        // purchase error is shown.
                        val errorMessage =
                            if (purchaseViewModel.appSettings.isVerboseLogging) "Unable to finalize purchase process. Final result: $purchaseState"
                            else getString(R.string.PURCHASE_ERROR)
                        dialogFactory?.createErrorDialog(errorMessage)?.show()
                    }
                }
            }
        })
        // connectionResult has two observers: this one only logs, and the later one drives the
        // containers.
        purchaseViewModel.connectionResult.reObserve(viewLifecycleOwner, Observer {
            Logger.debug("Received google connection state [$it]")
        })
        purchaseViewModel.skuDetails.reObserve(viewLifecycleOwner, Observer {
            Logger.debug("Received google sku list [$it]")
        })
        purchaseViewModel.connectionResult.reObserve(
            viewLifecycleOwner,
            Observer { billingResult ->
                billingResult?.also { billingResult ->
                    val billingResultCode = billingResult.responseCode
                    // Loading stays visible after a successful connection until the item list arrives
                    val visibility =
                        if (billingResultCode == BillingClient.BillingResponseCode.OK) View.VISIBLE else View.GONE
                    llPurchaseLoadingContainer.visibility = visibility
                    // Codes not listed here, such as USER_CANCELED, hide the loading container but
                    // leave the no-connection container unchanged.
                    when (billingResultCode) {
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                        BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                        BillingClient.BillingResponseCode.ERROR ->
                            llPurchaseNoConnectionContainer.visibility =
                                View.VISIBLE
                        BillingClient.BillingResponseCode.OK ->
                            llPurchaseNoConnectionContainer.visibility =
                                View.GONE
                    }
                }
            })
        // Each non-null item list ends the loading state and is handed to the subclass for
        // rendering.
        purchaseViewModel.getEntityToDataMapper().reObserve(
            viewLifecycleOwner,
            Observer {
                it?.also {
                    llPurchaseLoadingContainer.visibility = View.GONE
                    showPurchaseItems(it)
                }
            })
    }

    private fun setupRetryButton() {
        // A retry returns the screen to loading and reconnects. The error container comes back
        // only if a listed failure code arrives again.
        btnPurchaseConnectionRetry.setOnClickListener {
            llPurchaseNoConnectionContainer.visibility = View.GONE
            llPurchaseLoadingContainer.visibility = View.VISIBLE
            purchaseViewModel.startConnection()
        }
    }

    /**
     * Called with every non-null item list, after the loading container is hidden.
     */
    abstract fun showPurchaseItems(purchaseItemList: List<PurchaseInfoWrapper<TypeOfPurchase>>)
    abstract val purchaseViewModel: BasePurchaseViewModel<TypeOfPurchase>
    abstract fun showPurchaseSuccess()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

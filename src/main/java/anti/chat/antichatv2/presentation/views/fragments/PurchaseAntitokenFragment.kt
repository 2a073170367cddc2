/*
 * Shows antitoken purchase items in a two-column grid and starts a Google Play billing flow for
 * the item the user selects. onCreate builds a ChatViewModelFactory from the gift type stored by
 * newInstance, and the lazy view model needs that factory, so it must not be read before onCreate.
 * onActivityCreated sets up the list and button, observes profile and selection LiveData, then
 * starts the billing connection. The base class handles loading, errors and item delivery, and
 * calls back into showPurchaseItems and showPurchaseSuccess. A tap on an item goes to
 * postPurchase, and purchaseLiveData carries the selection back to the button and adapter.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.viewmodel.BasePurchaseViewModel
import anti.chat.antichatv2.presentation.factory.ChatViewModelFactory
import anti.chat.antichatv2.presentation.views.adapter.AntitokenPurchaseAdapter
import anti.chat.antichatv2.presentation.views.dialogselect.listener.ItemClickListener
import com.android.billingclient.api.BillingFlowParams
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_purchase_antitoken.*

class PurchaseAntitokenFragment : PurchaseBaseFragment<AntitokenPurchaseEntity>(),
    TitledFragment, PurchaseMarker {
    override val screenName: String
        get() = "PurchaseAntitokenFragment"

    companion object {
        /**
         * The gift type may be null, and it is stored under the same "gift_entity" key that
         * onCreate reads back.
         */
        fun newInstance(giftType: GiftType?): PurchaseAntitokenFragment {
            val fragment = PurchaseAntitokenFragment()
            val bundle = Bundle()
            bundle.putSerializable("gift_entity", giftType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var purchaseViewModelFactory: ChatViewModelFactory

    // The view model is lazy because purchaseViewModelFactory is lateinit. Reading it before
    // onCreate assigns the factory throws UninitializedPropertyAccessException.
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            purchaseViewModelFactory
        ).get(ViewModelClassProvider.viewModelClass)
    }
    override val purchaseViewModel: BasePurchaseViewModel<AntitokenPurchaseEntity>
        get() = viewModel
    override val layoutResId: Int
        get() = R.layout.fragment_purchase_antitoken

    override fun observeState(): String = getString(R.string.ANTITOKEN_SHOP)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the argument is missing or of another type, so the factory
        // then receives a null gift type.
        val giftType = arguments?.getSerializable("gift_entity") as? GiftType
        val mainApplication = mainActivity?.application as MainApplication
        purchaseViewModelFactory =
            ChatViewModelFactory(
                giftType,
                mainApplication
            )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecyclerView()
        setupContinueButton()
        observeViewModel()
        viewModel.startConnection()
    }

    private fun observeViewModel() {
        // Null profile values are ignored. The first non-null value hides the balance spinner and
        // shows the ANTITOKEN string with the token count appended directly, with no separator
        // added.
        viewModel.profileLiveData.reObserve(viewLifecycleOwner, Observer {
            it?.let { antitokenUser ->
                pbBalance.visibility = View.GONE
                tvWalletBalance.visibility = View.VISIBLE
                val balance = getString(R.string.ANTITOKEN) + antitokenUser.antiTokens
                tvWalletBalance.text = balance
            }
        })
        // With no selection, INVISIBLE hides the continue button but keeps its layout space. A
        // selection shows the button and highlights the item, but only once the adapter exists.
        viewModel.purchaseLiveData.reObserve(viewLifecycleOwner, Observer {
            if (it == null) {
                btnAntitokenPurchaseContinue.visibility = View.INVISIBLE
            } else {
                btnAntitokenPurchaseContinue.visibility = View.VISIBLE
                (rvPurchaseList.adapter as? AntitokenPurchaseAdapter)?.setSelectedItem(it)
            }
        })
    }

    private fun setupRecyclerView() {
        // The layout manager is only set when none is present, so calling this again does not
        // replace an existing one.
        if (rvPurchaseList?.layoutManager == null) {
            rvPurchaseList.layoutManager =
                GridLayoutManager(fragmentContext, 2)
        }
    }

    private fun setupContinueButton() {
        btnAntitokenPurchaseContinue.setOnClickListener {
            // A tap does nothing while nothing is selected. selectPurchaseEntity returns the
            // BillingClient that launches the flow built from the selected item's SkuDetails.
            viewModel.purchaseLiveData.value?.also { purchaseItem ->
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(purchaseItem.skuDetails)
                    .build()
                val billingClient = viewModel.selectPurchaseEntity(purchaseItem)
                billingClient.launchBillingFlow(mainActivity, billingFlowParams)
            }
        }
    }

    // If there is no context, no dialog is shown. Otherwise dismissing the dialog navigates back
    // out of the shop.
    override fun showPurchaseSuccess() {
        val purchaseSuccessDialog =
            fragmentContext
                ?.let { DialogFactory(it) }
                ?.createInfoDialog("Your purchase is successful!")
        purchaseSuccessDialog?.setOnDismissListener { mainActivity?.onBackPressed() }
        purchaseSuccessDialog?.show()
    }

    override fun showPurchaseItems(purchaseItemList: List<PurchaseInfoWrapper<AntitokenPurchaseEntity>>) {
        val adapter = rvPurchaseList.adapter as? AntitokenPurchaseAdapter
        // The first list creates the adapter from a mutable copy. Later lists go through
        // updateItems, so the existing adapter and its click listener are kept.
        if (adapter == null) {
            rvPurchaseList.adapter =
                AntitokenPurchaseAdapter(
                    purchaseItemList.toMutableList(),
                    resources,
                    viewModel.appSettings,
                    createItemClickListener()
                )
        } else {
            adapter.updateItems(purchaseItemList)
        }
    }

    private fun createItemClickListener() =
        object : ItemClickListener<PurchaseInfoWrapper<AntitokenPurchaseEntity>> {
            override fun onItemClick(
                view: View,
                position: Int,
                item: PurchaseInfoWrapper<AntitokenPurchaseEntity>
            ) {
                // The click only posts the item. The button and highlight change later, in the
                // purchaseLiveData observer.
                viewModel.postPurchase(item)
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

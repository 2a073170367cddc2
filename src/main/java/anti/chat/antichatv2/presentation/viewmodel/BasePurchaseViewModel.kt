package anti.chat.antichatv2.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import anti.chat.antichatv2.data.mapper.DialogueMessageToStoredMapper
import anti.chat.antichatv2.data.mapper.EncodedMessageMapper
import anti.chat.antichatv2.data.mapper.PurchaseMapper
import anti.chat.antichatv2.data.mapper.StoredMessageMapper
import anti.chat.antichatv2.data.processor.PurchaseProcessorImpl
import anti.chat.antichatv2.data.repository.PurchaseRepositoryImpl
import anti.chat.antichatv2.domain.chat.UploadListDao
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.model.PurchaseState
import anti.chat.antichatv2.domain.model.PurchaseType
import anti.chat.antichatv2.domain.upload.RequestExecutor
import anti.chat.antichatv2.presentation.application.MainApplication
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import timber.log.Timber
import kotlinx.coroutines.flow.Flow

/**
 * Base of the Play Billing screens (antitoken shop, super powers): connects the BillingClient,
 * loads the products of getSkus() as getSkuType(), and hands each purchase the store reports to
 * PurchaseProcessorImpl (consume, server validation, profile sync), posting its PurchaseState.
 */
abstract class BasePurchaseViewModel<T>(application: MainApplication) : BaseAuthenticatedViewModel(application) {

    private val connectionResultLiveData = MutableLiveData<BillingResult>()

    /** The products the store answered for getSkus(). */
    protected val skuDetailsLiveData = MutableLiveData<List<SkuDetails>>()

    protected val purchaseEventLiveData = MutableLiveData<ConsumableEvent<PurchaseState>>()

    /** The item the user picked last; its SkuDetails price the purchase the store reports. */
    private var selectedItem: PurchaseInfoWrapper<T>? = null

    val connectionResult: LiveData<BillingResult> get() = connectionResultLiveData
    val skuDetails: LiveData<List<SkuDetails>> get() = skuDetailsLiveData
    val loading: LiveData<Boolean> get() = getLoadingLiveData()

    private val billingClientLazy = lazy {
        BillingClient.newBuilder(getAppContext())
            .setListener(PurchasesUpdatedListener { result, purchases -> onPurchasesUpdated(result, purchases) })
            .enablePendingPurchases()
            .build()
    }

    protected val billingClient: BillingClient by billingClientLazy

    /** Stored purchases of the signed-in user. */
    protected val getPurchaseUseCase: UploadListDao by lazy {
        PurchaseRepositoryImpl(
            app.appDatabase.friendDao(),
            DialogueMessageToStoredMapper(profile),
            StoredMessageMapper(),
            sessionRepository
        )
    }

    protected val purchaseProcessor: RequestExecutor by lazy {
        PurchaseProcessorImpl(
            billingClient,
            appSettings,
            getPurchaseUseCase,
            EncodedMessageMapper(),
            sessionRepository,
            parseServerCallsFetcher,
            serverCallExecutor
        )
    }

    abstract fun getSkuType(): PurchaseType

    abstract fun getSkus(): List<String>

    /** The products of this screen, each with its SkuDetails. */
    abstract fun getEntityToDataMapper(): LiveData<List<PurchaseInfoWrapper<T>>>

    /** Runs once the store is connected. */
    protected abstract suspend fun processPurchases()

    fun getAppContext(): Context = app.applicationContext

    fun observePurchaseEvents(): LiveData<ConsumableEvent<PurchaseState>> = purchaseEventLiveData

    fun getPurchaseList(): Flow<List<SkuDetails>?> = skuDetailsLiveData.asFlow()

    /**
     * Connects to the store; on success loads the products and runs processPurchases. Every
     * outcome is posted to connectionResult.
     */
    fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                connectionResultLiveData.postValue(billingResult)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails()
                    launchAsync(true) { processPurchases() }
                }
            }

            override fun onBillingServiceDisconnected() {
                connectionResultLiveData.postValue(
                    BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                        .build()
                )
            }
        })
    }

    /** Remembers the picked item and returns the client to launch its billing flow on. */
    fun selectPurchaseEntity(item: PurchaseInfoWrapper<T>): BillingClient {
        selectedItem = item
        return billingClient
    }

    private fun querySkuDetails() {
        val skuType = when (getSkuType()) {
            PurchaseType.SUBSCRIPTION -> BillingClient.SkuType.SUBS
            PurchaseType.IN_APP -> BillingClient.SkuType.INAPP
        }
        val params = SkuDetailsParams.newBuilder().setSkusList(getSkus()).setType(skuType).build()
        billingClient.querySkuDetailsAsync(params) { result, skuDetailsList ->
            Timber.d("SKU details response [${result.responseCode}], [${skuDetailsList?.size}] products")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                skuDetailsLiveData.postValue(skuDetailsList ?: emptyList())
            }
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        Timber.i("Purchases updated: response [${result.responseCode}], [${purchases?.size}] purchases")
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { purchase ->
                val details = skuDetailsLiveData.value?.firstOrNull { it.sku == purchase.sku }
                    ?: selectedItem?.skuDetails
                    ?: return@forEach
                val purchaseEntity = PurchaseMapper(details, getSkuType()).convert(purchase)
                launchAsync(true) {
                    purchaseEventLiveData.value = ConsumableEvent(purchaseProcessor.execute(purchaseEntity))
                }
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR ->
                purchaseEventLiveData.postValue(ConsumableEvent(PurchaseState.DEVELOPER_ERROR))
            else -> Unit
        }
    }

    override fun onCleared() {
        if (billingClientLazy.isInitialized()) billingClient.endConnection()
        super.onCleared()
    }
}

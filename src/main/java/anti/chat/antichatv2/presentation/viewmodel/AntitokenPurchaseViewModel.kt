/*
 * Turns the optional product type into SKU strings for the base class, maps each list emitted by
 * getPurchaseList into wrappers sorted by tier, and keeps the selected package in a separate
 * LiveData. A package is selected through postPurchase or, on each list emission, by picking the
 * first PLENTY entry. All state is lazy: the list only starts loading when it is first read.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.AntitokenProductMapper
import anti.chat.antichatv2.data.mapper.GiftTagsMapper
import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.PurchaseType
import anti.chat.antichatv2.presentation.application.MainApplication
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import timber.log.Timber

class AntitokenPurchaseViewModel(
    private val productType: GiftType?,
    application: MainApplication
) : BasePurchaseViewModel<AntitokenPurchaseEntity>(application) {

    private val skuListProvider: Converter<GiftType?, List<String>> by lazy { GiftTagsMapper(appSettings) }

    /**
     * Holds the selected package. Creating it reads the list LiveData, which starts loading. The
     * addSource callback only runs while this mediator has an active observer.
     */
    private val purchaseLiveDataHolder by lazy {
        MediatorLiveData<PurchaseInfoWrapper<AntitokenPurchaseEntity>>().apply {
            // Preselect the PLENTY package as soon as the product list arrives
            addSource(purchasesUpdatedListener) { purchases ->
                purchases?.firstOrNull {
                    it.purchaseEntity.purchaseType == AntitokenPurchaseEntity.PurchaseType.PLENTY
                }?.let(::postPurchase)
            }
        }
    }

    private val purchaseMapper2 by lazy { AntitokenProductMapper() }

    /**
     * Each emission replaces the value with a freshly mapped list, or with an empty list when the
     * emission is null.
     */
    private val purchaseListLiveData by lazy {
        MutableLiveData<List<PurchaseInfoWrapper<AntitokenPurchaseEntity>>>().apply {
            launchAsync(false) {
                getPurchaseList().collect { list ->
                    val mappedList = list?.mapNotNull {
                        try {
                            (connectionStateLiveData.convert(it))?.let { purchaseEntity ->
                                PurchaseInfoWrapper(purchaseEntity, it)
                            }
                        } catch (e: ClassCastException) {
                            // A cast failure drops only that item; collection goes on.
                            Timber.d("${e.message}")
                            null
                        }
                    }
                        ?.sortedWith(TierComparator()) ?: emptyList()
                    // The sort is stable, so entries with equal tier order keep their incoming
                    // order.
                    value = mappedList
                }
            }
        }
    }

    // Consumes every purchase that is still pending from earlier sessions
    override suspend fun processPurchases() {
        // An exception from execute ends the loop, and later items are left unprocessed.
        getPurchaseUseCase.loadAll().forEach {
            purchaseProcessor.execute(it)
        }
    }

    override fun getSkus(): List<String> {
        return purchaseToDataMapper.convert(productType)
    }

    override fun getSkuType() = PurchaseType.IN_APP

    /**
     * Reading this creates the list LiveData lazily, which starts collection.
     */
    override fun getEntityToDataMapper() = purchasesUpdatedListener
    val purchaseLiveData get() = dataToPurchaseMapper as LiveData<PurchaseInfoWrapper<AntitokenPurchaseEntity>>

    fun postPurchase(purchaseEntity: PurchaseInfoWrapper<AntitokenPurchaseEntity>) {
        // This uses setValue, so it must be called on the main thread. The next list emission
        // replaces this choice with PLENTY again.
        dataToPurchaseMapper.value = purchaseEntity
    }

    private val purchaseToDataMapper get() = skuListProvider
    private val dataToPurchaseMapper get() = purchaseLiveDataHolder
    private val connectionStateLiveData get() = purchaseMapper2
    private val purchasesUpdatedListener get() = purchaseListLiveData

}

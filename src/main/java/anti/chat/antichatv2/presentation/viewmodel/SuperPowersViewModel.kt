/*
 * Backs a subscription screen: it turns billing SKU details into sorted purchase wrappers, follows
 * the current profile to expose it and a rendered avatar, builds a VIP expiry message, and runs
 * trial requests and subscription restores. Profile updates flow from the repository into
 * subscriptionLiveData, which records the latest value in selectedSubscription and also feeds
 * avatarBitmap. Trial results leave through resultEvents, while restore outcomes are posted to
 * purchaseEventLiveData as PurchaseState events. The lazy LiveData properties start their work
 * only when first accessed.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import anti.chat.antichatv2.data.mapper.SubscriptionMapper
import anti.chat.antichatv2.domain.dto.PurchaseProcessEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper
import anti.chat.antichatv2.domain.entity.SPPurchaseEntity
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.PurchaseState
import anti.chat.antichatv2.domain.model.PurchaseType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.usecase.PurchaseTrialSPUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import anti.chat.antichatv2.presentation.application.logging.Logger
import fm.chatty.R
import kotlinx.coroutines.suspendCancellableCoroutine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

internal class SuperPowersViewModel(application: MainApplication)  : BasePurchaseViewModel<SPPurchaseEntity>(application) {

    //region Private properties
    private val productMapper: Converter<SkuDetails, SPPurchaseEntity> by lazy { SubscriptionMapper() }
    private val purchaseUseCase2: PurchaseTrialSPUseCase by lazy { PurchaseTrialSPUseCase() }
    /**
     * Backing store for trial results; outside code sees it only as the read-only resultEvents.
     */
    private val resultLiveData: MutableLiveData<ConsumableEvent<ResultCode>> by lazy { MutableLiveData<ConsumableEvent<ResultCode>>() }

    //endregion


    //region PurchaseEntity info
    private val skuDetailsWithEntities: LiveData<List<PurchaseInfoWrapper<SPPurchaseEntity>>> by lazy {
        // Recomputed on every skuDetailsLiveData emission; a null list yields an empty list, and
        // wrappers are sorted ascending by their billing period order.
        Transformations.map(skuDetailsLiveData) { skuDetails ->
            skuDetails?.map {
                // Each wrapper keeps the raw SkuDetails next to the converted entity.
                PurchaseInfoWrapper<SPPurchaseEntity>(productMapper.convert(it), it)
            }?.sortedBy {
                it.purchaseEntity.billingPeriod.order
            } ?: emptyList()
        }
    }
    //endregion


    /**
     * Latest [ProfileEntity] emitted by [subscriptionLiveData]
     */
    var selectedSubscription: ProfileEntity? = null


    //region Presentation properties


    val avatarBitmap: LiveData<Bitmap> by lazy {
        MediatorLiveData<Bitmap>().apply {
            // MediatorLiveData only observes its sources while it has active observers, so renders
            // run only while avatarBitmap is observed; each non-null profile emission launches its
            // own render.
            this.addSource(subscriptionLiveData) { ability ->
                ability?.let {
                    launchAsync {
                        // copy creates a new avatar value with blessed set, leaving the profile's
                        // own avatar untouched.
                        val uri = ability.avatar.copy(blessed = true)
                        val imageToRender = AvatarImage(uri, QualityLevel.MEDIUM)
                        val bitmap = chatStream.render(imageToRender)
                        value = bitmap
                    }
                }
            }
        }
    }



    val subscriptionLiveData: LiveData<ProfileEntity> by lazy {
        MediatorLiveData<ProfileEntity>().apply {
            // This callback, and therefore the selectedSubscription update, runs only while this
            // mediator is active, either observed directly or through avatarBitmap, so
            // selectedSubscription stays null until then.
            this.addSource(app.profileRepository.observeById(profile.objectId)) { ability ->
                    this@SuperPowersViewModel.selectedSubscription = ability
                value = ability
            }
        }
    }

    /**
     * Text telling when the VIP subscription expired; set only when the expiry date is in the past.
     */
    val vipExpiryText: LiveData<String> by lazy {
        // Evaluated once at first access from the profile held then; later changes to vipExpDate
        // are not reflected, and a null or future date leaves this LiveData without any value.
        MutableLiveData<String>().apply {
            val expiryDate = profile.vipExpDate
            if (expiryDate != null){
                // Both instants are compared in UTC; isBefore is strict, so an expiry equal to now
                // does not count as passed.
                val expiryDateInUtc = DateTime(expiryDate, DateTimeZone.UTC)
                val utcToday = DateTime(Date(), DateTimeZone.UTC)
                if (expiryDateInUtc.isBefore(utcToday)) {
                    // expiryDate has passed
                    val expiredTitle = application.getString(R.string.SP_EXPIRED_ON)

                    val defaultLocale = Locale.ROOT
                    val appLocale: Locale =
                        when {
                            // From API 24 the first entry of the locale list is used, older
                            // releases read the single configuration locale, and Locale.ROOT
                            // covers a null at any step.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> application.resources?.configuration?.locales?.get(0) ?: defaultLocale
                            else -> application.resources?.configuration?.locale ?: defaultLocale
                        }

                    // No time zone is set on the formatter, so the text uses the device's default
                    // zone even though the comparison above was made in UTC.
                    val sdf = SimpleDateFormat("E, dd MMM yyyy HH:mm", appLocale)
                    val formattedExpiryDate = sdf.format(expiryDate)

                    Logger.log("VIP has expired on [$formattedExpiryDate]")
                    value = "$expiredTitle $formattedExpiryDate"
                }
            }
        }
    }
    //endregion


    //region Communication
    val resultEvents : LiveData<ConsumableEvent<ResultCode>>
        get() = resultLiveData
    //endregion


    //region Core overridden methods
    override suspend fun processPurchases() {
    }

    /**
     * Billing queries made by the base class for this screen use the subscription product type.
     */
    override fun getSkuType(): PurchaseType {
        return PurchaseType.SUBSCRIPTION
    }

    /**
     * The SKU IDs queried come from appSettings.pinnedCertificates.
     */
    override fun getSkus(): List<String> {
        return appSettings.pinnedCertificates
    }
    //endregion


    //region Utility methods
    override fun getEntityToDataMapper(): LiveData<List<PurchaseInfoWrapper<SPPurchaseEntity>>> {
        return skuDetailsWithEntities
    }

    fun requestTrialPurchase() {
        // Wrapping the result in ConsumableEvent lets an observer handle it once, even after
        // redelivery on configuration change.
        launchAsync(showLoading = true){
            val result = purchaseUseCase2.requestTrial(sessionRepository, parseServerCallsFetcher, serverCallExecutor, appSettings, jsonMapper)

            resultLiveData.value = ConsumableEvent(result)
        }
    }

    fun restoreSubscription() {
        launchAsync(showLoading = true) {
            // Any response other than OK ends the restore silently, with no state event posted.
            val (responseCode, purchases) = queryPurchases { billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, it) }
            if (responseCode != BillingClient.BillingResponseCode.OK)
                return@launchAsync

            // Only the most recent purchase by purchaseTime is restored; an empty list gives null
            // and a denied event.
            val purchase = purchases.maxByOrNull { it.purchaseTime }

            if (purchase == null) {
                purchaseEventLiveData.value = ConsumableEvent(PurchaseState.SUBSCRIPTION_RESTORE_DENIED)
            } else {
                // The second field of the restore entity is left null; only the SKU and purchase
                // token are sent.
                val purchaseEntity = PurchaseProcessEntity(purchase.sku, null, purchase.purchaseToken)
                val parseServerCall = parseServerCallsFetcher.fetch()
                val apiCall = parseServerCall.restoreSubscription(profile.sessionToken, purchaseEntity)
                val fallbackConfig = NetworkFallbackConfig(RetryPolicy.RETRY_SPECIFIED_TIMES, 300, 5)
                // The call runs under a fallback config with the RETRY_SPECIFIED_TIMES policy
                // instead of a single attempt.
                val result = serverCallExecutor.executeWithOptions(apiCall, fallbackConfig)
                if (result.success) {
                    purchaseEventLiveData.value = ConsumableEvent(PurchaseState.CONSUMED_VALIDATED)
                } else {
                    // Null extras become an empty string, which never matches and so yields
                    // RESTORE_FAILED.
                    val extra = result.extras?.toString() ?: ""
                    // A case-insensitive match on this server message marks the restore as denied
                    // rather than failed.
                    if (extra.contains("must be in future", true))
                        purchaseEventLiveData.value = ConsumableEvent(PurchaseState.SUBSCRIPTION_RESTORE_DENIED)
                    else
                        purchaseEventLiveData.value = ConsumableEvent(PurchaseState.SUBSCRIPTION_RESTORE_FAILED)

                }
            }
        }
    }

    /**
     * Bridges the callback-based billing query into a suspend call: the coroutine suspends until
     * the listener fires, then resumes with the response code and purchase list as a pair.
     */
    private suspend fun queryPurchases(query: (PurchasesResponseListener) -> Unit): Pair<Int, List<Purchase>> = suspendCancellableCoroutine { continuation ->
        query(PurchasesResponseListener { responseCode, purchasesList ->
            continuation.resume(responseCode.responseCode to purchasesList)
        })
    }
    //endregion
}

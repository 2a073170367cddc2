/*
 * Stores a purchase, consumes it through the Play billing client, confirms it with the server and
 * reports which of those two steps succeeded. `execute` drives the flow: it inserts the entity,
 * then calls `consumeItem` and `confirmPurchase` only for steps whose flags are not already set,
 * and writes the resulting flags back. `consumeItem` retries the consume call with a fixed delay,
 * using `awaitConsumeResponse` to turn the billing callback into a suspending result.
 * `confirmPurchase` picks the in-app or subscription server call by purchase type and sends it
 * with the current session token.
 */
package anti.chat.antichatv2.data.processor

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.BaseDao
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.entity.PurchaseEntity
import anti.chat.antichatv2.domain.entity.SessionTokenEntity
import anti.chat.antichatv2.domain.dto.PurchaseProcessEntity
import anti.chat.antichatv2.domain.model.PurchaseState
import anti.chat.antichatv2.domain.model.PurchaseType
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.domain.upload.RequestExecutor
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import timber.log.Timber
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

class PurchaseProcessorImpl(
    private val billingClient: BillingClient,
    private val buildConfigReader: AppSettings,
    private val purchaseRepository: BaseDao<PurchaseEntity>,
    private val purchaseEntityProcessMapper: Converter<PurchaseEntity, PurchaseProcessEntity>,
    private val authenticationManager: SessionRepository,
    private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
    private val serverCallsExecutor: SuspendServerCalls
) : RequestExecutor {

    private val maxRetries = buildConfigReader.versionCode
    private val retryDelayMs = buildConfigReader.buildTime

    override suspend fun execute(purchase: PurchaseEntity): PurchaseState {
        // The row is written before any network work, so the purchase is already recorded if a
        // later step fails or throws.
        purchaseRepository.insert(purchase)
        val currentAuth = authenticationManager.getCurrentProfile()
        // The `||` short-circuits, so a purchase already flagged as consumed never reaches the
        // billing client again.
        val consumed = purchase.isConsumed || consumeItem(purchase, maxRetries, 0, retryDelayMs, billingClient)
        // Confirmation runs whether or not consumption succeeded, so each flag is decided on its
        // own.
        val validated = purchase.isConfirmed || confirmPurchase(currentAuth, purchase, purchaseEntityProcessMapper)
        purchaseRepository.update(purchase.copy(isConsumed = consumed, isConfirmed = validated))
        // The session is registered only after validation and when a profile exists, even if
        // validation came from the stored `isConfirmed` flag.
        if (validated && currentAuth != null) {
            authenticationManager.register(SessionTokenEntity(currentAuth.objectId, currentAuth.sessionToken))
        }
        // Each combination of the two flags maps to one state; for example, consumed true and
        // validated false gives `CONSUMED_NOT_VALIDATED`.
        return when {
            consumed && validated -> PurchaseState.CONSUMED_VALIDATED
            consumed && !validated -> PurchaseState.CONSUMED_NOT_VALIDATED
            !consumed && validated -> PurchaseState.NOT_CONSUMED_VALIDATED
            else -> PurchaseState.NOT_CONSUMED_NOT_VALIDATED
        }
    }

    private suspend fun confirmPurchase(
        authentication: AuthenticationEntity?,
        purchase: PurchaseEntity,
        converter: Converter<PurchaseEntity, PurchaseProcessEntity>
    ): Boolean {
        Timber.i("Sending purchase [${purchase.orderId}] for confirmation")
        // A missing profile makes confirmation fail without a server call, but consumption in
        // `execute` has already happened by then.
        if (authentication == null) {
            Timber.w("No current auth found - unable to validate purchase")
            return false
        }
        val serverCalls = parseServerCallsProvider.fetch()
        val entity = converter.convert(purchase)
        // The branch is chosen only by purchase type, and both branches receive the same converted
        // entity and session token.
        val request = when (purchase.type) {
            PurchaseType.IN_APP -> serverCalls.processPurchase(authentication.sessionToken, entity)
            PurchaseType.SUBSCRIPTION -> serverCalls.processSubscription(authentication.sessionToken, entity)
        }
        // Confirmation succeeds only when the executor reports `success`; a failed result is
        // turned into `false` and is not thrown.
        val result = serverCallsExecutor.executeWithOptions(request, NetworkFallbackConfig(RetryPolicy.RETRY_SPECIFIED_TIMES, 300, 10))
        return if (result.success) {
            Timber.i("Purchase [${purchase.orderId}] confirmed")
            true
        } else {
            Timber.i("Purchase [${purchase.orderId}] confirmation failed")
            false
        }
    }

    // Retries consumption recursively, waiting delayMs between attempts, until maxRetries is reached.
    private suspend fun consumeItem(purchase: PurchaseEntity, maxRetries: Int, retryCount: Int, delayMs: Long, billingClient: BillingClient) : Boolean {
        Timber.i("Consuming purchase item [${purchase.orderId}]")
        // Subscriptions are never sent to `consumeAsync`. They count as consumed at once, before
        // the retry limit is checked.
        if (purchase.type == PurchaseType.SUBSCRIPTION) {
            Timber.i("Purchase item [${purchase.orderId}] has type [${purchase.type}], marking it consumed")
            return true
        }
        // `retryCount` starts at 0 from `execute`, so with `maxRetries` set to 3 the calls use
        // counts 0, 1 and 2 and the fourth check returns `false`. With `maxRetries` set to 0, no
        // consume call is made at all.
        if (retryCount == maxRetries) {
            Timber.e("Purchase [${purchase.orderId}] was not consumed after [$retryCount] retries")
            return false
        }
        val result = awaitConsumeResponse {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
            billingClient.consumeAsync(params.build(), it)
        }
        // Only `OK` counts as consumed. Every other billing code leads to another attempt until
        // the limit is reached.
        return if (result == BillingClient.BillingResponseCode.OK) {
            Timber.i("Purchase [${purchase.orderId}] consumed after [$retryCount] retries")
            true
        } else {
            Timber.d("Unable to consume purchase. Code [$result]. Retrying again in [$delayMs] ms")
            delay(delayMs)
            // Each failed attempt adds one level of recursion, so the depth stays bounded by
            // `maxRetries`.
            consumeItem(purchase, maxRetries, retryCount + 1, delayMs, billingClient)
        }
    }

    // Suspends until the billing client reports the response code of the consume call.
    private suspend fun awaitConsumeResponse(consume: (ConsumeResponseListener) -> Unit) = suspendCancellableCoroutine<Int> { continuation ->
        consume(ConsumeResponseListener { responseCode, _ ->
            continuation.resume(responseCode.responseCode)
        })
    }
}

/*
 * Buys one sticker set for the signed-in profile and reports the outcome as ResultCode events.
 * purchaseSticker builds a request, sends it through the server-call executor and counts anything
 * but a successful response with result true as a failure. A failure's error text or HTTP code is
 * mapped to a ResultCode. On success, stickerSetDao.loadStates runs before OK is posted. The
 * sticker set itself is observed from stickerSetDao by its id.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.dto.StickerSetPurchaseRequest
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.StickerSetEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.model.CurrencyType
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication

class StickerPurchaseViewModel(application: MainApplication, private val stickerSetId: String) : BaseAuthenticatedViewModel(application) {

    private val currency: LiveData<StickerSetEntity> by lazy {
        stickerSetDao.observeById(stickerSetId) as LiveData<StickerSetEntity>
    }

    private val purchaseResult: MutableLiveData<ConsumableEvent<ResultCode>> by lazy {
        MutableLiveData()
    }

    fun getStickerSetLiveData(): LiveData<StickerSetEntity> {
        return currency
    }

    /**
     * Each purchase call that finishes without throwing posts exactly one event: an error code or
     * OK.
     */
    fun getPurchaseResultLiveData(): LiveData<ConsumableEvent<ResultCode>> {
        return purchaseResult
    }

    fun purchaseSticker(currencyEntity: CurrencyType) {
        launchAsync(true, {
            val stickerSetPurchaseRequest = StickerSetPurchaseRequest(stickerSetId, currencyEntity, profile.objectId)
            val parseServerCalls = parseServerCallsFetcher.fetch()
            val call = parseServerCalls.purchaseStickerSet(profile.sessionToken, stickerSetPurchaseRequest)
            val serverCallResponse = serverCallsExecutor.execute(call)
            val parseResult = if (serverCallResponse.success) serverCallResponse.response as ParseResult<Boolean>? else null
            // This fails on an unsuccessful call, a missing body, or a result that is false or
            // null.
            if (!serverCallResponse.success || parseResult == null || parseResult.result != true) {
                // Attempt to parse API error code
                val error = jsonMapper.convert(serverCallResponse.extras) as ApiError?
                val raw = error?.error
                // The first matching branch wins and the checks ignore case, so an error naming
                // both "invalid" and "token" gives INVALID_ID. The HTTP code is used only when no
                // keyword matches: 503 gives ERROR_PARSE_EXCEPTION, and 404 gives ERROR_NETWORK.
                val code = when {
                    raw?.contains("already has", true) == true -> ResultCode.ERROR_PURCHASE_STICKER_ALREADY_PURCHASED
                    raw?.contains("invalid", true) == true -> ResultCode.ERROR_PURCHASE_STICKER_INVALID_ID
                    raw?.contains("token", true) == true -> ResultCode.ERROR_NOT_ENOUGH_ANTITOKENS
                    raw?.contains("karma", true) == true -> ResultCode.ERROR_NOT_ENOUGH_KARMA
                    serverCallResponse.code in 500..504 -> ResultCode.ERROR_PARSE_EXCEPTION
                    else -> ResultCode.ERROR_NETWORK
                }
                purchaseResult.setValue(ConsumableEvent(code))
                return@launchAsync
            }
            // This runs before OK is posted, so the reload has finished by the time observers see
            // success.
            stickerSetDao.loadStates()
            purchaseResult.setValue(ConsumableEvent(ResultCode.OK))
        })
    }
}

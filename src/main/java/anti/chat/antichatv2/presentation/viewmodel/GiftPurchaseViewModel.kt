/*
 * Drives a single gift purchase for one receiver: it renders the gift's high-quality image in the
 * background, runs the send-gift use case on demand and turns the outcome into a UI state.
 * Starting a purchase posts null to the shared result holder, which the state mapping shows as
 * processing, then posts the gift paired with the use case's result, which the mapping turns into
 * success or a localized error message.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.GiftEntity
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.model.CurrencyType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.usecase.SendGiftUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import fm.chatty.R
import kotlinx.coroutines.Dispatchers

/**
 * ViewModel for processing a gift purchase
 */
class GiftPurchaseViewModel(
    application: MainApplication,
    private val receiverUserId: String,
    private val message: String?,
    private val giftEntity: GiftEntity,
    private val currency: CurrencyType
) : BaseAuthenticatedViewModel(application) {

    // Gift bitmap for display

    private val giftBitmapLiveData: LiveData<Bitmap> by lazy {
        // Created on the first call to getGiftBitmap; the render runs on Dispatchers.Default, so
        // the bitmap is delivered with postValue rather than setValue.
        MutableLiveData<Bitmap>().apply {
            launchAsync(
                Dispatchers.Default,
                false,
                block = {
                    val giftImageEntity = GiftImageEntity(
                        giftType = giftEntity.giftType,
                        imageResolutionType = QualityLevel.HIGH
                    )
                    val bitmap = getGiftImageRenderer().render(giftImageEntity)
                    postValue(bitmap)
                }
            )
        }
    }

    // Processing state
    private val purchaseUseCase: SendGiftUseCase by lazy {
        // Built on the first purchase and reused by any later purchase on this ViewModel.
        SendGiftUseCase()
    }
    
    private var _isProcessing: Boolean = false
    /**
     * Set only when a purchase returns OK and never cleared, so it stays true for the rest of this
     * ViewModel's life.
     */
    private var _isSuccessful: Boolean = false
    
    val isProcessing: Boolean get() = _isProcessing
    val isSuccessful: Boolean get() = _isSuccessful
    
    // Holds null while a purchase is running, then the gift with the purchase result
    private val resultHolder: MutableLiveData<Pair<GiftEntity, Pair<ResultCode, DialogEntity?>>?> by lazy {
        // Starts with no value, so state emits nothing until processGiftPurchaseInBackground first
        // posts to it.
        MutableLiveData<Pair<GiftEntity, Pair<ResultCode, DialogEntity?>>?>()
    }

    // Exposed state for the UI
    val state: LiveData<GiftPurchaseState> by lazy {
        // The gift in the first half of the pair is ignored here; only the result code and dialog
        // entity reach the UI state.
        Transformations.map(resultHolder) { result ->
            if (result == null) {
                GiftPurchaseState(isProcessing = true)
            } else {
            val (errorCode, dialogEntity) = result.second
            // OK gives no message; network, karma and antitoken errors get their own strings, and
            // any other code falls back to ERROR_TRY_LATER. For example
            // ERROR_NOT_ENOUGH_ANTITOKENS yields isProcessing false, isSuccessful false, the
            // TOKENS_NEEDED text and whatever dialog entity the use case returned.
            val errorMessage = when (errorCode) {
                    ResultCode.OK -> null
                    ResultCode.ERROR_NETWORK -> R.string.ERROR_SERVER
                    ResultCode.ERROR_NOT_ENOUGH_KARMA -> R.string.NOKARMA_HEADER
                    ResultCode.ERROR_NOT_ENOUGH_ANTITOKENS -> R.string.TOKENS_NEEDED
                    else -> R.string.ERROR_TRY_LATER
            }?.let { application.getString(it) }
            // Derived from the result code alone, separately from the _isSuccessful field.
            val isSuccessful = errorCode == ResultCode.OK
                GiftPurchaseState(
                    isProcessing = false,
                    isSuccessful = isSuccessful,
                    userMessage = errorMessage,
                    dialogEntity = dialogEntity
                )
            }
        }
    }
    
    // Exposed gift image for the UI
    fun getGiftBitmap(): LiveData<Bitmap> = giftBitmapLiveData

    // Public API
    fun processGiftPurchaseInBackground() {
        // Posting null first lets observers show the processing state before the use case runs;
        // the constructor's message is passed as dialogueId, together with the repositories and
        // helpers from the base class.
        launchAsync(
            Dispatchers.Default,
            false,
            block = {
                resultHolder.postValue(null)
                _isProcessing = true
                
                val result = purchaseUseCase.sendGift(
                    gift = giftEntity,
                    currencyType = currency,
                    userId = receiverUserId,
                    dialogueId = message,
                    appSettings = appSettings,
                    sessionRepository = localPreferences,
                    chatRepository = syncScheduler,
                    parseServerCallSuspendFetcher = parseServerCalls,
                    suspendServerCommunicator = serverCallProvider,
                    itemDao = chatRepositoryShared,
                    sharingPolicySupplier = app.sharingPolicyProvider,
                    errorConverter = jsonMapper
                )
                
                resultHolder.postValue(Pair(giftEntity, result))
                
                _isProcessing = false
                if (result.first == ResultCode.OK) {
                    _isSuccessful = true
                }
            }
        )
    }

    /**
     * UI state for gift purchase processing
     */
    data class GiftPurchaseState(
        val isProcessing: Boolean,
        val isSuccessful: Boolean = false,
        val userMessage: String? = null,
        val dialogEntity: DialogEntity? = null
    )
}

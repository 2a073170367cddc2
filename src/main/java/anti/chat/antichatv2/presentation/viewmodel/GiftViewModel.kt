/*
 * Backs the gift screen: it builds the offered gifts, a header showing sender and receiver, and a
 * check that a chosen gift is affordable. The header and the purchase check each publish results
 * through LiveData from background coroutines, so observers receive them asynchronously. Whether
 * the screen is a personal purchase or a gift to someone else is decided in both title and
 * headerInfo by comparing profileId with the signed-in profile's objectId.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.mapper.ConfigLimitMapper
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.GiftEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.ResponseWithEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.CurrencyType
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import fm.chatty.R
import kotlinx.coroutines.Dispatchers

class GiftViewModel
constructor(
    val profileId: String,
    val recipientId: String?,
    private val giftTypes: List<GiftType>?,
    application: MainApplication
) : BaseAuthenticatedViewModel(application) {

    val giftTypeNameMapper: Converter<GiftType, String> by lazy {
        application.giftTypeToNameConverter
    }

    // Built from appSettings on first use, so gift prices and limits come from the settings
    // present at that moment.
    private val giftEntityMapper: Converter<GiftType, GiftEntity> by lazy {
        ConfigLimitMapper(appSettings)
    }

    // Equal ids mean the user is buying for their own profile; any other id means sending to
    // someone else.
    val title: String by lazy {
        if (profileId == profile.objectId)
            application.getString(R.string.GIFT_PURCHASE_PERSONAL)
        else
            application.getString(R.string.SEND_A_GIFT)
    }

    // Falls back to every gift type when no explicit list was given
    val gifts: List<GiftEntity> by lazy {
        (giftTypes ?: GiftType.values().toList()).map { giftType ->
            giftEntityMapper.convert(giftType)
        }
    }

    // Private writable side of purchaseState; only requestGiftPurchaseValidation posts to it.
    private val headerLiveData:
        MutableLiveData<ConsumableEvent<ResponseWithEntity<GiftPurchaseRequest>>> by lazy {
        MutableLiveData<ConsumableEvent<ResponseWithEntity<GiftPurchaseRequest>>>()
    }

    val purchaseState: LiveData<ConsumableEvent<ResponseWithEntity<GiftPurchaseRequest>>>
        get() = headerLiveData

    // Lazy, so nothing is looked up until the first observer reads it. It starts with isLoading
    // true. For the user's own profile it posts false at once. postValue delivers only the latest
    // pending value, so observers may never see the loading state.
    val headerInfo: LiveData<GiftHeaderInfo> by lazy {
        val initialHeaderInfo = MutableLiveData<GiftHeaderInfo>().apply {
            postValue(GiftHeaderInfo(true))
        }

        if (profileId == profile.objectId) {
            initialHeaderInfo.apply { postValue(GiftHeaderInfo(false)) }
        } else {
            // Loads both profiles and their avatars for the header
            this.launchAsync(Dispatchers.IO) {
                // Name lookup is tried first and key lookup only if it returns null. Either
                // profile can still end up null.
                val profileSender =
                    chatRepositoryShared.findByName(profile.objectId)
                        ?: chatRepositoryShared.findByKey(profile.objectId)
                val profileReceiver =
                    chatRepositoryShared.findByName(profileId)
                        ?: chatRepositoryShared.findByKey(profileId)

                // A bitmap is rendered only when the profile was found and has an avatar key;
                // otherwise it stays null.
                val bitmapSender =
                    profileSender?.avatar?.let { avatarKey ->
                        chatStream.render(AvatarImage(avatarKey, QualityLevel.MEDIUM))
                    }
                val bitmapReceiver =
                    profileReceiver?.avatar?.let { avatarKey ->
                        chatStream.render(AvatarImage(avatarKey, QualityLevel.MEDIUM))
                    }
                // One post replaces the loading state with everything found, including any nulls.
                initialHeaderInfo.apply {
                    postValue(
                        GiftHeaderInfo(false, profileSender, bitmapSender, profileReceiver, bitmapReceiver)
                    )
                }
            }
        }
        initialHeaderInfo
    }

    // Compares the gift's price in the chosen currency with the current profile's balance. Equal
    // amounts pass: a price of 50 against 50 tokens gives OK, while 51 gives
    // ERROR_NOT_ENOUGH_ANTITOKENS. With no current profile the result is ERROR_NOT_AUTHENTICATED.
    fun requestGiftPurchaseValidation(
        giftEntity: GiftEntity,
        currencyEntity: CurrencyType
    ) {
        this.launchAsync(true) {
            val result = localPreferences.getCurrentProfile()?.let {
                when (currencyEntity) {
                    CurrencyType.ANTITOKEN -> {
                        when (giftEntity.antiTokenPrice > it.antiTokens) {
                            true -> ResultCode.ERROR_NOT_ENOUGH_ANTITOKENS
                            false -> ResultCode.OK
                        }
                    }
                    CurrencyType.KARMA -> {
                        when (giftEntity.karmaPrice > it.karma) {
                            true -> ResultCode.ERROR_NOT_ENOUGH_KARMA
                            false -> ResultCode.OK
                        }
                    }
                }
            } ?: ResultCode.ERROR_NOT_AUTHENTICATED
            // The request is posted together with its result so the observer knows which gift and
            // currency were checked.
            headerLiveData.apply {
                postValue(
                    ConsumableEvent(ResponseWithEntity(GiftPurchaseRequest(giftEntity, currencyEntity), result))
                )
            }
        }
    }

    // Profile and bitmap fields are null while loading, on the own-profile path, or when a lookup
    // or avatar is missing.
    data class GiftHeaderInfo(
        val isLoading: Boolean,
        val profileSender: ProfileEntity? = null,
        val profileSenderBitmap: Bitmap? = null,
        val profileReceiver: ProfileEntity? = null,
        val profileReceiverBitmap: Bitmap? = null
    )

    data class GiftPurchaseRequest(
        val giftEntity: GiftEntity,
        val currencyEntity: CurrencyType
    )
}

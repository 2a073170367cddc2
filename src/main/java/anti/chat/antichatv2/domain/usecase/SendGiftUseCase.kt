/*
 * Sends a gift to a user through a server call and then updates local records. The request carries
 * a dialogue id only when one is given and non-empty. A successful reply looks up the dialogue to
 * open, re-registers the session token and adds karma and an artifact count to the stored item for
 * the recipient. A failed reply is mapped to a ResultCode, with error text checked by keyword. The
 * sharing policy is switched on only while the call runs.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.ArtifactGiftEntity
import anti.chat.antichatv2.domain.dto.DialogGiftRequest
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.GiftEntity
import anti.chat.antichatv2.domain.entity.SessionTokenEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.domain.model.CurrencyType
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber

class SendGiftUseCase {

    suspend fun sendGift(
        gift: GiftEntity,
        currencyType: CurrencyType,
        userId: String,
        dialogueId: String?,
        appSettings: AppSettings,
        sessionRepository: SessionRepository,
        chatRepository: ChatRepository,
        parseServerCallSuspendFetcher: SuspendFetcher<ParseServerCalls>,
        suspendServerCommunicator: SuspendServerCalls,
        itemDao: ItemDao,
        sharingPolicySupplier: Supplier<SharingPolicy>,
        errorConverter: Converter<Map<String, Any>, ApiError?>
    ): Pair<ResultCode, DialogEntity?> {
        // With no current profile the method returns at once, before any server call and before
        // the sharing policy is touched.
        val currentProfile = sessionRepository.getCurrentProfile()
            ?: return Pair(ResultCode.ERROR_NOT_AUTHENTICATED, null)

        // An empty dialogue id becomes null, so "" takes the no-dialog branch below, while the raw
        // dialogueId is still used later for the lookup and the log.
        val dialogueIdResolved = if (dialogueId?.isEmpty() == true) null else dialogueId

        val parseServerCalls = parseServerCallSuspendFetcher.fetch()

        // The call is only built here and runs later, in execute. The value "freshDialogue" is
        // non-empty, so it is sent as the dialog id.
        val apiCall = when {
            dialogueIdResolved?.isNotEmpty() == true -> parseServerCalls.sendGiftWithDialog(
                currentProfile.sessionToken,
                DialogGiftRequest(
                    giftType = gift.giftType,
                    currencyEntity = currencyType,
                    userId = userId,
                    dialogId = dialogueIdResolved
                )
            )
            else -> parseServerCalls.sendGiftNoDialog(
                currentProfile.sessionToken,
                ArtifactGiftEntity(
                    giftType = gift.giftType,
                    currencyEntity = currencyType,
                    userId = userId
                )
            )
        }

        val logMessage = "Gift [$gift] for user id [$userId] using [$currencyType] currency. Dialog for notification [$dialogueId]. "
        // This is enabled before the try, so the finally below turns it off again on every path
        // after this point, including when execute throws.
        sharingPolicySupplier.get()?.setEnabled(true)
        val result: Pair<ResultCode, DialogEntity?> = try {
        val sendMessageResponse = suspendServerCommunicator.execute(apiCall)

        if (sendMessageResponse.success) {
            var dialogEntity: DialogEntity? = null
            val messageResponse = sendMessageResponse.response?.result
            // Any other result type leaves dialogEntity null, so the caller gets OK with no
            // dialogue to open.
            if (messageResponse is MessageResponse) {
                // A fresh dialogue's id is taken from the server response
                val dialogIdLocal = if (dialogueId == "freshDialogue") {
                    messageResponse.dialogueId
                } else {
                    dialogueId
                }

                // The chat list is searched first, then drafts among personal chats; if neither
                // has the id, dialogEntity stays null.
                dialogIdLocal?.let { idLocal ->
                    dialogEntity = chatRepository.findChat(idLocal)
                    if (dialogEntity == null) {
                        dialogEntity = chatRepository.findChatWithDraft(idLocal, ChatListType.PERSONAL_CHATS)
                    }
                }
                Timber.d("Dialog id [${dialogEntity?.id}] will be opened after gift is processed")
            }
            Timber.d("Successfully sent $logMessage")

            // The recipient is looked up by userId. A missing item is only logged, and the method
            // still returns OK.
            val updated = itemDao.findByName(userId)
            if (updated == null) {
                val message = "Unable to update gift info for profile [$userId] - user is null"
                Timber.e(message)
            }
            // This runs whether or not the item was found, and it uses the sender's own objectId
            // and token.
            val updatedSessionToken = SessionTokenEntity(
                userId = currentProfile.objectId,
                sessionToken = currentProfile.sessionToken
            )
            sessionRepository.register(updatedSessionToken)

            if (updated != null) {
                val oldKarmaAmount = updated.karma
                // For example, stored karma 40 with karmaBonus 5 gives 45.
                val newKarmaAmount = oldKarmaAmount + gift.karmaBonus
                Timber.d("[${gift.karmaBonus}] karma added to [${updated.objectId}]. " +
                        "Old karma: [$oldKarmaAmount], updated karma amount: [$newKarmaAmount]")
                // This when is used as a value, so it must cover every GiftType. DIAMOND_10 adds
                // 10 diamonds, and each other type adds one to its own counter.
                val artifactsEntity = when (gift.giftType) {
                    GiftType.HEART -> updated.artifactsEntity.copy(hearts = updated.artifactsEntity.hearts + 1)
                    GiftType.DIAMOND -> updated.artifactsEntity.copy(diamonds = updated.artifactsEntity.diamonds + 1)
                    GiftType.TEDDY -> updated.artifactsEntity.copy(teddies = updated.artifactsEntity.teddies + 1)
                    GiftType.ROSE -> updated.artifactsEntity.copy(roses = updated.artifactsEntity.roses + 1)
                    GiftType.DIAMOND_10 -> updated.artifactsEntity.copy(diamonds = updated.artifactsEntity.diamonds + 10)
                }
                val updatedItem = updated.copy(karma = newKarmaAmount, artifactsEntity = artifactsEntity)
                itemDao.update(updatedItem)
            }

            Pair(ResultCode.OK, dialogEntity)
        } else {
            // A transport error is reported as ERROR_NETWORK. The server's error body is converted
            // only when no error is present.
            if (sendMessageResponse.error != null) {
                val t = sendMessageResponse.error!!
                t.printStackTrace()
                val message = "$logMessage${t.message} "
                Timber.e(message)
                Pair(ResultCode.ERROR_NETWORK, null)
            } else {
                // If the converter returns null, the error cannot be classified, so the result is
                // a general exception code.
                val errorResponse = errorConverter.convert(sendMessageResponse.extras)
                if (errorResponse == null) {
                    val message = "${logMessage}Error is unknown, error is null, parse response wasn't mapped"
                    Timber.e(message)
                    Pair(ResultCode.ERROR_GENERAL_EXCEPTION, null)
                } else {
                    val error = errorResponse.error
                    val message = "${logMessage}Error: $error"
                    Timber.e(message)

                    // The matching ignores case. "Not enough karma" gives ERROR_NOT_ENOUGH_KARMA,
                    // "not enough tokens" gives ERROR_NOT_ENOUGH_ANTITOKENS, and text without
                    // "enough" gives ERROR_PARSE_EXCEPTION.
                    val resultCode = if (error.contains("enough", ignoreCase = true)) {
                        if (error.contains("karma", ignoreCase = true)) {
                            ResultCode.ERROR_NOT_ENOUGH_KARMA
                        } else {
                            ResultCode.ERROR_NOT_ENOUGH_ANTITOKENS
                        }
                    } else {
                        ResultCode.ERROR_PARSE_EXCEPTION
                    }

                    Pair(resultCode, null)
                }
            }
        }
        } finally {
            // This runs even when execute throws, and the exception still reaches the caller
            // afterwards.
            sharingPolicySupplier.get()?.setEnabled(false)
        }
        return result
    }
}

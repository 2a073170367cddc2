/*
 * Turns a MessagePubNubEntity into a domain MessageEntity, or into null when the message has no
 * dialogue id. It suspends because photo and video messages need a server lookup. convert builds
 * the sender and its avatar, then asks the injected type converter for the MessageType. For PHOTO
 * or VIDEO it calls getMessageMediaEntity, which reads the current profile, fetches the Parse
 * calls, runs a getPhotos request and builds the media paths from AppSettings prefixes. The result
 * is then adjusted per type with copy.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.MessagePubNubEntity
import anti.chat.antichatv2.domain.dto.PhotoRequestEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.job.convert.SuspendConverter
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import java.util.Date

class MessagePubnubEntityMapper constructor(
    private val messagePubNubTypeMapper: Converter<MessagePubNubEntity, MessageType>,
    private val buildConfigReader: AppSettings,
    private val authenticationManager: SessionRepository,
    private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
    private val serverCallsExecutor: SuspendServerCalls
) : SuspendConverter<MessagePubNubEntity, MessageEntity?> {

    override suspend fun convert(message: MessagePubNubEntity): MessageEntity? {
        val avatarEntity =
            AvatarEntity(message.avatar, message.blessed, message.accessories)
        val sender =
            MemberEntity(message.senderId, message.sendersName, avatarEntity)
        // The type decides both whether media is fetched and which branch of the when below runs.
        val msgType = messagePubNubTypeMapper.convert(message)
        var mediaEntity: MessageMediaEntity? = null
        // The media lookup runs before the dialogueId check, so a PHOTO or VIDEO message with no
        // dialogue id still makes a server call before null is returned.
        if (msgType == MessageType.PHOTO ||
            msgType == MessageType.VIDEO
        ) mediaEntity = getMessageMediaEntity(message.objectId)

        var messageEntity: MessageEntity?

        if (message.dialogueId == null) {
            // Callers must handle null, because a message that cannot be tied to a dialogue is not
            // mapped.
            messageEntity = null
        } else {
            // A null createdAt becomes Date(0), the epoch, and both date fields get the same
            // value.
            messageEntity = MessageEntity(
                id = message.objectId,
                primaryUser = ParseDate.fromDate(Date(message.createdAt ?: 0)),
                secondaryUser = ParseDate.fromDate(Date(message.createdAt ?: 0)),
                dialogueId = message.dialogueId,
                type = msgType,
                sender = sender,
                media = mediaEntity,
                text = message.message,
                mediaName = message.hexColor,
                edited = message.suspicious
            )
            // The TEXT, PHOTO and VIDEO branches set again fields already filled in the
            // constructor call above. Only STICKER adds something new, fallbackText.
            when (msgType) {
                MessageType.TEXT -> {
                    messageEntity = messageEntity.copy(
                        text = message.message
                    )
                }
                //Fill media if present
                MessageType.PHOTO, MessageType.VIDEO -> {
                    messageEntity = messageEntity.copy(
                        media = mediaEntity
                    )
                }
                //Nothing is filled by default for gifts
                MessageType.GIFT -> {
                }
                //Message body usually contains sticker tag under "text", which is "[sticker=#code]"
                MessageType.STICKER -> {
                    // For example, a message of "[sticker=heart]" keeps that text and gets "heart"
                    // as fallbackText.
                    messageEntity = messageEntity.copy(
                        text = message.message,
                        fallbackText = this@MessagePubnubEntityMapper.stripStickerTag(message.message)
                    )
                }
            }
        }
        return messageEntity
    }

    private fun stripStickerTag(s: String?): String? {
        // Removes every "[sticker=" and every "]" anywhere in the string, not only at the ends. A
        // null input stays null.
        return s?.replace("[sticker=", "")?.replace("]", "")
    }

    private suspend fun getMessageMediaEntity(messageId: String): MessageMediaEntity? {
        var mediaEntity: MessageMediaEntity? = null
        val currentUser = authenticationManager.getCurrentProfile()
        // Without a logged-in profile there is no session token for the request, so no media is
        // returned.
        if (currentUser == null) {
            return null
        }
        val parseServerCalls = parseServerCallsProvider.fetch()
        // The request asks for the photos of this single message id only.
        val getPhotosRequest = parseServerCalls.getPhotos(
            currentUser.sessionToken,
            PhotoRequestEntity(listOf(messageId))
        )
        val response = serverCallsExecutor.execute(getPhotosRequest)
        // Each failure path logs and leaves mediaEntity null, so convert still builds the message,
        // just without media.
        if (response.success) {
            if (response.response?.result != null && !response.response?.result!!.isEmpty()) {
                // Only the first photo info in the result is used; any others are ignored.
                val photoInfoEntity = response.response?.result!![0]
                // filePath and url share the photo's file name but take different prefixes from
                // AppSettings.
                val filePath = buildConfigReader.trustStoreName + photoInfoEntity.photoInfo?.name
                val url = buildConfigReader.signatureHash + photoInfoEntity.photoInfo?.name
                mediaEntity = MessageMediaEntity(
                    url,
                    filePath
                )
            } else {
                Timber.e(
                    "Unable to get information about photo from message id [" + messageId +
                            "] - response was OK but body is null or doesn't contain list of photo info entities"
                )
            }
        } else {
            Timber.e(
                "Unable to get information about photo from message id [" + messageId +
                        "] - Response code: [" + response.code + "], Error map: [" + response.extras + "], Error: [" + response.error + "]"
            )
            if (response.error != null) {
                response.error?.printStackTrace()
            }
        }
        return mediaEntity
    }
}

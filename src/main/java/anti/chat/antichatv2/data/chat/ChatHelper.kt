/*
 * Stateless chat helpers that build random ids, split a chat name around its leading word, compare
 * dialog and seen-message times, and pick the other member of a private dialog.
 * receivePubNubChatMessage takes its repositories as arguments. It maps the incoming JSON, makes
 * sure the message's dialog is looked up or synchronized, and then stores the message.
 */
package anti.chat.antichatv2.data.chat

import anti.chat.antichatv2.data.mapper.ChatMessageMapper
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.NotificationType
import com.google.gson.JsonElement
import timber.log.Timber
import java.util.Random
import org.joda.time.DateTime

class ChatHelper {

    fun generateRandomId(): String {
        val rnd = Random()
        val sb = StringBuilder(15)
        val str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        // Draws 15 characters from the 62 letters and digits with java.util.Random, giving 62^15
        // possible ids.
        for (i in 0 until 15) {
            sb.append(str[rnd.nextInt(str.length)])
        }

        return sb.toString()
    }

    fun extractLeadingWord(chatName: String): CharSequence {
        var name = chatName.trim()
        // The trimmed name must not be empty, because name[0] throws otherwise. For example,
        // "#general" gives "#", "Team chat" gives "Team", and "Bob" gives all of "Bob" because the
        // loop never breaks.
        if (!name[0].isLetter()) {
            return name[0].toString()
        } else {
            for (i in name.indices) {
                if (!name[i].isLetter()) {
                    name = name.substring(0, i)
                    break
                }
            }

            return name
        }
    }

    fun removeLeadingWord(name: String): CharSequence {
        val word = extractLeadingWord(name)
        var isAlpha = false
        // Only the last character decides. extractLeadingWord gives either one non-letter or a run
        // of letters, so this is true exactly when the name starts with a letter.
        for (i in 0 until word.length) {
            isAlpha = word[i].isLetter()
        }

        return if (isAlpha) {
            // removePrefix strips only the leading word, so "Team chat" gives "chat".
            name.trim().removePrefix(word).trim()
        } else {
            // A name starting with a non-letter, such as "#general", comes back only trimmed.
            name.trim()
        }
    }

    /**
     * Returns true if the dialog was updated more than 2 seconds after the last seen message.
     */
    fun isDialogMetaStale(dialogMetaEntity: DialogMetaEntity): Boolean {
        // isBefore is strict. If the message was seen at 10:00:00, an update at 10:00:03 is stale
        // but one at 10:00:02 is not.
        val lastSeenPlus2Seconds = DateTime(dialogMetaEntity.lastSeenMessage).plusSeconds(2)
        val lastDialogUpdateMoment = DateTime(dialogMetaEntity.dialogEntity.updatedAt.toDate())
        return lastSeenPlus2Seconds.isBefore(lastDialogUpdateMoment)
    }

    fun findPrivateChatPartner(dialogEntity: DialogEntity, currentAuth: AuthenticationEntity): MemberEntity? {
        return if (dialogEntity.type == DialogType.PRIVATE) {
            // The founder is checked first. The result is null when neither member has an id
            // different from the current objectId.
            if (dialogEntity.founder?.id != null && dialogEntity.founder.id != currentAuth.objectId) {
                dialogEntity.founder
            } else if (dialogEntity.friend?.id != null && dialogEntity.friend.id != currentAuth.objectId) {
                dialogEntity.friend
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Maps a PubNub chat message, synchronizes its dialog if it isn't stored locally and saves the message.
     * @param messageType type of a received server message
     */
    suspend fun receivePubNubChatMessage(pubNubMessage: JsonElement, messageType: NotificationType, authSource: SessionRepository,
                                         channelRef: ChatRepository, messageSender: MessageRepository) {
        Timber.d("PubNub message has type [$messageType], saving dialog message")
        val auth = authSource.getCurrentProfile()
        // Without a current profile the message is dropped and only an error is logged.
        if (auth != null) {
            val serverResponse = ChatMessageMapper().convert(pubNubMessage)
            if (serverResponse != null) {
                // The message is also dropped silently when the mapper returns null or the message
                // has no dialogueId.
                serverResponse.dialogueId?.let {
                    // Synchronization runs before insertEntry, and its return value is discarded.
                    channelRef.findChat(it) ?: run {
                        Timber.d("Dialog with id [$it] wasn't found locally, synchronizing it")
                        channelRef.findChatWithDraft(it, ChatListType.PERSONAL_CHATS)
                    }

                    messageSender.insertEntry(serverResponse)
                }
            }
        } else {
            Timber.e("Unable to process pubnub message of type [$messageType]: no current authentication found")
        }
    }
}

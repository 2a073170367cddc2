package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.data.database.dao.StatusDao
import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.RequestRepository
import anti.chat.antichatv2.domain.chat.ValueRepository
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MessageAdapterEntity
import anti.chat.antichatv2.domain.entity.MessageBackgroundStyle
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageWithLikesEntity
import anti.chat.antichatv2.domain.model.MediaVisibility
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.job.convert.SuspendConverter
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import timber.log.Timber

/**
 * Provider for mapping a list of [MessageEntity] objects to a list of [MessageAdapterEntity] objects.
 *
 * @property messages The list of messages to map.
 * @property chatSettings The dialog associated with the messages.
 * @property profileDao The DAO for accessing profile data.
 * @property whiteListRepository The repository for accessing whitelist data.
 * @property userPreferences The preferences manager for user settings.
 * @property authenticationManager The manager for authentication-related operations.
 * @property messageLoversRepository Repository for loading and fetching messages likes.
 * @property avatarDataEntityMapper The mapper for converting avatar data to entities.
 * @property messageMediaVisibilityStateMapper The mapper resolving the media visibility state of a message.
 */
class MessageAdapterEntityListProvider(
    private val messages: List<MessageEntity>?,
    private val chatSettings: DialogEntity?,
    private val profileDao: StatusDao,
    private val whiteListRepository: RequestRepository,
    private val userPreferences: PreferencesStore,
    private val authenticationManager: SessionRepository,
    private val messageLoversRepository: ValueRepository,
    private val avatarDataEntityMapper: Converter<AvatarData, AvatarEntity>,
    private val messageMediaVisibilityStateMapper: SuspendConverter<MessageEntity, MediaVisibility>
) : SuspendFetcher<List<MessageAdapterEntity>?> {

    /**
     * Fetches the current profile and maps the messages to [MessageAdapterEntity] objects.
     *
     * @return A list of [MessageAdapterEntity] objects.
     */
    override suspend fun fetch(): List<MessageAdapterEntity>? {
        // Without a current profile nothing is mapped and null is returned, before any like
        // lookups run.
        val me = authenticationManager.getCurrentProfile() ?: return null
        // A null messages list passes through both mapping steps as null, so the logged count then
        // reads null.
        val messagesWithLikes = mapMessageLikeInfo(messages, me)
        val messageAdapterList = mapMessageAdapterInfo(messagesWithLikes)
        Timber.d("Providing [${messageAdapterList?.size ?: "null"}] adapter messages")
        return messageAdapterList
    }

    /**
     * Maps a list of [MessageEntity] objects and the current user's profile to a list of [MessageWithLikesEntity] objects.
     *
     * @param messages The list of messages to map.
     * @param me The current user's profile.
     * @return A list of [MessageWithLikesEntity] objects.
     */
    private suspend fun mapMessageLikeInfo(
        messages: List<MessageEntity>?,
        me: AuthenticationEntity
    ): List<MessageWithLikesEntity>? =
        messages?.map { message ->
            if (message.position > 0) {
                // position is compared with the number of liker ids, so it acts as the expected
                // like count; messages with position 0 or less skip all lookups.
                var likerIds = messageLoversRepository.loadValues(message.id)
                    ?.map { it.userId } ?: emptyList()
                // A cached list shorter than position is replaced wholesale by fetchValues. For
                // example, position 3 with 2 loaded ids triggers the fetch, while 3 or more do
                // not. A null result from either call becomes an empty list.
                if (likerIds.size < message.position) {
                    likerIds = messageLoversRepository.fetchValues(message.id)
                        ?.map { it.userId } ?: emptyList()
                }
                // When this returns null, isLikedByMe falls back to false and the avatar list to
                // null.
                val likers = profileDao.findStatusesByIds(likerIds)
                // The current user is matched by objectId among the resolved statuses, not among
                // the raw liker ids.
                val isLikedByMe = likers?.map { it.objectId }?.contains(me.objectId) ?: false
                // Avatars follow the order of the returned statuses.
                val likeAvatars = likers?.map { profile ->
                    avatarDataEntityMapper.convert(profile.avatar)
                }
                MessageWithLikesEntity(
                    messageEntity = message,
                    hasPersonalLike = isLikedByMe,
                    avatarEntityList = likeAvatars
                )
            } else {
                // Messages without likes carry null avatars rather than an empty list.
                MessageWithLikesEntity(
                    messageEntity = message,
                    hasPersonalLike = false,
                    avatarEntityList = null
                )
            }
        }

    /**
     * Maps a list of [MessageWithLikesEntity] objects to a list of [MessageAdapterEntity] objects.
     * The method determines the background style and avatar visibility for each message based on its position
     * in the sequence of messages from the same user.
     *
     * @param messagesWithLikes A list of messages along with their like information.
     * @return A list of [MessageAdapterEntity] objects containing the mapped message information.
     */
    private suspend fun mapMessageAdapterInfo(
        messagesWithLikes: List<MessageWithLikesEntity>?
    ): List<MessageAdapterEntity>? =
        messagesWithLikes?.mapIndexed { i, messageWithLikes ->
            val message = messageWithLikes.messageEntity
            // Only the previous item is compared, so in a run from one sender only the first
            // message shows an avatar. Senders A, A, B give true, false, true.
            val showAvatar = (i == 0) || (messagesWithLikes.size <= 1) ||
                    (messagesWithLikes[i - 1].messageEntity.sender.id != messagesWithLikes[i].messageEntity.sender.id)
            // Consecutive messages from one sender get stacked styles. Senders A, A, A, B map to
            // STACK_BOTTOM, STACK_MIDDLE, STACK_TOP, SINGLE_MESSAGE. An empty list maps to an
            // empty list and never reaches this.
            val backgroundBubbleResId = when {
                // Checked first so the branches below can index i + 1 or i - 1 without going out
                // of bounds.
                messagesWithLikes.size == 1 -> {
                    // Single message rule.
                    MessageBackgroundStyle.SINGLE_MESSAGE
                }

                // The size is at least 2 here, so index i + 1 exists.
                i == 0 -> {
                    // First message rule.
                    if (messagesWithLikes[i + 1].messageEntity.sender.id == message.sender.id) {
                        MessageBackgroundStyle.STACK_BOTTOM
                    } else {
                        MessageBackgroundStyle.SINGLE_MESSAGE
                    }
                }

                // Reached only with a size of at least 2 and i of at least 1, so index i - 1
                // exists.
                i == messagesWithLikes.size - 1 -> {
                    // Last message rule.
                    if (messagesWithLikes[i - 1].messageEntity.sender.id == message.sender.id) {
                        MessageBackgroundStyle.STACK_TOP
                    } else {
                        MessageBackgroundStyle.SINGLE_MESSAGE
                    }
                }

                else -> {
                    // Here 0 < i < size - 1, so both neighbours exist.
                    val currentSenderId = message.sender.id
                    val previousSenderId = messagesWithLikes[i - 1].messageEntity.sender.id
                    val nextSenderId = messagesWithLikes[i + 1].messageEntity.sender.id
                    when {
                        currentSenderId == previousSenderId && currentSenderId == nextSenderId -> {
                            // Applies to the case when up and down messages are from the same sender.
                            MessageBackgroundStyle.STACK_MIDDLE
                        }

                        currentSenderId == previousSenderId && currentSenderId != nextSenderId -> {
                            // Applies to the case when the upper message is from the same sender,
                            // and the lower message is not.
                            MessageBackgroundStyle.STACK_TOP
                        }

                        // The previous sender differs and the next matches, so this message opens
                        // a run.
                        currentSenderId != previousSenderId && currentSenderId == nextSenderId -> {
                            MessageBackgroundStyle.STACK_BOTTOM
                        }

                        else -> {
                            // Applies to the case when neither up nor down message is from the same sender.
                            MessageBackgroundStyle.SINGLE_MESSAGE
                        }
                    }
                }
            }
            // Called once per message, one after another in list order, because mapIndexed runs
            // the suspend call inline.
            val mediaVisibilityState: MediaVisibility =
                messageMediaVisibilityStateMapper.convert(message)
            MessageAdapterEntity(
                messageWithLikesEntity = messageWithLikes,
                mediaVisibilityState = mediaVisibilityState,
                isAvatarDisplayed = showAvatar,
                messageBackgroundStyle = backgroundBubbleResId,
            )
        }
}

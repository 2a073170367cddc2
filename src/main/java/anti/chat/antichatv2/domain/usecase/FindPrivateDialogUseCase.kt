/*
 * Looks up the group dialog keyed by a profile's objectId and pairs the profile with either the
 * dialog entity or the lookup error. The profile is carried through unchanged in both outcomes.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.ProfileDialogTuple
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.wrapper.Result

class FindPrivateDialogUseCase {
    suspend fun findPrivateDialogWithProfile(
        profile: ProfileEntity,
        chatRepository: ChatRepository
    ): ProfileDialogTuple {
        val result: Result<DialogMetaEntity> = chatRepository.fetchGroup(profile.objectId)
        // As an expression, this when must be exhaustive without an else, so Success and Error
        // cover every Result. Only the dialogEntity of the fetched meta is kept.
        return when (result) {
            is Result.Success -> {
                ProfileDialogTuple(
                    profileEntity = profile,
                    sealedDialogEntity = Result.Success(result.value.dialogEntity)
                )
            }
            is Result.Error -> {
                ProfileDialogTuple(
                    profileEntity = profile,
                    sealedDialogEntity = Result.Error(result.error)
                )
            }
        }
    }
}

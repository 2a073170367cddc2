/*
 * Pairs a profile with a dialog wrapped in the app's Result type.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.entity.wrapper.Result

data class ProfileDialogTuple(val profileEntity: ProfileEntity, val sealedDialogEntity: Result<DialogEntity>)

/*
 * Pairs an avatar entity and its id with a nullable bitmap, and every field can be reassigned.
 */
package anti.chat.antichatv2.data.model

import android.graphics.Bitmap
import anti.chat.antichatv2.domain.entity.AvatarEntity

data class BitmapAvatar(
    var id: String,
    var avatarEntity: AvatarEntity,
    var avatarBitmap: Bitmap?
)

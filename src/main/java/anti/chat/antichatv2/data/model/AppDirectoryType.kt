/*
 * Sorts storage directories into two categories, each constant carrying its own fixed list of
 * directories.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.entity.StorageDirectory

/**
 * Each listed directory belongs to only one constant.
 */
enum class AppDirectoryType(
    val appDirectoryList: List<StorageDirectory>
) {
    SYSTEM(listOf(
        StorageDirectory.IMAGES_GIFT_MESSAGE_INTERNAL,
        StorageDirectory.IMAGES_GIFT_INTERNAL,
        StorageDirectory.AVATARS
    )),
    PHOTO(listOf(
        StorageDirectory.IMAGES_THUMBNAIL,
        StorageDirectory.IMAGES_FULL_SIZE,
        StorageDirectory.STICKERS
    ))
}

/*
 * Maps each storage category to a directory name.
 */
package anti.chat.antichatv2.domain.entity

enum class StorageDirectory(
    val directoryName: String) {

  AVATARS("avatarImageDir"),
  IMAGES_FULL_SIZE("fullsizeimg"),
  IMAGES_THUMBNAIL("thumbnails"),
  IMAGES_GIFT_INTERNAL("imageDir"),
  /**
   * It has the same directory name as IMAGES_GIFT_INTERNAL, so both resolve to one folder name.
   */
  IMAGES_GIFT_MESSAGE_INTERNAL("imageDir"),
  STICKERS("stickers")
}

/*
 * Holds one named avatar accessory's position, size, depth and optional rotation, compared by
 * value.
 */
package anti.chat.antichatv2.data.model

data class AvatarInfoData(
    val avatarName: String,
    val accessoryName: String,
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
    val z: Double,
    val rotation: RotationData?
)

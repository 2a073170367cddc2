/*
 * Nested Gson-mapped types describe an avatar as a name plus its accessories, and each accessory
 * is placed by position, size, depth and an optional rotation.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose

class AvatarCoordinates {
    data class AvatarInfo(
        @Expose val name: String,
        @Expose val accessoryList: List<Accessory>,
    )

    data class Accessory(
        @Expose val name: String,
        @Expose val accessoryProperties: AccessoryProperties,
    )

    /**
     * r is nullable, so an accessory that has no rotation holds null here.
     */
    data class AccessoryProperties(
        @Expose val x: Double,
        @Expose val y: Double,
        @Expose val w: Double,
        @Expose val h: Double,
        @Expose val z: Double,
        @Expose val r: Rotation?,
    )

    data class Rotation(
        @Expose val r: Double,
        @Expose val x: Double,
        @Expose val y: Double,
    )
}

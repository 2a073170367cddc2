/*
 * Rotation angle in degrees plus x and y, all as Double values.
 */
package anti.chat.antichatv2.data.model

data class RotationData(
    val degrees: Double,
    val x: Double,
    val y: Double,
)

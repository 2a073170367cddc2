/*
 * Mutable user reference holding an id plus type and class name strings.
 */
package anti.chat.antichatv2.data.model

data class UserPointerData(
    var type: String,
    var className: String,
    var userId: String
)

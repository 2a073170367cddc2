/*
 * User event kinds, each with a distinct integer id from 0 to 5.
 */
package anti.chat.antichatv2.domain.model

enum class UserEventType(val id: Int) {
    /**
     * Default event
     */
    DEFAULT(0),
    SEEN_CTR(1),
    SEEN_MSGLOVE_PRICE(2),
    WAS_BANNED(3),
    CONFIRMED_PRIVATE_EULA(4),
    CONFIRMED_GROUP_EULA(5)
}

/*
 * Wraps a nullable channel id so that equality and hashing depend only on that id.
 */
package anti.chat.antichatv2.data.authentication

class PubNubSubscriptionChannel(val channelId: String?) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is PubNubSubscriptionChannel && this.channelId == other.channelId
        }
    }

    /**
     * Two null ids compare equal and both hash to 0.
     */
    override fun hashCode(): Int = this.channelId?.hashCode() ?: 0

    override fun toString(): String {
        return "PubNubMessageSubscriptionChannel(channelId=${this.channelId})"
    }
}

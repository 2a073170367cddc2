package anti.chat.antichatv2.domain.event

/**
 * Holds a value meant to be handled once: the first consume() returns it and every later call
 * returns null. If T is nullable, a null content looks the same as an event that was already
 * consumed.
 */
open class ConsumableEvent<T>(private val content: T) {
    private var handled = false

    /**
     * Returns the content the first time it is called, null afterwards.
     */
    fun consume(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    /**
     * Reads the flag without consuming, so logging an event does not use it up.
     */
    override fun toString(): String = "Event content: [$content], hasBeenHandled: [$handled]"
}

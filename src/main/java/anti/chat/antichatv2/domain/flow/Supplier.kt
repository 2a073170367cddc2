package anti.chat.antichatv2.domain.flow

/**
 * No-arg supplier of a value.
 */
fun interface Supplier<T> {
    /**
     * A fun interface, so a lambda can implement it directly.
     */
    fun get(): T
}

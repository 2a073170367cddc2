package anti.chat.antichatv2.domain.flow

/**
 * One-off suspending fetch (no args -> T).
 */
fun interface SuspendFetcher<T> {
    /**
     * Suspending counterpart of Supplier; callers need a coroutine.
     */
    suspend fun fetch(): T
}

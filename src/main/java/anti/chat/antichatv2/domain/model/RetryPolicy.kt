/*
 * Retry policies: none, retry until successful, a fixed number of tries, or exponential until
 * successful.
 */
package anti.chat.antichatv2.domain.model

enum class RetryPolicy {
    NONE,
    RETRY_UNTIL_SUCCESSFUL,
    RETRY_SPECIFIED_TIMES,
    EXPONENTIAL_UNTIL_SUCCESSFUL
}

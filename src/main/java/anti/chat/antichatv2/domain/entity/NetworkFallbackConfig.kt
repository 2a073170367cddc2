/*
 * Groups a retry policy with a repeat interval and a repeat time, both plain integers.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.RetryPolicy

data class NetworkFallbackConfig(
    val networkFallbackStrategyType: RetryPolicy,
    val repeatInterval: Int,
    val repeatTime: Int
) {

    /**
     * Wraps each value in brackets; for example, interval 5 prints "repeat interval: [5]".
     */
    override fun toString(): String {
        return "Type: [${networkFallbackStrategyType}], repeat interval: [${repeatInterval}], repeat time [${repeatTime}]"
    }
}

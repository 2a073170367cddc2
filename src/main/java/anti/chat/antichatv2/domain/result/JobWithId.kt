/*
 * Pairs a coroutine Job with a string id; equality compares both.
 */
package anti.chat.antichatv2.domain.result

import kotlinx.coroutines.Job

data class JobWithId(
    val id: String,
    val job: Job
)

/*
 * Outcomes of a task: completed, completed with error, cancelled or failed.
 */
package anti.chat.antichatv2.domain.model

enum class TaskResult {
    COMPLETED,
    COMPLETED_WITH_ERROR,
    CANCELED,
    FAILED
}

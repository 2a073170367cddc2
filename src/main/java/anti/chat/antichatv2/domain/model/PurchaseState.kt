/*
 * Purchase outcomes: four combinations of consumed and validated, plus three error states.
 */
package anti.chat.antichatv2.domain.model

enum class PurchaseState {
    CONSUMED_VALIDATED, NOT_CONSUMED_VALIDATED, CONSUMED_NOT_VALIDATED,
    NOT_CONSUMED_NOT_VALIDATED,

    DEVELOPER_ERROR,
    SUBSCRIPTION_RESTORE_FAILED,
    SUBSCRIPTION_RESTORE_DENIED
}

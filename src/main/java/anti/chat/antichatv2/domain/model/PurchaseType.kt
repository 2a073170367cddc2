/*
 * Purchase kind: a subscription or a one-time in-app purchase.
 */
package anti.chat.antichatv2.domain.model

enum class PurchaseType {
    SUBSCRIPTION,
    IN_APP
}

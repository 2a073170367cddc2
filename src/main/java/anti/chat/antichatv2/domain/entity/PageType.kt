/*
 * Lists the five page kinds the app tells apart, from FAQ to PREMIUM.
 */
package anti.chat.antichatv2.domain.entity

enum class PageType {
  FAQ,
  PRIVACY_POLICY,
  RULES_AGREEMENT,
  WARRANTY,
  PREMIUM
}

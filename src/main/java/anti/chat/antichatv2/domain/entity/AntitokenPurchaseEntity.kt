/*
 * Describes one antitoken offer: its tier, value label, amount and price text.
 */
package anti.chat.antichatv2.domain.entity

data class AntitokenPurchaseEntity(
  val purchaseType : PurchaseType,
  val valueType : PurchaseValueType,
  val amount : Int,
  val price : String
) {

  /**
   * The order number differs from the size: sorting by order puts PLENTY (size 3) first and ROLL
   * (size 2) last.
   */
  enum class PurchaseType(val size: Int, val order : Int) {
    BIT(1, 2),
    ROLL(2, 4),
    PLENTY(3, 1),
    BAG(4, 3)
  }

  enum class PurchaseValueType { NONE, GREAT, BEST }
}

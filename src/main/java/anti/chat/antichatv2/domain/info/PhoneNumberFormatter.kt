/*
 * Keeps only ASCII digits, so "(12) 3-4" becomes "1234".
 */
package anti.chat.antichatv2.domain.info

object PhoneNumberFormatter {
  fun digitsOnly(number : String) : String = number.replace("[^0-9]".toRegex(), "")
}

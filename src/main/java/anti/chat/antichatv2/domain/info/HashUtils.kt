/*
 * Exposes String.hashCode as an Int or widened to a Long; a null string hashes to 0.
 */
package anti.chat.antichatv2.domain.info

class HashUtils {
  fun hashCodeAsLong(string : String) : Long = string.hashCode().toLong()

  fun hashCodeAsInt(string: String?) : Int = string.hashCode()
}

/*
 * Holds four non-null super-power flags that match the nullable fields of SuperPowersResponse.
 */
package anti.chat.antichatv2.domain.entity

data class SuperPowersEntity(
  val isBlessed : Boolean,
  val showOnline : Boolean,
  val highlightPrivates : Boolean,
  val doubleKarma : Boolean
)

/*
 * Links a user id to one profile id on that user's white list.
 */
package anti.chat.antichatv2.domain.entity

data class WhiteListProfileEntity(
  val userId : String,
  val whiteListProfileId : String
)

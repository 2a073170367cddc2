/*
 * Ties a gift image to the member who sent it and the member who received it.
 */
package anti.chat.antichatv2.domain.entity

data class GiftInfoEntity(
    val giftSender: MemberEntity,
    val giftReceiver: MemberEntity,
    val giftImageEntity: GiftImageEntity
)

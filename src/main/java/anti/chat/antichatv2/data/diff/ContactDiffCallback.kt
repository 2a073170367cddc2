/*
 * Diffs message rows for DiffUtil. A message is matched by its server id when both sides have a
 * non-empty one, and otherwise by its local database id. Content changes are judged by equality of
 * the whole row.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.MessageAdapterEntity

class ContactDiffCallback( oldItems: List<MessageAdapterEntity>,
                           newItems: List<MessageAdapterEntity>) : ListDiffCallback<MessageAdapterEntity>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val au1 = oldItems[oldItemPosition]
        val au2= newItems[newItemPosition]

        val s = au1.messageWithLikesEntity.messageEntity.id
        val s1 = au2.messageWithLikesEntity.messageEntity.id
        val s2 = au1.messageWithLikesEntity.messageEntity.localDatabaseId
        val s3 = au2.messageWithLikesEntity.messageEntity.localDatabaseId

        // If both ids are empty, or they differ, the local ids decide. Two unsent messages with
        // empty server ids therefore match only when their localDatabaseId values are equal.
        return if (s == s1 && s.isNotEmpty() && s1.isNotEmpty()) {
            true
        } else {
            s2 == s3
        }
    }
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]

    }
}

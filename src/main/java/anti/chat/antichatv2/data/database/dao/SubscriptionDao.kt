/*
 * Reads and deletes rows of the subscriptions table, which links user_id to user_id_from. Some
 * queries return ContactsRelationData, and others map the same rows into ProfileData.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.ContactsRelationData
import anti.chat.antichatv2.data.model.ProfileData

@Dao
abstract class SubscriptionDao : BaseDao<ContactsRelationData>() {

    /**
     * Matches the id in either column. For example, id U returns both the rows from U to X and the
     * rows from X to U.
     */
    @Query("SELECT * FROM subscriptions WHERE user_id = :id OR user_id_from = :id")
    abstract fun loadSubscriptions(id: String): List<ContactsRelationData>

    @Query("SELECT * FROM subscriptions WHERE user_id = :id")
    abstract fun findSubscriptions(id: String): List<ProfileData>

    @Query("SELECT * FROM subscriptions WHERE user_id = :userId AND user_id_from = :id LIMIT 1")
    abstract fun observeSubscription(userId: String, id: String): Flow<ProfileData?>

    @Delete
    abstract fun deleteSubscriptions(data: List<ContactsRelationData>)

    /**
     * A row qualifies if any of the four conditions holds, and LIMIT 1 cuts the list to at most
     * one element.
     */
    @Query("""
        SELECT * FROM subscriptions 
        WHERE user_id = :id 
        OR user_id_from = :id 
        OR user_id IN (SELECT user_id FROM subscriptions WHERE user_id_from = :otherId)
        OR user_id_from IN (SELECT user_id_from FROM subscriptions WHERE user_id = :otherId) 
        LIMIT 1
    """)
    abstract fun findSubscriptionsFor(id: String, otherId: String): List<ProfileData>
}

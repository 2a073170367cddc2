/*
 * Stores VisitedProfileEntity rows and observes the nullable list that belongs to one id.
 */
package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.entity.VisitedProfileEntity

interface MemberRepository : BaseDao<VisitedProfileEntity> {
    fun observeMembersOf(id: String): LiveData<List<VisitedProfileEntity>?>
}

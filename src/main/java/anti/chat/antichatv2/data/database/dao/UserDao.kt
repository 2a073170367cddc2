/*
 * Declares user lookups by user id over InstallationData: two Flow streams and one direct read
 * whose result may be null.
 */
package anti.chat.antichatv2.data.database.dao

import anti.chat.antichatv2.data.model.InstallationData
import kotlinx.coroutines.flow.Flow

abstract class UserDao : BaseDao<InstallationData>() {

    abstract fun observeUser(userId: String): Flow<InstallationData>

    abstract fun getUser(userId: String): InstallationData?

    abstract fun observeUserById(userId: String): Flow<InstallationData>

}

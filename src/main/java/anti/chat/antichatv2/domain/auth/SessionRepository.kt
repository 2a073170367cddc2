package anti.chat.antichatv2.domain.auth

import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity
import anti.chat.antichatv2.domain.entity.SessionTokenEntity
import kotlinx.coroutines.flow.Flow

/**
 * Holds the signed-in profile. observeProfile streams changes, and getCurrentProfile is a
 * snapshot that is null when nobody is signed in.
 */
interface SessionRepository {
    fun observeProfile(): Flow<AuthenticationEntity?>
    fun getCurrentProfile(): AuthenticationEntity?
    suspend fun login(settings: SecuritySettingsEntity): AuthenticationEntity?
    suspend fun register(sessionToken: SessionTokenEntity): AuthenticationEntity?
    suspend fun fetchToken(): String?
    suspend fun saveProfile(profile: AuthenticationEntity?)
    suspend fun countSessions(): Int
    suspend fun deleteProfile(profile: AuthenticationEntity)
}

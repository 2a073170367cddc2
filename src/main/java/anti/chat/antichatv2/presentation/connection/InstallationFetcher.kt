/*
 * Looks up the stored installation record of the signed-in user and converts it to a domain
 * entity. It returns null when there is no authentication or when the DAO finds no row.
 */
package anti.chat.antichatv2.presentation.connection

import anti.chat.antichatv2.data.database.dao.UserDao
import anti.chat.antichatv2.data.model.InstallationData
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.InstallationEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.job.convert.Converter

class InstallationFetcher(
    private val installationDao: UserDao,
    private val authenticationProvider: Supplier<AuthenticationEntity?>,
    private val installationDataEntityMapper: Converter<InstallationData, InstallationEntity>
) : SuspendFetcher<InstallationEntity?> {

    override suspend fun fetch(): InstallationEntity? {
        val authentication = authenticationProvider.get() ?: return null
        // The DAO key is the authentication object id. The mapper runs only on a found row.
        return installationDao.getUser(authentication.objectId)?.let {
            installationDataEntityMapper.convert(it)
        }
    }
}

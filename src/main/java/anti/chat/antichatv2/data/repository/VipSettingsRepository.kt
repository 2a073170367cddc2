/*
 * Keeps VIP settings in a local table behind TagDao and, when a profile is signed in, mirrors them
 * with the server. Writes send the entity with the current session token first and then write
 * locally, whatever the server call returned. Reads start a background fetch that upserts into the
 * same table, so the observed LiveData refreshes once that write lands. delete never contacts the
 * server.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.database.dao.TagDao
import anti.chat.antichatv2.data.model.VipSettingsData
import anti.chat.antichatv2.domain.chat.BaseDao
import anti.chat.antichatv2.domain.entity.VipSettingsEntity
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Keeps the VIP settings in the local table and on the server; update and insert push to the server
 * before writing locally.
 */
class VipSettingsRepository(
    private val vipSettngsDao: TagDao,
    private val vipSettingsEntityDataMapper: Converter<VipSettingsEntity, VipSettingsData>,
    private val vipSettingsDataEntityMapper: Converter<VipSettingsData, VipSettingsEntity>,
    private val authenticationManager: SessionRepository,
    private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
    private val serverCallsExecutor: SuspendServerCalls,
    private val buildConfigReader: AppSettings
) : BaseDao<VipSettingsEntity> {

    override suspend fun update(entity: VipSettingsEntity): Int {
        // Push the change to the server before storing it locally
        sendVipSettingsToServer(entity)
        // The local write runs whether or not the push succeeded. It also runs when there is no
        // current profile, since sendVipSettingsToServer then just returns.
        return vipSettngsDao.update(vipSettingsEntityDataMapper.convert(entity))
    }

    override suspend fun insert(entity: VipSettingsEntity): Long {
        sendVipSettingsToServer(entity)
        // Uses the same upsert call that synchronizeWithServer writes with, so both paths reach
        // the table the same way.
        return vipSettngsDao.upsert(vipSettingsEntityDataMapper.convert(entity))
    }

    /**
     * Writes only locally; unlike update and insert, nothing is sent to the server.
     */
    override suspend fun delete(entity: VipSettingsEntity) = vipSettngsDao.delete(
        vipSettingsEntityDataMapper.convert(entity)
    )

    override fun observeById(id: String): LiveData<VipSettingsEntity?> {
        // Refresh the local copy from the server in the background
        GlobalScope.launch {
            // Each call to observeById starts a new sync in GlobalScope, not tied to any
            // lifecycle, so it keeps running after the caller stops observing.
            synchronizeWithServer()
        }
        return Transformations.map(vipSettngsDao.observeTag(id).asLiveData()) {
            // A missing row maps to a default VipSettingsEntity, so observers see defaults instead
            // of null even though the type allows null.
            it?.let { it1 -> vipSettingsDataEntityMapper.convert(it1) } ?: VipSettingsEntity()
        }
    }

    private suspend fun synchronizeWithServer() {
        // Without a current profile there is no session token, so the sync is skipped and the
        // local table is left as it is.
        val authentication = authenticationManager.getCurrentProfile() ?: return
        val parseServerCalls = parseServerCallsProvider.fetch()
        val serverCall = parseServerCalls.getVipSettings(authentication.sessionToken)
        val result = serverCallsExecutor.execute(serverCall)
        // Only a successful result with a non-null response is written. A failure or an empty
        // response leaves the local row unchanged.
        if (result.success) {
            result.response?.let {
                vipSettngsDao.upsert(
                    vipSettingsEntityDataMapper.convert(it)
                )
            }
        }
    }

    private suspend fun sendVipSettingsToServer(entity: VipSettingsEntity) {
        val authentication = authenticationManager.getCurrentProfile() ?: return
        val parseServerCalls = parseServerCallsProvider.fetch()
        val serverCall = parseServerCalls.setSPSettings(authentication.sessionToken, entity)
        // The result is discarded, so a failed push is not reported back to update or insert.
        serverCallsExecutor.execute(serverCall)
    }
}

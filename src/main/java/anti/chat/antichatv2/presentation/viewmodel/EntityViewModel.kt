/*
 * Exposes the signed-in profile's VIP settings as LiveData, read through a VipSettingsRepository
 * wired with the base view model's database, mappers, preferences and server-call helpers. Every
 * member is lazy, so the repository is built on first use of liveData or getVipSettingsRepository,
 * and both share that one instance.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.data.mapper.AccountMapper
import anti.chat.antichatv2.data.mapper.AccountToDataMapper
import anti.chat.antichatv2.data.repository.VipSettingsRepository
import anti.chat.antichatv2.domain.chat.BaseDao
import anti.chat.antichatv2.domain.entity.VipSettingsEntity
import anti.chat.antichatv2.presentation.application.MainApplication

class EntityViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {
    /**
     * Reads profile once, when the mapper is first needed.
     */
    private val mapperToData by lazy { AccountToDataMapper(profile) }
    private val mapperToDomain by lazy { AccountMapper() }
    private val useCase: BaseDao<VipSettingsEntity> by lazy {
        VipSettingsRepository(
            database.tagDao(),
            mapperToData,
            mapperToDomain,
            localPreferences,
            parseServerCallsFetcher,
            serverCallsExecutor,
            appSettings
        ) as BaseDao<VipSettingsEntity>
    }

    /**
     * Keyed by profile.objectId as read at first access.
     */
    val liveData: LiveData<VipSettingsEntity?> by lazy {
        useCase.observeById(profile.objectId)
    }


    fun getVipSettingsRepository(): BaseDao<VipSettingsEntity> {
        return useCase
    }


}

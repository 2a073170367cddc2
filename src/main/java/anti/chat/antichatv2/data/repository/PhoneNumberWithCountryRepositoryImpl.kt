/*
 * Stores phone numbers with their country through a settings DAO. Writes convert the domain
 * PhoneEntity to stored data, and reads convert it back. The two observe methods run the same DAO
 * lookup, so a phone string and an id address the same key.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import anti.chat.antichatv2.data.database.dao.SettingsDao
import anti.chat.antichatv2.data.model.PhoneNumberWithCountryData
import anti.chat.antichatv2.domain.chat.ConfigStore
import anti.chat.antichatv2.domain.entity.CountryEntity
import anti.chat.antichatv2.domain.entity.PhoneEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class PhoneNumberWithCountryRepositoryImpl(private val phoneNumberWithCountryDao: SettingsDao,
                                           private val phoneNumberWithCountryEntityDataMapper: Converter<PhoneEntity, PhoneNumberWithCountryData>,
                                           private val phoneNumberWithCountryDataEntityMapper: Converter<PhoneNumberWithCountryData, PhoneEntity>)
    : ConfigStore {
    /**
     * A missing row is replaced with a PhoneEntity holding a default CountryEntity and an empty
     * number. Despite the nullable type, this LiveData therefore never emits null; observeById
     * below follows the same rule.
     */
    override fun observeConfig(phone: String): LiveData<PhoneEntity?> =
            phoneNumberWithCountryDao.observeSetting(phone).asLiveData().map { data -> data?.let { phoneNumberWithCountryDataEntityMapper.convert(it) } ?: PhoneEntity(CountryEntity(), "") }

    override fun observeById(id: String): LiveData<PhoneEntity?> = phoneNumberWithCountryDao.observeSetting(id).asLiveData().map { data -> data?.let { phoneNumberWithCountryDataEntityMapper.convert(it) } ?: PhoneEntity(CountryEntity(), "") }

    /**
     * Returns whatever the DAO's upsert returns. Likewise, update passes back the DAO's count
     * unchanged, and delete forwards the converted record without checking that it exists.
     */
    override suspend fun insert(phoneNumberEntity: PhoneEntity): Long {
        return phoneNumberWithCountryDao.upsert(phoneNumberWithCountryEntityDataMapper.convert(phoneNumberEntity))
    }

    override suspend fun delete(phoneNumberEntity: PhoneEntity) {
        phoneNumberWithCountryDao.delete(phoneNumberWithCountryEntityDataMapper.convert(phoneNumberEntity))
    }

    override suspend fun update(phoneNumberEntity: PhoneEntity): Int {
        return phoneNumberWithCountryDao.update(phoneNumberWithCountryEntityDataMapper.convert(phoneNumberEntity))
    }
}

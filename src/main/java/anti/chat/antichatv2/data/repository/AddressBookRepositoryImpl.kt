/*
 * Supplies the address book from stored snapshots when any exist, and otherwise fetches it from
 * the root provider and stores each contact as a snapshot. Two converters handle the two
 * directions: contact to snapshot row on save, and row to contact on load.
 */
package anti.chat.antichatv2.data.repository

import timber.log.Timber
import anti.chat.antichatv2.data.database.dao.SnapshotDao
import anti.chat.antichatv2.data.model.AddressBookContactData
import anti.chat.antichatv2.domain.config.RootProvider
import anti.chat.antichatv2.domain.entity.AddressBookContact
import anti.chat.antichatv2.domain.entity.AddressBookEntity
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.preferences.PreferencesStore

internal class AddressBookRepositoryImpl(
    private val addressBookDao: SnapshotDao,
    private val contactReader: RootProvider,
    private val userPreferences: PreferencesStore,
    private val addressBookEntityMapper: Converter<AddressBookContact, AddressBookContactData>,
    private val addressBookDataMapper: Converter<AddressBookContactData, AddressBookContact>
) : Supplier<AddressBookEntity?> {

    /**
     * With no stored snapshots, this returns the provider's root, which may be null, after
     * upserting each of its contacts. The final also runs after the nullable apply, so
     * notifications are switched on even when the root or its contact list is null. With stored
     * rows, for example three snapshots, it returns a new entity holding three converted contacts
     * and does not contact the provider.
     */
    override fun get(): AddressBookEntity? {
        val snapshots = addressBookDao.loadSnapshots()
        return if (snapshots.isEmpty()) {
            Timber.i("Contacts are not saved. Trying to fetch")
            contactReader.getRoot().also {
                Timber.i("Saving address book")
            }?.apply {
                contacts?.forEach {
                    addressBookDao.upsert(addressBookEntityMapper.convert(it))
                }
            }.also {
                userPreferences.setNotificationsEnabled(true)
            }
        } else {
            AddressBookEntity(snapshots.mapTo(mutableListOf()) {
                addressBookDataMapper.convert(it)
            })
        }
    }
}

/*
 * Reads the device contacts through the ContentResolver and turns them into an AddressBookEntity.
 * Only contacts with at least one readable phone number are kept, and each number is passed
 * through PhoneNumberFormatter.digitsOnly. It runs one query over all contacts and, for each
 * contact flagged as having a phone, a second query for that contact's numbers. Both cursors are
 * closed in finally blocks. Any exception, such as a missing contacts permission, is logged and
 * turned into null, so callers get null both for a failed read and for a null cursor.
 */
package anti.chat.antichatv2.presentation.system

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract
import anti.chat.antichatv2.domain.config.RootProvider
import anti.chat.antichatv2.domain.entity.AddressBookContact
import anti.chat.antichatv2.domain.entity.AddressBookEntity
import anti.chat.antichatv2.domain.info.PhoneNumberFormatter
import timber.log.Timber
import java.util.ArrayList

class ContactsAddressBook(private val contentResolver: ContentResolver) : RootProvider {

    override fun getRoot(): AddressBookEntity? {
        try {
            Timber.i("Starting fetching address book")
            val q: Cursor? = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                null,
                null,
                null
            )
            if (q == null) {
                Timber.i("Cursor is null")
                return null
            }
            Timber.i("Cursor is not null, processing")
            val addressBookList = ArrayList<AddressBookContact>()
            try {
            // An empty cursor skips the loop and still returns an entity with an empty list, so an
            // empty address book differs from a failed read.
            if (q.count > 0) {
                while (q.moveToNext()) {
                    val id: String = q.getString(q.getColumnIndex(ContactsContract.Contacts._ID))
                    val name: String =
                        q.getString(q.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) ?: ""
                    // HAS_PHONE_NUMBER gates the second query, so contacts without numbers cost no
                    // extra lookup.
                    if (q.getInt(q.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        // Selects the Phone rows whose CONTACT_ID equals this contact's _ID. The
                        // id is passed as a bound argument rather than spliced into the selection
                        // text.
                        val phones: Cursor? = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id),
                            null
                        )
                        if (phones != null) {
                            try {
                            val phoneNums = ArrayList<String>()
                            while (phones.moveToNext()) {
                                // A null NUMBER skips only that row; the contact is still added if
                                // any other row gave a number.
                                val phoneNumber: String = phones.getString(
                                    phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                ) ?: continue
                                phoneNums.add(
                                    PhoneNumberFormatter.digitsOnly(
                                        phoneNumber
                                    )
                                )
                            }
                            // A contact flagged as having a phone, but whose rows yield no number,
                            // is left out.
                            if (!phoneNums.isEmpty()) {
                                addressBookList.add(AddressBookContact(name, phoneNums))
                            }
                            } finally {
                                phones.close()
                            }
                        }
                    }
                }
            }
            } finally {
                q.close()
            }
            Timber.i("Returning list of [" + addressBookList.size + "] contact elements")
            return AddressBookEntity(addressBookList)
        } catch (ex: Exception) {
            Timber.e("Unable to fetch address book from device: " + ex.message)
            return null
        }
    }
}

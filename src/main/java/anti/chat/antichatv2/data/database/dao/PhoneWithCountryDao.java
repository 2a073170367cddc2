/*
 * Stores phone numbers with optional country details in the phone_with_country table through Room,
 * and streams the row that matches a fragment of a number as a Flow. The constructor builds four
 * prepared-statement adapters once, and they share the one database. Each adapter binds an
 * entity's fields to positional parameters. Each write method wraps a single adapter call in a
 * transaction on that database. The country is flattened into three columns on write and rebuilt
 * on read only when at least one of those columns is non-null. Every write method first calls
 * assertNotSuspendingTransaction, so none of them may run inside a suspending Room transaction.
 */
package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.model.CountryData;
import anti.chat.antichatv2.data.model.PhoneNumberWithCountryData;

import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class PhoneWithCountryDao extends SettingsDao {
    /**
     * Shared by all four adapters and the observing query. Every write method opens and ends its
     * transaction here.
     */
    private final RoomDatabase database;
    /**
     * With the OR FAIL conflict clause, a constraint conflict makes the statement throw instead of
     * inserting. The enclosing transaction then is never marked successful.
     */
    private final EntityInsertionAdapter<PhoneNumberWithCountryData> insertOrFailAdapter;
    /**
     * With the OR IGNORE conflict clause, conflicting rows are skipped without error. This lets
     * insertAll add a batch that partly overlaps rows already stored.
     */
    private final EntityInsertionAdapter<PhoneNumberWithCountryData> insertOrIgnoreAdapter;
    /**
     * Matches rows only by number, so every other field of the passed entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<PhoneNumberWithCountryData> deleteAdapter;
    /**
     * Rewrites all four columns of the row whose number equals the entity's number.
     */
    private final EntityDeletionOrUpdateAdapter<PhoneNumberWithCountryData> updateAdapter;

    public PhoneWithCountryDao(RoomDatabase database) {
        this.database = database;
        this.insertOrFailAdapter = new EntityInsertionAdapter<PhoneNumberWithCountryData>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, PhoneNumberWithCountryData entity) {
                // Parameter 1 is the number. A null number is bound as SQL NULL rather than being
                // rejected here.
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
                // A non-null country fills parameters 2 to 4. The early returns skip the all-null
                // fallback below, so that fallback runs only when countryData is null.
                CountryData countryData = entity.getCountryData();
                if (countryData != null) {
                    if (countryData.getName() == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, countryData.getName());
                    }
                    if (countryData.getCode() == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, countryData.getCode());
                    }
                    if (countryData.getIsoName() == null) {
                        statement.bindNull(4);
                        return;
                    } else {
                        statement.bindString(4, countryData.getIsoName());
                        return;
                    }
                }
                // With no country, all three country columns become NULL. observeSetting reads
                // that all-NULL state back as a null country.
                statement.bindNull(2);
                statement.bindNull(3);
                statement.bindNull(4);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR FAIL INTO `phone_with_country` (`number`,`country_name`,`country_code`,`country_iso_name`) VALUES (?,?,?,?)";
            }
        };
        // The binding is identical to insertOrFailAdapter. Only the conflict clause in the SQL
        // differs, so any change to one bind method must be mirrored in the other.
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<PhoneNumberWithCountryData>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, PhoneNumberWithCountryData entity) {
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
                CountryData countryData = entity.getCountryData();
                if (countryData != null) {
                    if (countryData.getName() == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, countryData.getName());
                    }
                    if (countryData.getCode() == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, countryData.getCode());
                    }
                    if (countryData.getIsoName() == null) {
                        statement.bindNull(4);
                        return;
                    } else {
                        statement.bindString(4, countryData.getIsoName());
                        return;
                    }
                }
                statement.bindNull(2);
                statement.bindNull(3);
                statement.bindNull(4);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR IGNORE INTO `phone_with_country` (`number`,`country_name`,`country_code`,`country_iso_name`) VALUES (?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PhoneNumberWithCountryData>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, PhoneNumberWithCountryData entity) {
                // Only the number is bound, and it fills the single WHERE parameter.
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `phone_with_country` WHERE `number` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PhoneNumberWithCountryData>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, PhoneNumberWithCountryData entity) {
                // Parameters 1 to 4 are the SET values, in the same order as in the insert
                // adapters.
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
                CountryData countryData = entity.getCountryData();
                if (countryData != null) {
                    if (countryData.getName() == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, countryData.getName());
                    }
                    if (countryData.getCode() == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, countryData.getCode());
                    }
                    if (countryData.getIsoName() == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, countryData.getIsoName());
                    }
                } else {
                    statement.bindNull(2);
                    statement.bindNull(3);
                    statement.bindNull(4);
                }
                // Parameter 5 repeats the number for the WHERE clause. The row is therefore found
                // by the entity's own number, and the number column is set to the value it already
                // has.
                if (entity.getNumber() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getNumber());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // With OR FAIL, a constraint conflict aborts the update with an exception.
                return "UPDATE OR FAIL `phone_with_country` SET `number` = ?,`country_name` = ?,`country_code` = ?,`country_iso_name` = ? WHERE `number` = ?";
            }
        };
    }

    /**
     * Returns the rowid that insertAndReturnId reports. On a conflict the insert throws, so the
     * finally block ends the transaction without marking it successful and the insert is rolled
     * back.
     */
    @Override
    public long insertAndGetId(PhoneNumberWithCountryData phoneNumberWithCountryData) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long j = this.insertOrFailAdapter.insertAndReturnId(phoneNumberWithCountryData);
            this.database.setTransactionSuccessful();
            return j;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // anti.chat.antichatv2.data.database.dao.SettingsDao
    public void insertAll(List<? extends PhoneNumberWithCountryData> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element is inserted with OR IGNORE inside this single transaction. An empty
            // list commits nothing.
            this.insertOrIgnoreAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(PhoneNumberWithCountryData phoneNumberWithCountryData) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The count of deleted rows that handle returns is discarded. An entity whose number
            // matches no row deletes nothing and raises no error.
            this.deleteAdapter.handle(phoneNumberWithCountryData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public int update(PhoneNumberWithCountryData phoneNumberWithCountryData) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed. A result of 0 means no stored row had
            // this number.
            int j = 0 + this.updateAdapter.handle(phoneNumberWithCountryData);
            this.database.setTransactionSuccessful();
            return j;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // anti.chat.antichatv2.data.database.dao.SettingsDao
    public void updateAll(List<? extends PhoneNumberWithCountryData> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Updates every element inside one transaction. If any update throws on a conflict,
            // setTransactionSuccessful is skipped and the whole batch is rolled back.
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // anti.chat.antichatv2.data.database.dao.SettingsDao
    public Flow<PhoneNumberWithCountryData> observeSetting(String number) {
        // The pattern matches any row whose number contains the argument. For example, "555"
        // matches "+15551234". If the argument is null, the concatenation is NULL, so no row
        // matches. Any % or _ inside the argument also acts as a LIKE wildcard.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from phone_with_country where number like '%' || ? || '%'", 1);
        if (number == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, number);
        }
        // createFlow runs the callable again whenever phone_with_country is invalidated, and it
        // emits each fresh result. The false argument means the query is not run inside a
        // transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"phone_with_country"}, new Callable<PhoneNumberWithCountryData>() {
            @Override // java.util.concurrent.Callable
            public PhoneNumberWithCountryData call() throws Exception {
                Cursor acquire = DBUtil.query(PhoneWithCountryDao.this.database, query, false, null);
                try {
                    // Column indexes are looked up by name, so the column order of select * does
                    // not matter. A missing column throws here.
                    int numberIndex = CursorUtil.getColumnIndexOrThrow(acquire, "number");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(acquire, "country_name");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(acquire, "country_code");
                    int countryIsoNameIndex = CursorUtil.getColumnIndexOrThrow(acquire, "country_iso_name");
                    PhoneNumberWithCountryData phoneNumber = null;
                    CountryData country = null;
                    // Only the first matching row is used. There is no ORDER BY, so when several
                    // numbers contain the fragment, which one is emitted is not fixed. When no row
                    // matches, the flow emits null.
                    if (acquire.moveToFirst()) {
                        String phone = acquire.getString(numberIndex);
                        // A country is created if any one of the three columns is non-null. For
                        // example, a row holding only a code yields a CountryData with null name
                        // and null isoName. When all three are NULL, the phone gets a null
                        // country, which mirrors how the bind methods store a missing country.
                        if (!acquire.isNull(countryNameIndex) || !acquire.isNull(countryCodeIndex) || !acquire.isNull(countryIsoNameIndex)) {
                            String name = acquire.getString(countryNameIndex);
                            String code = acquire.getString(countryCodeIndex);
                            String isoName = acquire.getString(countryIsoNameIndex);
                            country = new CountryData(name, code, isoName);
                        }
                        phoneNumber = new PhoneNumberWithCountryData(phone, country);
                    }
                    return phoneNumber;
                } finally {
                    // The cursor is closed on every run, including when a column lookup throws.
                    acquire.close();
                }
            }

            // Returns the pooled query once this callable is no longer used.
            @Override // java.lang.Object
            protected void finalize() {
                query.release();
            }
        });
    }
}

package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.AddressBookContactData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over table address_book_contacts, written as Room 2.4 generates it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressBookContactDao extends SnapshotDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AddressBookContactData> __insertionAdapterOfAddressBookContactData;

  private final EntityInsertionAdapter<AddressBookContactData> __insertionAdapterOfAddressBookContactData_1;

  private final EntityDeletionOrUpdateAdapter<AddressBookContactData> __deletionAdapterOfAddressBookContactData;

  private final EntityDeletionOrUpdateAdapter<AddressBookContactData> __updateAdapterOfAddressBookContactData;

  private final Converters __converters = new Converters();

  public AddressBookContactDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressBookContactData = new EntityInsertionAdapter<AddressBookContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `address_book_contacts` (`id`,`user_id`,`contact_name`,`contact_phones`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AddressBookContactData entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getContactName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContactName());
        }
        final String _tmp = __converters.stringListToString(entity.getContactPhones());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfAddressBookContactData_1 = new EntityInsertionAdapter<AddressBookContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `address_book_contacts` (`id`,`user_id`,`contact_name`,`contact_phones`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AddressBookContactData entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getContactName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContactName());
        }
        final String _tmp = __converters.stringListToString(entity.getContactPhones());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfAddressBookContactData = new EntityDeletionOrUpdateAdapter<AddressBookContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `address_book_contacts` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AddressBookContactData entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfAddressBookContactData = new EntityDeletionOrUpdateAdapter<AddressBookContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `address_book_contacts` SET `id` = ?,`user_id` = ?,`contact_name` = ?,`contact_phones` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AddressBookContactData entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getContactName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContactName());
        }
        final String _tmp = __converters.stringListToString(entity.getContactPhones());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        statement.bindLong(5, entity.getId());
      }
    };
  }

  @Override
  public long insertAndGetId(final AddressBookContactData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAddressBookContactData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends AddressBookContactData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddressBookContactData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AddressBookContactData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAddressBookContactData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final AddressBookContactData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfAddressBookContactData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends AddressBookContactData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAddressBookContactData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AddressBookContactData> loadSnapshots() {
    final String _sql = "SELECT * FROM address_book_contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfContactPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phones");
      final List<AddressBookContactData> _result = new ArrayList<AddressBookContactData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AddressBookContactData _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        final List<String> _tmpContactPhones;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfContactPhones);
        _tmpContactPhones = __converters.stringToStringList(_tmp);
        _item = new AddressBookContactData(_tmpId,_tmpUserId,_tmpContactName,_tmpContactPhones);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

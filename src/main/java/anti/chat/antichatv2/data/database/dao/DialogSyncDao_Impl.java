/*
 * Stores and reads one sync time for each pair of user and chat type in the dialog_sync table of a
 * RoomDatabase. The constructor builds four statement adapters once. Each write method wraps one
 * adapter call in its own transaction. Deletes, updates and lookups match rows by user_id and
 * chat_type. A shared Converters instance turns the chat type into a string and the date into a
 * long. getLastUpdated reads the stored date back for one such pair, or returns null when no row
 * matches.
 */
package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.DialogSyncData;
import anti.chat.antichatv2.domain.model.ChatListType;

import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DialogSyncDao_Impl extends TimestampDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DialogSyncData> __insertOrFailAdapterOfDialogSyncData;

  private final EntityInsertionAdapter<DialogSyncData> __insertOrIgnoreAdapterOfDialogSyncData;

  private final EntityDeletionOrUpdateAdapter<DialogSyncData> __deleteAdapterOfDialogSyncData;

  private final EntityDeletionOrUpdateAdapter<DialogSyncData> __updateAdapterOfDialogSyncData;

  /**
   * One Converters instance serves every adapter and getLastUpdated, so writes and reads use the
   * same string form of the chat type and the same long form of the date.
   */
  private final Converters __converters = new Converters();

  public DialogSyncDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // With OR FAIL, a row that breaks a table constraint makes the insert throw. insertAndGetId
    // then never marks its transaction successful.
    this.__insertOrFailAdapterOfDialogSyncData = new EntityInsertionAdapter<DialogSyncData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `dialog_sync` (`user_id`,`chat_type`,`last_sync_date`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogSyncData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        // The chat type is stored as the string from fromMessageType. A null result is stored
        // as SQL NULL, and such a row cannot be found again by an "=" comparison.
        final String _tmp = __converters.fromMessageType(entity.getChatGroupType());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        // There is no null branch here. The date is always written as the long that dateToTimestamp
        // gives.
        statement.bindLong(3, __converters.dateToTimestamp(entity.getLastSyncDate()));
      }
    };
    // With OR IGNORE, a row that breaks a constraint is skipped without an error, so the rest of a
    // list passed to insertAll is still written.
    this.__insertOrIgnoreAdapterOfDialogSyncData = new EntityInsertionAdapter<DialogSyncData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `dialog_sync` (`user_id`,`chat_type`,`last_sync_date`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogSyncData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        final String _tmp = __converters.fromMessageType(entity.getChatGroupType());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getLastSyncDate()));
      }
    };
    // Only the two match columns are bound. The row removed is chosen by user_id and chat_type
    // alone, and the entity's last_sync_date is never read.
    this.__deleteAdapterOfDialogSyncData = new EntityDeletionOrUpdateAdapter<DialogSyncData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `dialog_sync` WHERE `user_id` = ? AND `chat_type` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogSyncData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        final String _tmp = __converters.fromMessageType(entity.getChatGroupType());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.__updateAdapterOfDialogSyncData = new EntityDeletionOrUpdateAdapter<DialogSyncData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameters 1 to 3 are the new values and 4 and 5 pick the row, all read from the same
        // entity. An entity for user u1 with a changed chat type therefore updates the u1 row that
        // already has the new type, not its old row. In practice this adapter only rewrites
        // last_sync_date.
        return "UPDATE OR FAIL `dialog_sync` SET `user_id` = ?,`chat_type` = ?,`last_sync_date` = ? WHERE `user_id` = ? AND `chat_type` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogSyncData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        final String _tmp = __converters.fromMessageType(entity.getChatGroupType());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getLastSyncDate()));
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
        final String _tmp_1 = __converters.fromMessageType(entity.getChatGroupType());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
      }
    };
  }

  @Override
  public long insertAndGetId(final DialogSyncData dialogSync) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite rowid of the new row. If it throws,
      // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the
      // insert back.
      final long _result = __insertOrFailAdapterOfDialogSyncData.insertAndReturnId(dialogSync);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends DialogSyncData> dialogSyncs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction and committed together. An empty list commits
      // nothing.
      __insertOrIgnoreAdapterOfDialogSyncData.insert(dialogSyncs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DialogSyncData dialogSync) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row that does not exist is not an error; the DELETE simply removes nothing.
      __deleteAdapterOfDialogSyncData.handle(dialogSync);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DialogSyncData dialogSync) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed: 0 when no row has the entity's user_id and chat
      // type, and 1 for a single match.
      _total += __updateAdapterOfDialogSyncData.handle(dialogSync);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends DialogSyncData> dialogSyncs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity runs the same UPDATE in turn inside one transaction, and the per-row counts
      // are dropped.
      __updateAdapterOfDialogSyncData.handleMultiple(dialogSyncs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Date getLastUpdated(final String userId, final ChatListType chatGroupType) {
    final String _sql = "select last_sync_date from dialog_sync where user_id = ? and chat_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userId binds SQL NULL. In SQL, "user_id = NULL" never matches, so the method then
    // returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    final String _tmp = __converters.fromMessageType(chatGroupType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread. The assert above rejects a call made inside a
    // suspending transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Date _result;
      // Only the first row is read. Column 0 is last_sync_date, the only column selected, and an
      // empty result gives null.
      if (_cursor.moveToFirst()) {
        final long _tmp_1 = _cursor.getLong(0);
        _result = __converters.fromTimestamp(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query goes back to its pool even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}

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

import anti.chat.antichatv2.data.model.MessageLoversData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Writes to message_lovers. Each public write wraps its adapter call between
 * assertNotSuspendingTransaction()/beginTransaction() and endTransaction().
 */
public final class MessageLoverDao_Impl extends ConversationDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<MessageLoversData> insertAdapter;

  private final EntityInsertionAdapter<MessageLoversData> insertOrIgnoreAdapter;

  private final EntityDeletionOrUpdateAdapter<MessageLoversData> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<MessageLoversData> updateAdapter;

  /**
   * Casts to MessageLoversData, so any other type throws ClassCastException.
   */
public long insertEntry(final Object entity) {
    return insertAndGetId((MessageLoversData)entity);
  }

public void deleteEntry(final Object entity) {
    delete((MessageLoversData)entity);
  }

public int updateEntry(final Object entity) {
    return update((MessageLoversData)entity);
  }

  public MessageLoverDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<MessageLoversData>(database) {
      @Override
      public String createQuery() {
        // OR FAIL makes a constraint conflict throw. insertAll instead uses OR IGNORE, which skips
        // conflicting rows silently.
        return "INSERT OR FAIL INTO `message_lovers` (`user_id`,`message_local_id`,`message_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final MessageLoversData value) {
        // Binds in column order user_id, message_local_id, message_id. Null values bind SQL NULL.
        // getMessage() supplies message_id.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getMessageLocalId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageLocalId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
      }
    };
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter<MessageLoversData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `message_lovers` (`user_id`,`message_local_id`,`message_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final MessageLoversData value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getMessageLocalId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageLocalId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<MessageLoversData>(database) {
      @Override
      public String createQuery() {
        // The WHERE order differs from insert: index 2 is message_id and index 3 is
        // message_local_id. Swapping the binds would match the wrong rows. A null key never equals
        // anything in SQL, so such an entity deletes nothing.
        return "DELETE FROM `message_lovers` WHERE `user_id` = ? AND `message_id` = ? AND `message_local_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final MessageLoversData value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        if (value.getMessageLocalId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageLocalId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<MessageLoversData>(database) {
      @Override
      public String createQuery() {
        // The SET values (1 to 3) and the WHERE keys (4 to 6) come from the same entity, so key
        // columns are rewritten with their own values. Rows whose key field is null are never
        // matched.
        return "UPDATE OR FAIL `message_lovers` SET `user_id` = ?,`message_local_id` = ?,`message_id` = ? WHERE `user_id` = ? AND `message_id` = ? AND `message_local_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final MessageLoversData value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getMessageLocalId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageLocalId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getMessageLocalId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessageLocalId());
        }
      }
    };
  }

  /**
   * setTransactionSuccessful() is reached only when the adapter call returns without throwing.
   * endTransaction() runs in finally either way.
   */
  @Override
  public long insertAndGetId(final MessageLoversData messageLovers) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      final long _result = this.insertAdapter.insertAndReturnId(messageLovers);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
public void insertAll(final List<? extends MessageLoversData> messageLovers) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertOrIgnoreAdapter.insert(messageLovers);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final MessageLoversData messageLovers) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.deleteAdapter.handle(messageLovers);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns the count from handle(): 0 when no row matched.
   */
  @Override
  public int update(final MessageLoversData messageLovers) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      int _total = 0;
      _total += this.updateAdapter.handle(messageLovers);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
public void updateAll(final List<? extends MessageLoversData> messageLovers) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handleMultiple(messageLovers);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
public List<MessageLoversData> loadConversations(final String message_id) {
    // A null message_id binds NULL, and "= NULL" matches no row, so the result is an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message_lovers where message_id = ?", 1);
    int _argIndex = 1;
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_local_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      // Pre-sized to the cursor's row count.
      final List<MessageLoversData> _result = new ArrayList<MessageLoversData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageLoversData _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpMessageLocalId;
        _tmpMessageLocalId = _cursor.getString(_cursorIndexOfMessageLocalId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item = new MessageLoversData(_tmpUserId,_tmpMessageLocalId,_tmpMessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and then _statement are released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
public Flow<List<MessageLoversData>> observeConversations(final String message_id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from message_lovers where message_id = ?", 1);
    int _argIndex = 1;
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    // The Callable reuses _statement on every call, so it is not released after each query.
    // finalize() releases it once the Callable is collected.
    return CoroutinesRoom.createFlow(this.database, false, new String[]{"message_lovers"}, new Callable<List<MessageLoversData>>() {
      @Override
      public List<MessageLoversData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(MessageLoverDao_Impl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfMessageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_local_id");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final List<MessageLoversData> _result = new ArrayList<MessageLoversData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageLoversData _item;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpMessageLocalId;
            _tmpMessageLocalId = _cursor.getString(_cursorIndexOfMessageLocalId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item = new MessageLoversData(_tmpUserId,_tmpMessageLocalId,_tmpMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

/*
 * Stores and reads pairs of user id and profile id in the `user_profile_whitelist` table, where
 * the two columns together identify an entry. The constructor builds four statement adapters once,
 * and each write method runs one of them inside its own transaction on the shared RoomDatabase.
 * findSession looks an entry up once, and observeSession returns a coroutine Flow that runs the
 * same lookup again each time the table changes. Both return null when the pair is absent.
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

import anti.chat.antichatv2.data.model.WhiteListProfileData;

import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class WhitelistDao extends SessionDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR FAIL, behind insertAndGetId, so inserting a pair that conflicts throws rather than
   * returning an id.
   */
  private final EntityInsertionAdapter<WhiteListProfileData> __insertionAdapterOfWhiteListProfileData;

  /**
   * INSERT OR IGNORE, behind insertAll, so a pair that conflicts is skipped without failing the
   * batch.
   */
  private final EntityInsertionAdapter<WhiteListProfileData> __insertionAdapterOfWhiteListProfileData_1;

  private final EntityDeletionOrUpdateAdapter<WhiteListProfileData> __deletionAdapterOfWhiteListProfileData;

  /**
   * Binds four parameters: the two SET values, then the same two values again for the WHERE
   * clause.
   */
  private final EntityDeletionOrUpdateAdapter<WhiteListProfileData> __updateAdapterOfWhiteListProfileData;

  public WhitelistDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWhiteListProfileData = new EntityInsertionAdapter<WhiteListProfileData>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, WhiteListProfileData entity) {
        if (entity.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getUserId());
        }
        if (entity.getWhiteListProfileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getWhiteListProfileId());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR FAIL INTO `user_profile_whitelist` (`user_id_ref`,`profile_id`) VALUES (?,?)";
      }
    };
    this.__insertionAdapterOfWhiteListProfileData_1 = new EntityInsertionAdapter<WhiteListProfileData>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, WhiteListProfileData entity) {
        if (entity.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getUserId());
        }
        if (entity.getWhiteListProfileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getWhiteListProfileId());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `user_profile_whitelist` (`user_id_ref`,`profile_id`) VALUES (?,?)";
      }
    };
    this.__deletionAdapterOfWhiteListProfileData = new EntityDeletionOrUpdateAdapter<WhiteListProfileData>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, WhiteListProfileData entity) {
        if (entity.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getUserId());
        }
        if (entity.getWhiteListProfileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getWhiteListProfileId());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `user_profile_whitelist` WHERE `user_id_ref` = ? AND `profile_id` = ?";
      }
    };
    this.__updateAdapterOfWhiteListProfileData = new EntityDeletionOrUpdateAdapter<WhiteListProfileData>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, WhiteListProfileData entity) {
        if (entity.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getUserId());
        }
        if (entity.getWhiteListProfileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getWhiteListProfileId());
        }
        // Because SET and WHERE receive identical values, this update rewrites only a row that
        // already holds the pair, with the same contents, so it can't change a pair.
        if (entity.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getUserId());
        }
        if (entity.getWhiteListProfileId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getWhiteListProfileId());
        }
      }

      @Override
      public String createQuery() {
        return "UPDATE OR FAIL `user_profile_whitelist` SET `user_id_ref` = ?,`profile_id` = ? WHERE `user_id_ref` = ? AND `profile_id` = ?";
      }
    };
  }

  @Override
  public long insertAndGetId(WhiteListProfileData whiteListEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; if the insert throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back.
      long _result = __insertionAdapterOfWhiteListProfileData.insertAndReturnId(whiteListEntry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends WhiteListProfileData> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list; an empty list commits with no rows added.
      __insertionAdapterOfWhiteListProfileData_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(WhiteListProfileData whitelistEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWhiteListProfileData.handle(whitelistEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(WhiteListProfileData whitelistEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The returned count is the number of rows holding the entity's pair, 0 if none.
      _total += __updateAdapterOfWhiteListProfileData.handle(whitelistEntry);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends WhiteListProfileData> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWhiteListProfileData.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WhiteListProfileData findSession(String userId, String profileId) {
    // A null userId or profileId binds NULL, and `= NULL` never matches in SQL, so such a lookup
    // returns null.
    final String _sql = "\n    select * from user_profile_whitelist\n    where user_id_ref = ? and profile_id = ?\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (profileId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, profileId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
      final int _cursorIndexOfWhiteListProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final WhiteListProfileData _result;
      // Only the first row is read; no match gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpWhiteListProfileId;
        _tmpWhiteListProfileId = _cursor.getString(_cursorIndexOfWhiteListProfileId);
        _result = new WhiteListProfileData(_tmpUserId,_tmpWhiteListProfileId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<WhiteListProfileData> observeSession(String userId, String profileId) {
    final String _sql = "\n    select * from user_profile_whitelist\n    where user_id_ref = ? and profile_id = ?\n    ";
    // Arguments are bound once here, before the Flow is built, so every re-run of the query uses
    // the same pair.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (profileId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, profileId);
    }
    // Room re-runs the callable whenever `user_profile_whitelist` is invalidated; the false flag
    // means the query is not wrapped in a transaction. Each run emits the current row, or null
    // once the pair is deleted.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"user_profile_whitelist"}, new Callable<WhiteListProfileData>() {
      @Override
      public WhiteListProfileData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
          final int _cursorIndexOfWhiteListProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final WhiteListProfileData _result;
          if(_cursor.moveToFirst()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpWhiteListProfileId;
            _tmpWhiteListProfileId = _cursor.getString(_cursorIndexOfWhiteListProfileId);
            _result = new WhiteListProfileData(_tmpUserId,_tmpWhiteListProfileId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must stay bound for the next
          // emission.
          _cursor.close();
        }
      }

      // The statement is shared by every emission, so it is only released with the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

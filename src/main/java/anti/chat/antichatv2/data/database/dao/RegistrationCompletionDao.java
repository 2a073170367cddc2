package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.RegistrationCompletionData;
import anti.chat.antichatv2.domain.model.RegistrationStep;

import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table registration_completion, written as Room 2.4 generates it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RegistrationCompletionDao extends NoteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RegistrationCompletionData> __insertionAdapterOfRegistrationCompletionData;

  private final EntityInsertionAdapter<RegistrationCompletionData> __insertionAdapterOfRegistrationCompletionData_1;

  private final EntityDeletionOrUpdateAdapter<RegistrationCompletionData> __deletionAdapterOfRegistrationCompletionData;

  private final EntityDeletionOrUpdateAdapter<RegistrationCompletionData> __updateAdapterOfRegistrationCompletionData;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteNote;

  public RegistrationCompletionDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegistrationCompletionData = new EntityInsertionAdapter<RegistrationCompletionData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `registration_completion` (`user_id`,`last_registration_step`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final RegistrationCompletionData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        final String _tmp = __converters.fromReceipt(entity.getLastRegistrationStep());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.__insertionAdapterOfRegistrationCompletionData_1 = new EntityInsertionAdapter<RegistrationCompletionData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `registration_completion` (`user_id`,`last_registration_step`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final RegistrationCompletionData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        final String _tmp = __converters.fromReceipt(entity.getLastRegistrationStep());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfRegistrationCompletionData = new EntityDeletionOrUpdateAdapter<RegistrationCompletionData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `registration_completion` WHERE `user_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final RegistrationCompletionData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
      }
    };
    this.__updateAdapterOfRegistrationCompletionData = new EntityDeletionOrUpdateAdapter<RegistrationCompletionData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `registration_completion` SET `user_id` = ?,`last_registration_step` = ? WHERE `user_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final RegistrationCompletionData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        final String _tmp = __converters.fromReceipt(entity.getLastRegistrationStep());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteNote = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM registration_completion WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAndGetId(final RegistrationCompletionData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRegistrationCompletionData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends RegistrationCompletionData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegistrationCompletionData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RegistrationCompletionData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRegistrationCompletionData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final RegistrationCompletionData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfRegistrationCompletionData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends RegistrationCompletionData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRegistrationCompletionData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<RegistrationCompletionData> observeNote(final String id) {
    final String _sql = "SELECT * FROM registration_completion WHERE user_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"registration_completion"}, new Callable<RegistrationCompletionData>() {
      @Override
      public RegistrationCompletionData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfLastRegistrationStep = CursorUtil.getColumnIndexOrThrow(_cursor, "last_registration_step");
          final RegistrationCompletionData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final RegistrationStep _tmpLastRegistrationStep;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastRegistrationStep);
            _tmpLastRegistrationStep = __converters.toReceipt(_tmp);
            _result = new RegistrationCompletionData(_tmpUserId,_tmpLastRegistrationStep);
          } else {
            _result = null;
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

  @Override
  public RegistrationCompletionData findNote(final String id) {
    final String _sql = "SELECT * FROM registration_completion WHERE user_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfLastRegistrationStep = CursorUtil.getColumnIndexOrThrow(_cursor, "last_registration_step");
      final RegistrationCompletionData _result;
      if (_cursor.moveToFirst()) {
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final RegistrationStep _tmpLastRegistrationStep;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLastRegistrationStep);
        _tmpLastRegistrationStep = __converters.toReceipt(_tmp);
        _result = new RegistrationCompletionData(_tmpUserId,_tmpLastRegistrationStep);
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
  public void deleteNote(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNote.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNote.release(_stmt);
    }
  }
}

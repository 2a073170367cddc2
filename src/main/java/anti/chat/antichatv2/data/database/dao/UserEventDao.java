package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.UserEventData;
import anti.chat.antichatv2.domain.model.UserEventType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table user_event, written as Room 2.4 generates it.
 * The event is stored by its numeric id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserEventDao extends GiftHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEventData> __insertionAdapterOfUserEventData;

  private final EntityInsertionAdapter<UserEventData> __insertionAdapterOfUserEventData_1;

  private final EntityDeletionOrUpdateAdapter<UserEventData> __deletionAdapterOfUserEventData;

  private final EntityDeletionOrUpdateAdapter<UserEventData> __updateAdapterOfUserEventData;

  private final Converters __converters = new Converters();

  public UserEventDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEventData = new EntityInsertionAdapter<UserEventData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `user_event` (`userId`,`event`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final UserEventData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        statement.bindLong(2, __converters.fromAccessLevel(entity.getUserEvent()));
      }
    };
    this.__insertionAdapterOfUserEventData_1 = new EntityInsertionAdapter<UserEventData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `user_event` (`userId`,`event`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final UserEventData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        statement.bindLong(2, __converters.fromAccessLevel(entity.getUserEvent()));
      }
    };
    this.__deletionAdapterOfUserEventData = new EntityDeletionOrUpdateAdapter<UserEventData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `user_event` WHERE `userId` = ? AND `event` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final UserEventData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        statement.bindLong(2, __converters.fromAccessLevel(entity.getUserEvent()));
      }
    };
    this.__updateAdapterOfUserEventData = new EntityDeletionOrUpdateAdapter<UserEventData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `user_event` SET `userId` = ?,`event` = ? WHERE `userId` = ? AND `event` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final UserEventData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        statement.bindLong(2, __converters.fromAccessLevel(entity.getUserEvent()));
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        statement.bindLong(4, __converters.fromAccessLevel(entity.getUserEvent()));
      }
    };
  }

  @Override
  public long insertAndGetId(final UserEventData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfUserEventData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends UserEventData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEventData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserEventData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserEventData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final UserEventData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfUserEventData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends UserEventData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserEventData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserEventData> loadGiftHistory(final String userId) {
    final String _sql = "SELECT * FROM user_event WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final List<UserEventData> _result = new ArrayList<UserEventData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserEventData _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final UserEventType _tmpUserEvent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUserEvent);
        _tmpUserEvent = __converters.toAccessLevel(_tmp);
        _item = new UserEventData(_tmpUserId,_tmpUserEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<UserEventData>> observeGifts(final String id) {
    final String _sql = "SELECT * FROM user_event WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"user_event"}, new Callable<List<UserEventData>>() {
      @Override
      public List<UserEventData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUserEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final List<UserEventData> _result = new ArrayList<UserEventData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserEventData _item;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final UserEventType _tmpUserEvent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserEvent);
            _tmpUserEvent = __converters.toAccessLevel(_tmp);
            _item = new UserEventData(_tmpUserId,_tmpUserEvent);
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

  @Override
  public Flow<UserEventData> observeGift(final String id) {
    final String _sql = "SELECT * FROM user_event WHERE userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"user_event"}, new Callable<UserEventData>() {
      @Override
      public UserEventData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUserEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final UserEventData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final UserEventType _tmpUserEvent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserEvent);
            _tmpUserEvent = __converters.toAccessLevel(_tmp);
            _result = new UserEventData(_tmpUserId,_tmpUserEvent);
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
}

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
import anti.chat.antichatv2.data.model.VisitedProfileData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table profile_visit, written as Room 2.4 generates it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileVisitDao extends CallDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VisitedProfileData> __insertionAdapterOfVisitedProfileData;

  private final EntityInsertionAdapter<VisitedProfileData> __insertionAdapterOfVisitedProfileData_1;

  private final EntityDeletionOrUpdateAdapter<VisitedProfileData> __deletionAdapterOfVisitedProfileData;

  private final EntityDeletionOrUpdateAdapter<VisitedProfileData> __updateAdapterOfVisitedProfileData;

  private final Converters __converters = new Converters();

  public ProfileVisitDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisitedProfileData = new EntityInsertionAdapter<VisitedProfileData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `profile_visit` (`user_id`,`profile_id`,`last_visited`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final VisitedProfileData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getProfileId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProfileId());
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getLastVisited()));
      }
    };
    this.__insertionAdapterOfVisitedProfileData_1 = new EntityInsertionAdapter<VisitedProfileData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `profile_visit` (`user_id`,`profile_id`,`last_visited`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final VisitedProfileData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getProfileId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProfileId());
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getLastVisited()));
      }
    };
    this.__deletionAdapterOfVisitedProfileData = new EntityDeletionOrUpdateAdapter<VisitedProfileData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `profile_visit` WHERE `profile_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final VisitedProfileData entity) {
        if (entity.getProfileId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getProfileId());
        }
      }
    };
    this.__updateAdapterOfVisitedProfileData = new EntityDeletionOrUpdateAdapter<VisitedProfileData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `profile_visit` SET `user_id` = ?,`profile_id` = ?,`last_visited` = ? WHERE `profile_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final VisitedProfileData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getProfileId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProfileId());
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getLastVisited()));
        if (entity.getProfileId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getProfileId());
        }
      }
    };
  }

  @Override
  public long insertAndGetId(final VisitedProfileData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfVisitedProfileData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends VisitedProfileData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVisitedProfileData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VisitedProfileData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVisitedProfileData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final VisitedProfileData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfVisitedProfileData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends VisitedProfileData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVisitedProfileData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<VisitedProfileData>> observeCalls(final String userId) {
    final String _sql = "SELECT * FROM profile_visit WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"profile_visit"}, new Callable<List<VisitedProfileData>>() {
      @Override
      public List<VisitedProfileData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfLastVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "last_visited");
          final List<VisitedProfileData> _result = new ArrayList<VisitedProfileData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VisitedProfileData _item;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final Date _tmpLastVisited;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastVisited);
            _tmpLastVisited = __converters.fromTimestamp(_tmp);
            _item = new VisitedProfileData(_tmpUserId,_tmpProfileId,_tmpLastVisited);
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
  public Flow<VisitedProfileData> observeCall(final String profileId) {
    final String _sql = "SELECT * FROM profile_visit WHERE profile_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"profile_visit"}, new Callable<VisitedProfileData>() {
      @Override
      public VisitedProfileData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfLastVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "last_visited");
          final VisitedProfileData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final Date _tmpLastVisited;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfLastVisited);
            _tmpLastVisited = __converters.fromTimestamp(_tmp);
            _result = new VisitedProfileData(_tmpUserId,_tmpProfileId,_tmpLastVisited);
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

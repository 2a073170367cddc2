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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.BlockedContactData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table blocked_contacts, written as Room 2.4 generates it.
 * user_id is the blocking side and blocked_user_id the blocked one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockedContactDao extends BlockDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockedContactData> __insertionAdapterOfBlockedContactData;

  private final EntityInsertionAdapter<BlockedContactData> __insertionAdapterOfBlockedContactData_1;

  private final EntityDeletionOrUpdateAdapter<BlockedContactData> __deletionAdapterOfBlockedContactData;

  private final EntityDeletionOrUpdateAdapter<BlockedContactData> __updateAdapterOfBlockedContactData;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteBlock;

  public BlockedContactDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedContactData = new EntityInsertionAdapter<BlockedContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `blocked_contacts` (`user_id`,`blocked_user_id`,`block_date`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final BlockedContactData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getBlockedUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBlockedUserId());
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getBlockDate()));
      }
    };
    this.__insertionAdapterOfBlockedContactData_1 = new EntityInsertionAdapter<BlockedContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `blocked_contacts` (`user_id`,`blocked_user_id`,`block_date`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final BlockedContactData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getBlockedUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBlockedUserId());
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getBlockDate()));
      }
    };
    this.__deletionAdapterOfBlockedContactData = new EntityDeletionOrUpdateAdapter<BlockedContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `blocked_contacts` WHERE `user_id` = ? AND `blocked_user_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final BlockedContactData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getBlockedUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBlockedUserId());
        }
      }
    };
    this.__updateAdapterOfBlockedContactData = new EntityDeletionOrUpdateAdapter<BlockedContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `blocked_contacts` SET `user_id` = ?,`blocked_user_id` = ?,`block_date` = ? WHERE `user_id` = ? AND `blocked_user_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final BlockedContactData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getBlockedUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBlockedUserId());
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getBlockDate()));
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
        if (entity.getBlockedUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBlockedUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteBlock = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM blocked_contacts WHERE user_id = ? AND blocked_user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAndGetId(final BlockedContactData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBlockedContactData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends BlockedContactData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedContactData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BlockedContactData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlockedContactData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final BlockedContactData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfBlockedContactData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends BlockedContactData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBlockedContactData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<BlockedContactData> observeBlock(final String userId, final String blockListProfileId) {
    final String _sql = "SELECT * FROM blocked_contacts WHERE user_id = ? AND blocked_user_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (blockListProfileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blockListProfileId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"blocked_contacts"}, new Callable<BlockedContactData>() {
      @Override
      public BlockedContactData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfBlockedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_user_id");
          final int _cursorIndexOfBlockDate = CursorUtil.getColumnIndexOrThrow(_cursor, "block_date");
          final BlockedContactData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpBlockedUserId;
            _tmpBlockedUserId = _cursor.getString(_cursorIndexOfBlockedUserId);
            final Date _tmpBlockDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfBlockDate);
            _tmpBlockDate = __converters.fromTimestamp(_tmp);
            _result = new BlockedContactData(_tmpUserId,_tmpBlockedUserId,_tmpBlockDate);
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
  public Flow<List<BlockedContactData>> observeBlocks(final String userId) {
    final String _sql = "SELECT * FROM blocked_contacts WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"blocked_contacts"}, new Callable<List<BlockedContactData>>() {
      @Override
      public List<BlockedContactData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfBlockedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_user_id");
          final int _cursorIndexOfBlockDate = CursorUtil.getColumnIndexOrThrow(_cursor, "block_date");
          final List<BlockedContactData> _result = new ArrayList<BlockedContactData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BlockedContactData _item;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpBlockedUserId;
            _tmpBlockedUserId = _cursor.getString(_cursorIndexOfBlockedUserId);
            final Date _tmpBlockDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfBlockDate);
            _tmpBlockDate = __converters.fromTimestamp(_tmp);
            _item = new BlockedContactData(_tmpUserId,_tmpBlockedUserId,_tmpBlockDate);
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
  public Flow<List<BlockedContactData>> observeBlockedBy(final String blockedProfileId) {
    final String _sql = "SELECT * FROM blocked_contacts WHERE blocked_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (blockedProfileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blockedProfileId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"blocked_contacts"}, new Callable<List<BlockedContactData>>() {
      @Override
      public List<BlockedContactData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfBlockedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_user_id");
          final int _cursorIndexOfBlockDate = CursorUtil.getColumnIndexOrThrow(_cursor, "block_date");
          final List<BlockedContactData> _result = new ArrayList<BlockedContactData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BlockedContactData _item;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpBlockedUserId;
            _tmpBlockedUserId = _cursor.getString(_cursorIndexOfBlockedUserId);
            final Date _tmpBlockDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfBlockDate);
            _tmpBlockDate = __converters.fromTimestamp(_tmp);
            _item = new BlockedContactData(_tmpUserId,_tmpBlockedUserId,_tmpBlockDate);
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
  public List<BlockedContactData> loadBlocks(final String userId) {
    final String _sql = "SELECT * FROM blocked_contacts WHERE user_id = ?";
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
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBlockedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_user_id");
      final int _cursorIndexOfBlockDate = CursorUtil.getColumnIndexOrThrow(_cursor, "block_date");
      final List<BlockedContactData> _result = new ArrayList<BlockedContactData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlockedContactData _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpBlockedUserId;
        _tmpBlockedUserId = _cursor.getString(_cursorIndexOfBlockedUserId);
        final Date _tmpBlockDate;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfBlockDate);
        _tmpBlockDate = __converters.fromTimestamp(_tmp);
        _item = new BlockedContactData(_tmpUserId,_tmpBlockedUserId,_tmpBlockDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlockedContactData> findBlocks(final String userId) {
    final String _sql = "SELECT * FROM blocked_contacts WHERE blocked_user_id = ?";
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
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBlockedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_user_id");
      final int _cursorIndexOfBlockDate = CursorUtil.getColumnIndexOrThrow(_cursor, "block_date");
      final List<BlockedContactData> _result = new ArrayList<BlockedContactData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlockedContactData _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpBlockedUserId;
        _tmpBlockedUserId = _cursor.getString(_cursorIndexOfBlockedUserId);
        final Date _tmpBlockDate;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfBlockDate);
        _tmpBlockDate = __converters.fromTimestamp(_tmp);
        _item = new BlockedContactData(_tmpUserId,_tmpBlockedUserId,_tmpBlockDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteBlock(final String userId, final String dropping) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlock.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (dropping == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dropping);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBlock.release(_stmt);
    }
  }

  @Override
  public void deleteBlocks(final String userId, final List<String> blocksProfileIdsToDelete) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM blocked_contacts WHERE (user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND blocked_user_id IN (");
    final int _inputSize = blocksProfileIdsToDelete.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) OR (blocked_user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND user_id IN (");
    final int _inputSize_1 = blocksProfileIdsToDelete.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    for (String _item : blocksProfileIdsToDelete) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    for (String _item : blocksProfileIdsToDelete) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceBlocks(final String userId, final BlockDao.BlockState blockState, final List<String> blockProfileListToDelete, final List<String> blockProfileListToInsert) {
    __db.beginTransaction();
    try {
      super.replaceBlocks(userId, blockState, blockProfileListToDelete, blockProfileListToInsert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

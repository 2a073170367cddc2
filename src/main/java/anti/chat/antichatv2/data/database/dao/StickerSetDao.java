/*
 * Maps rows of the `sticker_set` table to and from StickerSetData objects, and joins them with
 * `sticker_set_user_relation` to pair a set with one user's relation row as
 * StickerSetWithUserData. Writes run through four statement adapters built once in the
 * constructor, and each write method opens its own transaction on the shared database handle.
 * Reads bind their arguments into a pooled query. They then either run it at once and map the
 * cursor, or hand it to a Flow that reruns it when a watched table changes. Every blocking method
 * first checks that it is not called from inside a suspending transaction.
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

import anti.chat.antichatv2.data.model.StickerSetData;
import anti.chat.antichatv2.data.model.StickerSetUserData;
import anti.chat.antichatv2.data.model.StickerSetWithUserData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Keeps no per-call state besides the adapters; every read acquires its own statement, so separate
 * calls never share a cursor or bound arguments.
 */
public final class StickerSetDao extends PhotoDao {
/**
 * The one database handle used for transactions, cursor queries and Flow invalidation; every
 * adapter below is built against this same instance.
 */
private final RoomDatabase __db;

/**
 * Insert with conflict mode FAIL, used by insertAndGetId: a row that breaks a table constraint
 * makes the insert throw instead of being skipped, so the caller gets an exception rather than an
 * id.
 */
private final EntityInsertionAdapter<StickerSetData> __insertionAdapterOfStickerSetData;

// INSERT OR IGNORE variant, used for batch inserts
private final EntityInsertionAdapter<StickerSetData> __insertionAdapterOfStickerSetData_1;

/**
 * Deletes by id alone; no other field of the passed object has any say in which row is removed.
 */
private final EntityDeletionOrUpdateAdapter<StickerSetData> __deletionAdapterOfStickerSetData;

/**
 * Full-row update keyed on the object's own id, shared by update and updateAll.
 */
private final EntityDeletionOrUpdateAdapter<StickerSetData> __updateAdapterOfStickerSetData;

/**
 * The constructor argument also becomes __db, so the adapters write to the same database that the
 * queries below read and observe.
 */
public StickerSetDao(final RoomDatabase anti_chat_antichatv2_data_database_AppDatabase_Impl) {
  this.__db = anti_chat_antichatv2_data_database_AppDatabase_Impl;
  this.__insertionAdapterOfStickerSetData = new EntityInsertionAdapter<StickerSetData>(anti_chat_antichatv2_data_database_AppDatabase_Impl) {
    @Override
    public String createQuery() {
      return "INSERT OR FAIL INTO `sticker_set` (`id`,`avatar_id`,`price_karma`,`price_tokens`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final StickerSetData value) {
      // Slots are 1-based and follow the column list in createQuery; a null field is bound as SQL
      // NULL rather than skipped, so slot 2 still receives avatar_id when id is null.
      if (value.getId() == null) {
        statement.bindNull(1);
      } else {
        statement.bindString(1, value.getId());
      }
      if (value.getAvatarIdReference() == null) {
        statement.bindNull(2);
      } else {
        statement.bindLong(2, value.getAvatarIdReference());
      }
      if (value.getPriceKarma() == null) {
        statement.bindNull(3);
      } else {
        // Integer fields go through bindLong, which widens them; for example, a karma price of 150
        // is stored as the integer 150 in column 3.
        statement.bindLong(3, value.getPriceKarma());
      }
      if (value.getPriceTokens() == null) {
        statement.bindNull(4);
      } else {
        statement.bindLong(4, value.getPriceTokens());
      }
    }
  };
  this.__insertionAdapterOfStickerSetData_1 = new EntityInsertionAdapter<StickerSetData>(anti_chat_antichatv2_data_database_AppDatabase_Impl) {
    @Override
    public String createQuery() {
      // Same column order and binding as the FAIL adapter above. Only the conflict clause differs,
      // so a conflicting row is dropped silently and the rest of the batch still goes in.
      return "INSERT OR IGNORE INTO `sticker_set` (`id`,`avatar_id`,`price_karma`,`price_tokens`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final StickerSetData value) {
      if (value.getId() == null) {
        statement.bindNull(1);
      } else {
        statement.bindString(1, value.getId());
      }
      if (value.getAvatarIdReference() == null) {
        statement.bindNull(2);
      } else {
        statement.bindLong(2, value.getAvatarIdReference());
      }
      if (value.getPriceKarma() == null) {
        statement.bindNull(3);
      } else {
        statement.bindLong(3, value.getPriceKarma());
      }
      if (value.getPriceTokens() == null) {
        statement.bindNull(4);
      } else {
        statement.bindLong(4, value.getPriceTokens());
      }
    }
  };
  this.__deletionAdapterOfStickerSetData = new EntityDeletionOrUpdateAdapter<StickerSetData>(anti_chat_antichatv2_data_database_AppDatabase_Impl) {
    @Override
    public String createQuery() {
      // With a null id the bound parameter is NULL, and `id = NULL` is never true in SQL, so
      // nothing is deleted.
      return "DELETE FROM `sticker_set` WHERE `id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final StickerSetData value) {
      if (value.getId() == null) {
        statement.bindNull(1);
      } else {
        statement.bindString(1, value.getId());
      }
    }
  };
  this.__updateAdapterOfStickerSetData = new EntityDeletionOrUpdateAdapter<StickerSetData>(anti_chat_antichatv2_data_database_AppDatabase_Impl) {
    @Override
    public String createQuery() {
      // id appears twice: slot 1 writes the object's id back into the column, and slot 5 selects
      // the row by that same id. The row is therefore found and rewritten under an unchanged id.
      return "UPDATE OR FAIL `sticker_set` SET `id` = ?,`avatar_id` = ?,`price_karma` = ?,`price_tokens` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final StickerSetData value) {
      if (value.getId() == null) {
        statement.bindNull(1);
      } else {
        statement.bindString(1, value.getId());
      }
      if (value.getAvatarIdReference() == null) {
        statement.bindNull(2);
      } else {
        statement.bindLong(2, value.getAvatarIdReference());
      }
      if (value.getPriceKarma() == null) {
        statement.bindNull(3);
      } else {
        statement.bindLong(3, value.getPriceKarma());
      }
      if (value.getPriceTokens() == null) {
        statement.bindNull(4);
      } else {
        statement.bindLong(4, value.getPriceTokens());
      }
      // Must bind the same value as slot 1. A null id here matches no row, so the update reports
      // 0.
      if (value.getId() == null) {
        statement.bindNull(5);
      } else {
        statement.bindString(5, value.getId());
      }
    }
  };
}

@Override
public long insertAndGetId(final StickerSetData stickerSet) {
  // setTransactionSuccessful() is reached only when the insert did not throw, and endTransaction()
  // runs on every path. Keep it as the last step before the return, so the result comes back
  // only after it.
  this.__db.assertNotSuspendingTransaction();
  this.__db.beginTransaction();
  try {
    // Returns the SQLite row id of the new row. Under FAIL a constraint violation throws here, the
    // transaction ends without being marked successful, and nothing is kept.
    long _result = this.__insertionAdapterOfStickerSetData.insertAndReturnId(stickerSet);
    this.__db.setTransactionSuccessful();
    return _result;
  } finally {
    this.__db.endTransaction();
  }
}

@Override
public void insertAll(final List<? extends StickerSetData> stickerSet) {
  this.__db.assertNotSuspendingTransaction();
  this.__db.beginTransaction();
  try {
    // The whole list goes in inside one transaction. Conflicting rows are skipped by the IGNORE
    // clause, but any other error leaves setTransactionSuccessful unreached, which rolls back the
    // rows already inserted in this call. An empty list inserts nothing and still commits.
    this.__insertionAdapterOfStickerSetData_1.insert(stickerSet);
    this.__db.setTransactionSuccessful();
  } finally {
    this.__db.endTransaction();
  }
}

@Override
public void delete(final StickerSetData stickerSet) {
  this.__db.assertNotSuspendingTransaction();
  this.__db.beginTransaction();
  try {
    // handle returns the number of rows removed, but the count is dropped here, so callers cannot
    // tell whether a row existed.
    this.__deletionAdapterOfStickerSetData.handle(stickerSet);
    this.__db.setTransactionSuccessful();
  } finally {
    this.__db.endTransaction();
  }
}

/**
 * Returns the count of rows whose id matched; for example, it returns 0 when no row has that id or
 * the id is null, which lets callers detect a missing row.
 */
public int update(final StickerSetData stickerSet) {
  this.__db.assertNotSuspendingTransaction();
  this.__db.beginTransaction();
  try {
    int _total = 0;
    // _total starts at 0, so the result equals the single handle count.
    _total +=this.__updateAdapterOfStickerSetData.handle(stickerSet);
    this.__db.setTransactionSuccessful();
    return _total;
  } finally {
    this.__db.endTransaction();
  }
}

@Override
public void updateAll(final List<? extends StickerSetData> stickerSet) {
  this.__db.assertNotSuspendingTransaction();
  this.__db.beginTransaction();
  try {
    // Each element runs the same update statement in turn inside one transaction. If any element
    // throws, setTransactionSuccessful is skipped and the earlier updates from this call are
    // rolled back. Elements that match no row are not reported.
    this.__updateAdapterOfStickerSetData.handleMultiple(stickerSet);
    this.__db.setTransactionSuccessful();
  } finally {
    this.__db.endTransaction();
  }
}

@Override
public Flow<StickerSetData> observePhoto(final String stickerSetId) {
  // The newlines and spaces are only whitespace in the SQL text and do not change the query.
  final String _sql = "\n"
          + "        select * from sticker_set\n"
          + "        where id = ?\n"
          + "            ";
  // Takes a pooled query with one argument slot. It is not released in a finally block here,
  // because the Flow reruns it on each change and needs the bound id each time.
  final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
  int _argIndex = 1;
  if (stickerSetId == null) {
    _statement.bindNull(_argIndex);
  } else {
    _statement.bindString(_argIndex, stickerSetId);
  }
  // The false argument means the query does not run inside a transaction. Only `sticker_set` is
  // watched, so a write to any row of that table reruns the query, which may emit an unchanged
  // value again.
  return CoroutinesRoom.createFlow(__db, false, new String[]{"sticker_set"}, new Callable<StickerSetData>() {
    @Override
    public StickerSetData call() throws Exception {
      final Cursor _cursor = DBUtil.query(StickerSetDao.this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfAvatarIdReference = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_id");
        final int _cursorIndexOfPriceKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "price_karma");
        final int _cursorIndexOfPriceTokens = CursorUtil.getColumnIndexOrThrow(_cursor, "price_tokens");
        final StickerSetData _result;
        // When no row matches, the Flow emits null instead of skipping, so collectors must accept
        // a null StickerSetData.
        if (_cursor.moveToFirst()) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final Integer _tmpAvatarIdReference;
          // isNull is checked before getInt because getInt cannot return NULL; this keeps a
          // missing avatar id as null rather than a number.
          if (_cursor.isNull(_cursorIndexOfAvatarIdReference)) {
            _tmpAvatarIdReference = null;
          } else {
            _tmpAvatarIdReference = _cursor.getInt(_cursorIndexOfAvatarIdReference);
          }
          final Integer _tmpPriceKarma;
          if (_cursor.isNull(_cursorIndexOfPriceKarma)) {
            _tmpPriceKarma = null;
          } else {
            _tmpPriceKarma = _cursor.getInt(_cursorIndexOfPriceKarma);
          }
          final Integer _tmpPriceTokens;
          if (_cursor.isNull(_cursorIndexOfPriceTokens)) {
            _tmpPriceTokens = null;
          } else {
            _tmpPriceTokens = _cursor.getInt(_cursorIndexOfPriceTokens);
          }
          _result = new StickerSetData(_tmpId,_tmpAvatarIdReference,_tmpPriceKarma,_tmpPriceTokens);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Only the cursor is closed after each run; the statement stays bound for the next rerun.
        _cursor.close();
      }
    }

    @Override
    protected void finalize() {
      // Returns the pooled statement once the callable is finalized, so the statement lives as
      // long as the callable the Flow holds.
      _statement.release();
    }
  });
}

@Override
public List<StickerSetWithUserData> loadPhotos(final String userId) {
  // Columns of both tables come back in one row; they are looked up by name below, and each object
  // takes its own columns from the joined row.
  final String _sql = "\n"
          + "        select StickerSet.*, StickerSetUserRelation.* from sticker_set as StickerSet\n"
          + "        inner join sticker_set_user_relation as StickerSetUserRelation\n"
          + "        on StickerSet.id = StickerSetUserRelation.sticker_set_id\n"
          + "        where StickerSetUserRelation.user_id = ?\n"
          + "            ";
  final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
  int _argIndex = 1;
  if (userId == null) {
    _statement.bindNull(_argIndex);
  } else {
    _statement.bindString(_argIndex, userId);
  }
  __db.assertNotSuspendingTransaction();
  // Runs synchronously on the calling thread; the guard just above rejects calls made from within
  // a suspending transaction.
  final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
  try {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfAvatarIdReference = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_id");
    final int _cursorIndexOfPriceKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "price_karma");
    final int _cursorIndexOfPriceTokens = CursorUtil.getColumnIndexOrThrow(_cursor, "price_tokens");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
    final int _cursorIndexOfStickerSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_set_id");
    final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "is_purchased");
    // The list is pre-sized to the row count; with no matching rows the result is an empty list,
    // not null.
    final List<StickerSetWithUserData> _result = new ArrayList<StickerSetWithUserData>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final StickerSetWithUserData _item;
      final StickerSetData _tmpStickerSet;
      // A sticker set object is built unless all four of its columns are NULL; for example, a row
      // with id "s1" and NULL prices still yields StickerSetData("s1", null, null, null).
      if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAvatarIdReference) && _cursor.isNull(_cursorIndexOfPriceKarma) && _cursor.isNull(_cursorIndexOfPriceTokens))) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Integer _tmpAvatarIdReference;
        if (_cursor.isNull(_cursorIndexOfAvatarIdReference)) {
          _tmpAvatarIdReference = null;
        } else {
          _tmpAvatarIdReference = _cursor.getInt(_cursorIndexOfAvatarIdReference);
        }
        final Integer _tmpPriceKarma;
        if (_cursor.isNull(_cursorIndexOfPriceKarma)) {
          _tmpPriceKarma = null;
        } else {
          _tmpPriceKarma = _cursor.getInt(_cursorIndexOfPriceKarma);
        }
        final Integer _tmpPriceTokens;
        if (_cursor.isNull(_cursorIndexOfPriceTokens)) {
          _tmpPriceTokens = null;
        } else {
          _tmpPriceTokens = _cursor.getInt(_cursorIndexOfPriceTokens);
        }
        _tmpStickerSet = new StickerSetData(_tmpId,_tmpAvatarIdReference,_tmpPriceKarma,_tmpPriceTokens);
      }  else  {
        _tmpStickerSet = null;
      }
      final StickerSetUserData _tmpStickerSetUserRelation;
      // The relation part follows the same rule: it is null only when user_id, sticker_set_id and
      // is_purchased are all NULL.
      if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfStickerSetId) && _cursor.isNull(_cursorIndexOfIsPurchased))) {
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpStickerSetId;
        _tmpStickerSetId = _cursor.getString(_cursorIndexOfStickerSetId);
        final boolean _tmpIsPurchased;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPurchased);
        // is_purchased is stored as an integer, and any nonzero value reads as true; for example,
        // 0 gives false, and 1 or 2 give true.
        _tmpIsPurchased = _tmp != 0;
        _tmpStickerSetUserRelation = new StickerSetUserData(_tmpUserId,_tmpStickerSetId,_tmpIsPurchased);
      }  else  {
        _tmpStickerSetUserRelation = null;
      }
      _item = new StickerSetWithUserData(_tmpStickerSet,_tmpStickerSetUserRelation);
      _result.add(_item);
    }
    return _result;
  } finally {
    _cursor.close();
    // The cursor closes before the statement returns to the pool, on success and on exception
    // alike.
    _statement.release();
  }
}

@Override
public Flow<StickerSetWithUserData> observePhotoFor(final String stickerSetId, final String userId) {
  // The placeholders come in the order stickerSetId, then userId, and the binds below follow that
  // order.
  final String _sql = "\n"
          + "        select StickerSet.*, StickerSetUserRelation.* from sticker_set as StickerSet\n"
          + "        inner join sticker_set_user_relation as StickerSetUserRelation\n"
          + "        on StickerSet.id = StickerSetUserRelation.sticker_set_id\n"
          + "        where StickerSet.id = ? \n"
          + "        and StickerSetUserRelation.user_id = ?\n"
          + "            ";
  final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
  int _argIndex = 1;
  if (stickerSetId == null) {
    _statement.bindNull(_argIndex);
  } else {
    _statement.bindString(_argIndex, stickerSetId);
  }
  _argIndex = 2;
  if (userId == null) {
    _statement.bindNull(_argIndex);
  } else {
    _statement.bindString(_argIndex, userId);
  }
  // Watches both joined tables, so a change to a set or to a user relation reruns the query.
  return CoroutinesRoom.createFlow(__db, false, new String[]{"sticker_set","sticker_set_user_relation"}, new Callable<StickerSetWithUserData>() {
    @Override
    public StickerSetWithUserData call() throws Exception {
      final Cursor _cursor = DBUtil.query(StickerSetDao.this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfAvatarIdReference = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_id");
        final int _cursorIndexOfPriceKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "price_karma");
        final int _cursorIndexOfPriceTokens = CursorUtil.getColumnIndexOrThrow(_cursor, "price_tokens");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfStickerSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_set_id");
        final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "is_purchased");
        final StickerSetWithUserData _result;
        // Only the first joined row is mapped; any further rows are ignored, and no row at all
        // emits null.
        if (_cursor.moveToFirst()) {
          final StickerSetData _tmpStickerSet;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAvatarIdReference) && _cursor.isNull(_cursorIndexOfPriceKarma) && _cursor.isNull(_cursorIndexOfPriceTokens))) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Integer _tmpAvatarIdReference;
            if (_cursor.isNull(_cursorIndexOfAvatarIdReference)) {
              _tmpAvatarIdReference = null;
            } else {
              _tmpAvatarIdReference = _cursor.getInt(_cursorIndexOfAvatarIdReference);
            }
            final Integer _tmpPriceKarma;
            if (_cursor.isNull(_cursorIndexOfPriceKarma)) {
              _tmpPriceKarma = null;
            } else {
              _tmpPriceKarma = _cursor.getInt(_cursorIndexOfPriceKarma);
            }
            final Integer _tmpPriceTokens;
            if (_cursor.isNull(_cursorIndexOfPriceTokens)) {
              _tmpPriceTokens = null;
            } else {
              _tmpPriceTokens = _cursor.getInt(_cursorIndexOfPriceTokens);
            }
            _tmpStickerSet = new StickerSetData(_tmpId,_tmpAvatarIdReference,_tmpPriceKarma,_tmpPriceTokens);
          }  else  {
            _tmpStickerSet = null;
          }
          final StickerSetUserData _tmpStickerSetUserRelation;
          if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfStickerSetId) && _cursor.isNull(_cursorIndexOfIsPurchased))) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpStickerSetId;
            _tmpStickerSetId = _cursor.getString(_cursorIndexOfStickerSetId);
            final boolean _tmpIsPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPurchased);
            _tmpIsPurchased = _tmp != 0;
            _tmpStickerSetUserRelation = new StickerSetUserData(_tmpUserId,_tmpStickerSetId,_tmpIsPurchased);
          }  else  {
            _tmpStickerSetUserRelation = null;
          }
          _result = new StickerSetWithUserData(_tmpStickerSet,_tmpStickerSetUserRelation);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // The cursor is closed after each run, while the statement is kept for the next
        // invalidation.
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
public StickerSetWithUserData findPhotoFor(final String stickerSetId, final String userId) {
  // The placeholders here come in the order userId, then stickerSetId, the reverse of
  // observePhotoFor, so slot 1 takes userId; swapping the binds would search each column for the
  // other value.
  final String _sql = "\n"
          + "        select StickerSet.*, StickerSetUserRelation.* from sticker_set as StickerSet\n"
          + "        inner join sticker_set_user_relation as StickerSetUserRelation\n"
          + "        on StickerSet.id = StickerSetUserRelation.sticker_set_id\n"
          + "        where StickerSetUserRelation.user_id = ? \n"
          + "        and StickerSet.id = ?\n"
          + "            ";
  final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
  int _argIndex = 1;
  if (userId == null) {
    _statement.bindNull(_argIndex);
  } else {
    _statement.bindString(_argIndex, userId);
  }
  _argIndex = 2;
  if (stickerSetId == null) {
    _statement.bindNull(_argIndex);
  } else {
    _statement.bindString(_argIndex, stickerSetId);
  }
  // Blocking read on the calling thread, guarded like the other non-Flow methods.
  __db.assertNotSuspendingTransaction();
  final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
  try {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfAvatarIdReference = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_id");
    final int _cursorIndexOfPriceKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "price_karma");
    final int _cursorIndexOfPriceTokens = CursorUtil.getColumnIndexOrThrow(_cursor, "price_tokens");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
    final int _cursorIndexOfStickerSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_set_id");
    final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "is_purchased");
    final StickerSetWithUserData _result;
    // Returns null when the set or the user's relation to it is missing, because the inner join
    // drops a set that has no relation row for that user.
    if (_cursor.moveToFirst()) {
      final StickerSetData _tmpStickerSet;
      if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAvatarIdReference) && _cursor.isNull(_cursorIndexOfPriceKarma) && _cursor.isNull(_cursorIndexOfPriceTokens))) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Integer _tmpAvatarIdReference;
        if (_cursor.isNull(_cursorIndexOfAvatarIdReference)) {
          _tmpAvatarIdReference = null;
        } else {
          _tmpAvatarIdReference = _cursor.getInt(_cursorIndexOfAvatarIdReference);
        }
        final Integer _tmpPriceKarma;
        if (_cursor.isNull(_cursorIndexOfPriceKarma)) {
          _tmpPriceKarma = null;
        } else {
          _tmpPriceKarma = _cursor.getInt(_cursorIndexOfPriceKarma);
        }
        final Integer _tmpPriceTokens;
        if (_cursor.isNull(_cursorIndexOfPriceTokens)) {
          _tmpPriceTokens = null;
        } else {
          _tmpPriceTokens = _cursor.getInt(_cursorIndexOfPriceTokens);
        }
        _tmpStickerSet = new StickerSetData(_tmpId,_tmpAvatarIdReference,_tmpPriceKarma,_tmpPriceTokens);
      }  else  {
        _tmpStickerSet = null;
      }
      final StickerSetUserData _tmpStickerSetUserRelation;
      if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfStickerSetId) && _cursor.isNull(_cursorIndexOfIsPurchased))) {
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpStickerSetId;
        _tmpStickerSetId = _cursor.getString(_cursorIndexOfStickerSetId);
        final boolean _tmpIsPurchased;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPurchased);
        _tmpIsPurchased = _tmp != 0;
        _tmpStickerSetUserRelation = new StickerSetUserData(_tmpUserId,_tmpStickerSetId,_tmpIsPurchased);
      }  else  {
        _tmpStickerSetUserRelation = null;
      }
      _result = new StickerSetWithUserData(_tmpStickerSet,_tmpStickerSetUserRelation);
    } else {
      _result = null;
    }
    return _result;
  } finally {
    _cursor.close();
    // Released after the cursor closes; this statement serves a single run and is not reused.
    _statement.release();
  }
}

@Override
public Flow<List<StickerSetWithUserData>> observePhotos(final String userId) {
  // Same SQL as loadPhotos, but wrapped in a Flow that re-emits the full list when either table
  // changes.
  final String _sql = "\n"
          + "        select StickerSet.*, StickerSetUserRelation.* from sticker_set as StickerSet\n"
          + "        inner join sticker_set_user_relation as StickerSetUserRelation\n"
          + "        on StickerSet.id = StickerSetUserRelation.sticker_set_id\n"
          + "        where StickerSetUserRelation.user_id = ?\n"
          + "            ";
  final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
  int _argIndex = 1;
  if (userId == null) {
    _statement.bindNull(_argIndex);
  } else {
    _statement.bindString(_argIndex, userId);
  }
  // Both tables are watched, so adding a relation row for this user makes the list grow on the
  // next emission.
  return CoroutinesRoom.createFlow(__db, false, new String[]{"sticker_set","sticker_set_user_relation"}, new Callable<List<StickerSetWithUserData>>() {
    @Override
    public List<StickerSetWithUserData> call() throws Exception {
      final Cursor _cursor = DBUtil.query(StickerSetDao.this.__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfAvatarIdReference = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_id");
        final int _cursorIndexOfPriceKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "price_karma");
        final int _cursorIndexOfPriceTokens = CursorUtil.getColumnIndexOrThrow(_cursor, "price_tokens");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfStickerSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_set_id");
        final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "is_purchased");
        // Each emission builds a fresh list; an empty list is emitted when the user has no
        // relation rows.
        final List<StickerSetWithUserData> _result = new ArrayList<StickerSetWithUserData>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final StickerSetWithUserData _item;
          final StickerSetData _tmpStickerSet;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAvatarIdReference) && _cursor.isNull(_cursorIndexOfPriceKarma) && _cursor.isNull(_cursorIndexOfPriceTokens))) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Integer _tmpAvatarIdReference;
            if (_cursor.isNull(_cursorIndexOfAvatarIdReference)) {
              _tmpAvatarIdReference = null;
            } else {
              _tmpAvatarIdReference = _cursor.getInt(_cursorIndexOfAvatarIdReference);
            }
            final Integer _tmpPriceKarma;
            if (_cursor.isNull(_cursorIndexOfPriceKarma)) {
              _tmpPriceKarma = null;
            } else {
              _tmpPriceKarma = _cursor.getInt(_cursorIndexOfPriceKarma);
            }
            final Integer _tmpPriceTokens;
            if (_cursor.isNull(_cursorIndexOfPriceTokens)) {
              _tmpPriceTokens = null;
            } else {
              _tmpPriceTokens = _cursor.getInt(_cursorIndexOfPriceTokens);
            }
            _tmpStickerSet = new StickerSetData(_tmpId,_tmpAvatarIdReference,_tmpPriceKarma,_tmpPriceTokens);
          }  else  {
            _tmpStickerSet = null;
          }
          final StickerSetUserData _tmpStickerSetUserRelation;
          // A row whose relation columns are all NULL gives a StickerSetWithUserData with a null
          // relation part.
          if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfStickerSetId) && _cursor.isNull(_cursorIndexOfIsPurchased))) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpStickerSetId;
            _tmpStickerSetId = _cursor.getString(_cursorIndexOfStickerSetId);
            final boolean _tmpIsPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPurchased);
            _tmpIsPurchased = _tmp != 0;
            _tmpStickerSetUserRelation = new StickerSetUserData(_tmpUserId,_tmpStickerSetId,_tmpIsPurchased);
          }  else  {
            _tmpStickerSetUserRelation = null;
          }
          _item = new StickerSetWithUserData(_tmpStickerSet,_tmpStickerSetUserRelation);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
      }
    }

    @Override
    protected void finalize() {
      // As in the other Flows, the bound userId stays in the pooled statement until this callable
      // is finalized.
      _statement.release();
    }
  });
}
}

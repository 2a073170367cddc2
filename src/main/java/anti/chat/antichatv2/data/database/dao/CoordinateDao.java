/*
 * Stores and reads avatar accessory placement rows in the `avatar_accessory_coordinates` table,
 * where each row is addressed by the pair of avatar name and accessory name. The constructor
 * builds four statement adapters once against the given RoomDatabase, and each write method wraps
 * exactly one adapter call in its own transaction. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, run it through DBUtil.query, map the cursor, then close the cursor and release
 * the statement. A RotationData is flattened into three nullable columns on write and rebuilt on
 * read.
 */
package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.model.AvatarInfoData;
import anti.chat.antichatv2.data.model.RotationData;

import java.util.List;

public final class CoordinateDao extends AvatarCoordinatesDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR FAIL and backs insertAndGetId, so a constraint conflict raises an exception
   * rather than skipping the row.
   */
  private final EntityInsertionAdapter<AvatarInfoData> __insertionAdapterOfAvatarInfoData;

  /**
   * Uses INSERT OR IGNORE and backs insertAll, so conflicting rows in a batch are dropped silently
   * while the rest still go in.
   */
  private final EntityInsertionAdapter<AvatarInfoData> __insertionAdapterOfAvatarInfoData_1;

  /**
   * Deletes by the name pair only, so the coordinate and rotation values of the passed entity play
   * no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<AvatarInfoData> __deletionAdapterOfAvatarInfoData;

  /**
   * Binds twelve parameters: ten SET values followed by the two key values for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<AvatarInfoData> __updateAdapterOfAvatarInfoData;

  public CoordinateDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAvatarInfoData = new EntityInsertionAdapter<AvatarInfoData>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, AvatarInfoData entity) {
        if (entity.getAvatarName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getAvatarName());
        }
        if (entity.getAccessoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getAccessoryName());
        }
        // Parameter positions 3 to 10 must follow the column order in createQuery; getWidth and
        // getHeight land in `w` and `h`.
        stmt.bindDouble(3, entity.getX());
        stmt.bindDouble(4, entity.getY());
        stmt.bindDouble(5, entity.getWidth());
        stmt.bindDouble(6, entity.getHeight());
        stmt.bindDouble(7, entity.getZ());
        // A missing rotation is written as three NULLs, which findCoordinates later reads back as
        // a null rotation.
        final RotationData _tmpRotation = entity.getRotation();
        if (_tmpRotation != null) {
          stmt.bindDouble(8, _tmpRotation.getDegrees());
          stmt.bindDouble(9, _tmpRotation.getX());
          stmt.bindDouble(10, _tmpRotation.getY());
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR FAIL INTO `avatar_accessory_coordinates` (`avatar_name`,`accessory_name`,`x`,`y`,`w`,`h`,`z`,`rotation_degrees`,`rotation_x`,`rotation_y`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertionAdapterOfAvatarInfoData_1 = new EntityInsertionAdapter<AvatarInfoData>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, AvatarInfoData entity) {
        if (entity.getAvatarName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getAvatarName());
        }
        if (entity.getAccessoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getAccessoryName());
        }
        stmt.bindDouble(3, entity.getX());
        stmt.bindDouble(4, entity.getY());
        stmt.bindDouble(5, entity.getWidth());
        stmt.bindDouble(6, entity.getHeight());
        stmt.bindDouble(7, entity.getZ());
        final RotationData _tmpRotation = entity.getRotation();
        if (_tmpRotation != null) {
          stmt.bindDouble(8, _tmpRotation.getDegrees());
          stmt.bindDouble(9, _tmpRotation.getX());
          stmt.bindDouble(10, _tmpRotation.getY());
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `avatar_accessory_coordinates` (`avatar_name`,`accessory_name`,`x`,`y`,`w`,`h`,`z`,`rotation_degrees`,`rotation_x`,`rotation_y`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfAvatarInfoData = new EntityDeletionOrUpdateAdapter<AvatarInfoData>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, AvatarInfoData entity) {
        if (entity.getAvatarName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getAvatarName());
        }
        if (entity.getAccessoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getAccessoryName());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `avatar_accessory_coordinates` WHERE `avatar_name` = ? AND `accessory_name` = ?";
      }
    };
    this.__updateAdapterOfAvatarInfoData = new EntityDeletionOrUpdateAdapter<AvatarInfoData>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, AvatarInfoData entity) {
        if (entity.getAvatarName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getAvatarName());
        }
        if (entity.getAccessoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getAccessoryName());
        }
        stmt.bindDouble(3, entity.getX());
        stmt.bindDouble(4, entity.getY());
        stmt.bindDouble(5, entity.getWidth());
        stmt.bindDouble(6, entity.getHeight());
        stmt.bindDouble(7, entity.getZ());
        final RotationData _tmpRotation = entity.getRotation();
        if (_tmpRotation != null) {
          stmt.bindDouble(8, _tmpRotation.getDegrees());
          stmt.bindDouble(9, _tmpRotation.getX());
          stmt.bindDouble(10, _tmpRotation.getY());
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // The WHERE key comes from the same entity as the SET key, so an update never renames a
        // row; it only rewrites the row that already holds that pair.
        if (entity.getAvatarName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getAvatarName());
        }
        if (entity.getAccessoryName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getAccessoryName());
        }
      }

      @Override
      public String createQuery() {
        return "UPDATE OR FAIL `avatar_accessory_coordinates` SET `avatar_name` = ?,`accessory_name` = ?,`x` = ?,`y` = ?,`w` = ?,`h` = ?,`z` = ?,`rotation_degrees` = ?,`rotation_x` = ?,`rotation_y` = ? WHERE `avatar_name` = ? AND `accessory_name` = ?";
      }
    };
  }

  @Override
  public long insertAndGetId(AvatarInfoData coordinate) {
    // Guards this blocking call against running inside a coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; on a conflict the exception skips setTransactionSuccessful, so the
      // finally block rolls the transaction back.
      long _result = __insertionAdapterOfAvatarInfoData.insertAndReturnId(coordinate);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends AvatarInfoData> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The whole list goes in under one transaction; an empty list inserts nothing and still
    // commits.
    try {
      __insertionAdapterOfAvatarInfoData_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AvatarInfoData coordinate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matching no row is not an error here; the affected count is discarded.
      __deletionAdapterOfAvatarInfoData.handle(coordinate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(AvatarInfoData coordinate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Gives the number of rows changed, which is 0 when no row has the entity's name pair.
      _total += __updateAdapterOfAvatarInfoData.handle(coordinate);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends AvatarInfoData> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are updated in one transaction, and the per-item counts are not returned.
      __updateAdapterOfAvatarInfoData.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AvatarInfoData findCoordinates(String avatar_name, String accessory_name) {
    // A null argument is bound as SQL NULL, and `= NULL` matches no row in SQL, so a null name
    // always yields a null result.
    final String _sql = "select * from avatar_accessory_coordinates where avatar_name = ? and accessory_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (avatar_name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, avatar_name);
    }
    if (accessory_name == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, accessory_name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, and a missing column throws instead of reading the
      // wrong field.
      final int _cursorIndexOfAvatarName = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_name");
      final int _cursorIndexOfAccessoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "accessory_name");
      final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "w");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "h");
      final int _cursorIndexOfZ = CursorUtil.getColumnIndexOrThrow(_cursor, "z");
      final int _cursorIndexOfDegrees = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation_degrees");
      final int _cursorIndexOfRotX = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation_x");
      final int _cursorIndexOfRotY = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation_y");
      final AvatarInfoData _result;
      // Only the first matching row is mapped; if none match, the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpAvatar_name;
        _tmpAvatar_name = _cursor.getString(_cursorIndexOfAvatarName);
        final String _tmpAccessory_name;
        _tmpAccessory_name = _cursor.getString(_cursorIndexOfAccessoryName);
        final double _tmpX;
        _tmpX = _cursor.getDouble(_cursorIndexOfX);
        final double _tmpY;
        _tmpY = _cursor.getDouble(_cursorIndexOfY);
        final double _tmpWidth;
        _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
        final double _tmpHeight;
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
        final double _tmpZ;
        _tmpZ = _cursor.getDouble(_cursorIndexOfZ);
        final RotationData _tmpRotation;
        // Rotation becomes null only when all three rotation columns are NULL; if any one holds a
        // value, a RotationData is built from all three.
        if (_cursor.isNull(_cursorIndexOfDegrees) && _cursor.isNull(_cursorIndexOfRotX) && _cursor.isNull(_cursorIndexOfRotY)) {
          _tmpRotation = null;
        } else {
          final double _tmpDegrees;
          _tmpDegrees = _cursor.getDouble(_cursorIndexOfDegrees);
          final double _tmpX_1;
          _tmpX_1 = _cursor.getDouble(_cursorIndexOfRotX);
          final double _tmpY_1;
          _tmpY_1 = _cursor.getDouble(_cursorIndexOfRotY);
          _tmpRotation = new RotationData(_tmpDegrees,_tmpX_1,_tmpY_1);
        }
        _result = new AvatarInfoData(_tmpAvatar_name,_tmpAccessory_name,_tmpX,_tmpY,_tmpWidth,_tmpHeight,_tmpZ,_tmpRotation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on success and on a mapping exception alike, so the cursor is closed and the
      // statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Smallest y among the avatar's accessories whose name starts with 'h'.
  @Override
  public Double getLatitude(final String avatar_name) {
    // MIN always returns one row, and it is NULL when no accessory matches; for rows named "hat"
    // with y 3 and "hair" with y 1 the result is 1.0. SQLite LIKE ignores ASCII case, so names
    // starting with 'H' count too.
    final String _sql = "\n        select MIN(y) from avatar_accessory_coordinates\n        where avatar_name = ? and accessory_name like 'h%'\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (avatar_name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, avatar_name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Double _result;
      if (_cursor.moveToFirst()) {
        // Turns the NULL aggregate from an empty match into a null Double instead of 0.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getDouble(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Largest y + h among the avatar's accessories whose name starts with 'c'.
  @Override
  public Double getLongitude(final String avatar_name) {
    // Takes the lowest edge of each matching box: rows with y 2, h 5 and y 4, h 1 give MAX(7, 5) =
    // 7.0, and no match gives null.
    final String _sql = "\n        select MAX(y + h) from avatar_accessory_coordinates\n        where avatar_name = ? and accessory_name like 'c%'\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (avatar_name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, avatar_name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Double _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getDouble(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

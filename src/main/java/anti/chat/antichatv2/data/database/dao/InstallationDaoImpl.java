/*
 * Maps InstallationData objects to and from rows of the installation table through Room. Four
 * statement adapters are built once in the constructor against the shared RoomDatabase. Each
 * adapter holds its SQL and binds each entity field to a numbered placeholder. Every write method
 * wraps a single adapter call in a transaction that commits only if the call returns normally.
 * Reads bind one string argument, run a query through DBUtil and turn the first cursor row, if
 * there is one, into an InstallationData, rebuilding the nested UserPointerData from three flat
 * columns. Two reads are Flows that re-run their query when the installation table changes; the
 * third is a blocking one-shot lookup.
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

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.InstallationData;
import anti.chat.antichatv2.data.model.UserPointerData;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Every query and statement here targets the installation table only. The methods are overrides
 * whose contracts come from UserDao.
 */
public final class InstallationDaoImpl extends UserDao {
  /**
   * Shared by all four adapters and by every method. The transactions begun on it cover the
   * statements the adapters run, because both use the same database.
   */
  private final RoomDatabase database;

  /**
   * Used by insertAndGetId. With INSERT OR FAIL, a constraint violation raises an error instead of
   * replacing or skipping the row.
   */
  private final EntityInsertionAdapter<InstallationData> insertAdapter;

  /**
   * Used by insertAll. INSERT OR IGNORE skips any row that would break a constraint without
   * raising, so one conflicting entry does not abort the rest of a batch.
   */
  private final EntityInsertionAdapter<InstallationData> insertIgnoreAdapter;

  /**
   * Deletes by installation_id alone; no other field of the passed entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<InstallationData> deleteAdapter;

  /**
   * Matches on installation_id and overwrites every column of the matched row. UPDATE OR FAIL
   * raises an error if the new values break a constraint.
   */
  private final EntityDeletionOrUpdateAdapter<InstallationData> updateAdapter;

  /**
   * Turns a Date into the long stored in created_at and updated_at, and back again. One instance
   * serves every bind and every read below.
   */
  private final Converters converter = new Converters();

  /**
   * Builds the four adapters once. Room keeps a compiled statement per adapter, so the placeholder
   * numbers in each bind must stay in step with the column list in that adapter's createQuery.
   */
  public InstallationDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<InstallationData>(database) {
      @Override
      public String createQuery() {
        // Twelve placeholders, filled by position in the column order written here. Adding or
        // reordering a column means changing this list and every bind index that follows it.
        return "INSERT OR FAIL INTO `installation` (`installation_server_id`,`created_at`,`updated_at`,`app_name`,`app_version`,`app_identifier`,`installation_id`,`time_zone`,`locale_identifier`,`user_pointer_type`,`user_pointer_class_name`,`user_pointer_user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InstallationData entity) {
        // Nullable strings go through bindNull, so a missing value is stored as SQL NULL. The same
        // pattern repeats for each string field.
        if (entity.getInstallationServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getInstallationServerId());
        }

        // Both timestamps are bound in the converter's long form. Unlike the string fields, they
        // have no null branch.
        statement.bindLong(2, converter.dateToTimestamp(entity.getCreatedAt()));

        statement.bindLong(3, converter.dateToTimestamp(entity.getUpdatedAt()));

        if (entity.getAppName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAppName());
        }

        if (entity.getAppVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAppVersion());
        }

        // The package name fills placeholder 6, which is the app_identifier column. Reads put that
        // column back as the sixth constructor argument.
        if (entity.getPackageName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPackageName());
        }

        if (entity.getInstallationId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getInstallationId());
        }

        if (entity.getTimeZone() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTimeZone());
        }

        if (entity.getLocaleIdentifier() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocaleIdentifier());
        }

        // The embedded pointer is flattened into the last three columns. When the pointer itself
        // is null, all three are written as NULL, and a read turns that back into a null pointer.
        UserPointerData userPointer = entity.getUserPointer();
        if (userPointer != null) {
          if (userPointer.getType() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, userPointer.getType());
          }

          if (userPointer.getClassName() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, userPointer.getClassName());
          }

          if (userPointer.getUserId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, userPointer.getUserId());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
        }
      }
    };
    // Same column list and binding as the insert adapter; only the conflict clause differs.
    this.insertIgnoreAdapter = new EntityInsertionAdapter<InstallationData>(database) {
      @Override
      public String createQuery() {
        // Example: in a batch of three where the second row conflicts, the first and third are
        // stored and no error is raised.
        return "INSERT OR IGNORE INTO `installation` (`installation_server_id`,`created_at`,`updated_at`,`app_name`,`app_version`,`app_identifier`,`installation_id`,`time_zone`,`locale_identifier`,`user_pointer_type`,`user_pointer_class_name`,`user_pointer_user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InstallationData entity) {
        if (entity.getInstallationServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getInstallationServerId());
        }

        statement.bindLong(2, converter.dateToTimestamp(entity.getCreatedAt()));

        statement.bindLong(3, converter.dateToTimestamp(entity.getUpdatedAt()));

        if (entity.getAppName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAppName());
        }

        if (entity.getAppVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAppVersion());
        }

        if (entity.getPackageName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPackageName());
        }

        if (entity.getInstallationId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getInstallationId());
        }

        if (entity.getTimeZone() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTimeZone());
        }

        if (entity.getLocaleIdentifier() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocaleIdentifier());
        }

        UserPointerData userPointer = entity.getUserPointer();
        if (userPointer != null) {
          if (userPointer.getType() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, userPointer.getType());
          }

          if (userPointer.getClassName() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, userPointer.getClassName());
          }

          if (userPointer.getUserId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, userPointer.getUserId());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<InstallationData>(database) {
      @Override
      public String createQuery() {
        // If the entity's installation_id is null, NULL is bound. Because `= NULL` is never true
        // in SQL, no row matches and nothing is deleted.
        return "DELETE FROM `installation` WHERE `installation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InstallationData entity) {
        if (entity.getInstallationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getInstallationId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<InstallationData>(database) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: the twelve SET values in the same order as the insert, then the
        // WHERE key.
        return "UPDATE OR FAIL `installation` SET `installation_server_id` = ?,`created_at` = ?,`updated_at` = ?,`app_name` = ?,`app_version` = ?,`app_identifier` = ?,`installation_id` = ?,`time_zone` = ?,`locale_identifier` = ?,`user_pointer_type` = ?,`user_pointer_class_name` = ?,`user_pointer_user_id` = ? WHERE `installation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InstallationData entity) {
        if (entity.getInstallationServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getInstallationServerId());
        }

        statement.bindLong(2, converter.dateToTimestamp(entity.getCreatedAt()));

        statement.bindLong(3, converter.dateToTimestamp(entity.getUpdatedAt()));

        if (entity.getAppName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAppName());
        }

        if (entity.getAppVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAppVersion());
        }

        if (entity.getPackageName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPackageName());
        }

        if (entity.getInstallationId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getInstallationId());
        }

        if (entity.getTimeZone() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTimeZone());
        }

        if (entity.getLocaleIdentifier() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocaleIdentifier());
        }

        UserPointerData userPointer = entity.getUserPointer();
        if (userPointer != null) {
          if (userPointer.getType() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, userPointer.getType());
          }

          if (userPointer.getClassName() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, userPointer.getClassName());
          }

          if (userPointer.getUserId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, userPointer.getUserId());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
        }

        // Placeholder 13 selects the row and repeats the installation_id already bound at
        // placeholder 7. The key column is therefore rewritten to the value it already had, so
        // this adapter cannot move a row to a new id.
        if (entity.getInstallationId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getInstallationId());
        }
      }
    };
  }

  /**
   * Inserts one row in its own transaction and returns the row id SQLite reports for it. A
   * constraint failure throws before success is marked, so endTransaction rolls the transaction
   * back.
   */
  @Override
  public long insertAndGetId(InstallationData installation) {
    // Room check that this blocking call is not made from inside a suspending transaction. Every
    // write and the blocking read begin with it.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long insertionResult = insertAdapter.insertAndReturnId(installation);
      // Marking success before endTransaction is what makes the finally block commit. If anything
      // above throws, this step is skipped and the transaction rolls back.
      database.setTransactionSuccessful();
      return insertionResult;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Binds and runs the ignore-on-conflict insert once per list element, all inside one
   * transaction. Either the batch, minus any ignored rows, is committed, or on an exception none
   * of it is. An empty list commits an empty transaction.
   */
  @Override
  public void insertAll(List<? extends InstallationData> installation) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertIgnoreAdapter.insert(installation);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Removes the row whose installation_id matches the argument's. Deleting an id that is not
   * stored changes nothing and raises no error, since the count from handle is dropped.
   */
  @Override
  public void delete(InstallationData installation) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(installation);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the number of rows the update changed, so 0 means no stored row had the entity's
   * installation_id, for example an entity that was never inserted.
   */
  @Override
  public int update(InstallationData installation) {
    // Starts at zero and takes the count from handle. The return inside try still runs finally, so
    // the transaction is closed before the caller sees the count.
    int _total = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      _total +=updateAdapter.handle(installation);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Runs the update once per element inside one transaction. The per-element counts are dropped,
   * so a caller cannot tell which entries matched a stored row.
   */
  @Override
  public void updateAll(List<? extends InstallationData> installation) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(installation);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Emits the row with the given installation_id, or null while no such row exists. It emits again
   * after each change to the installation table by re-running the query.
   */
  @Override
  public Flow<InstallationData> observeUser(String id) {
    final String _sql = "select * from installation where installation_id = ?";
    // Bound once here and reused by every re-run of the query below, so it cannot be released when
    // this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // false means each run is not wrapped in a transaction. The table-name array lists what to
    // watch: any write to installation triggers a fresh call.
    return CoroutinesRoom.createFlow(database, false, new String[]{"installation"}, new Callable<InstallationData>() {
      @Override
      public InstallationData call() throws Exception {
        // Runs the bound statement without copying the cursor and without a cancellation signal.
        // The finally block closes the cursor on every path.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. A missing column throws, so a
          // schema mismatch surfaces as an error instead of a wrong field being read.
          final int _cursorIndexOfInstallationServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "installation_server_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfAppIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "app_identifier");
          final int _cursorIndexOfInstallationId = CursorUtil.getColumnIndexOrThrow(_cursor, "installation_id");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
          final int _cursorIndexOfLocaleIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "locale_identifier");
          final int _cursorIndexOfUserPointerType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pointer_type");
          final int _cursorIndexOfUserPointerClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pointer_class_name");
          final int _cursorIndexOfUserPointerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pointer_user_id");
          final InstallationData _result;
          // Only the first row is read; any further matches are ignored. No row gives a null
          // emission.
          if(_cursor.moveToFirst()) {
            final String _tmpInstallationServerId;
            _tmpInstallationServerId = _cursor.getString(_cursorIndexOfInstallationServerId);
            final Date _tmpCreatedAt;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = converter.fromTimestamp(_tmp);
            final Date _tmpUpdatedAt;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = converter.fromTimestamp(_tmp_1);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            final String _tmpAppIdentifier;
            _tmpAppIdentifier = _cursor.getString(_cursorIndexOfAppIdentifier);
            final String _tmpInstallationId;
            _tmpInstallationId = _cursor.getString(_cursorIndexOfInstallationId);
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final String _tmpLocaleIdentifier;
            _tmpLocaleIdentifier = _cursor.getString(_cursorIndexOfLocaleIdentifier);
            final UserPointerData _tmpUserPointer;
            // The pointer is rebuilt unless all three of its columns are NULL. Example: a type
            // that is set with the other two NULL gives a UserPointerData with a null class name
            // and user id. A pointer whose three fields were all null when written reads back as a
            // null pointer instead.
            if (!(_cursor.isNull(_cursorIndexOfUserPointerType) && _cursor.isNull(_cursorIndexOfUserPointerClassName) && _cursor.isNull(_cursorIndexOfUserPointerUserId))) {
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfUserPointerType);
              final String _tmpClassName;
              _tmpClassName = _cursor.getString(_cursorIndexOfUserPointerClassName);
              final String _tmpUserId;
              _tmpUserId = _cursor.getString(_cursorIndexOfUserPointerUserId);
              _tmpUserPointer = new UserPointerData(_tmpType,_tmpClassName,_tmpUserId);
            } else  {
              _tmpUserPointer = null;
            }
            // Arguments follow the constructor's order, with the pointer last; both timestamps
            // pass through the same converter used when writing.
            _result = new InstallationData(_tmpInstallationServerId,_tmpCreatedAt,_tmpUpdatedAt,_tmpAppName,_tmpAppVersion,_tmpAppIdentifier,_tmpInstallationId,_tmpTimeZone,_tmpLocaleIdentifier,_tmpUserPointer);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing the statement only when the callable itself is finalized keeps it available for
      // every re-run of the Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of the most recently created installation for a user id. Returns null when no
   * row has that user_pointer_user_id.
   */
  @Override
  public InstallationData getUser(String userId) {
    // Descending created_at with limit 1 picks the newest row: rows stored with created_at 1000
    // and 2000 give the 2000 one. Rows with equal created_at come back in no guaranteed order.
    final String _sql = "select * from installation where user_pointer_user_id = ? order by created_at desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    database.assertNotSuspendingTransaction();
    // Runs on the caller's thread. Room's query path rejects main-thread calls unless the database
    // was built to allow them.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfInstallationServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "installation_server_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfAppIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "app_identifier");
      final int _cursorIndexOfInstallationId = CursorUtil.getColumnIndexOrThrow(_cursor, "installation_id");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
      final int _cursorIndexOfLocaleIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "locale_identifier");
      final int _cursorIndexOfUserPointerType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pointer_type");
      final int _cursorIndexOfUserPointerClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pointer_class_name");
      final int _cursorIndexOfUserPointerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pointer_user_id");
      final InstallationData _result;
      // A user with no stored installation yields null rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpInstallationServerId;
        _tmpInstallationServerId = _cursor.getString(_cursorIndexOfInstallationServerId);
        final Date _tmpCreatedAt;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = converter.fromTimestamp(_tmp);
        final Date _tmpUpdatedAt;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = converter.fromTimestamp(_tmp_1);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        final String _tmpAppIdentifier;
        _tmpAppIdentifier = _cursor.getString(_cursorIndexOfAppIdentifier);
        final String _tmpInstallationId;
        _tmpInstallationId = _cursor.getString(_cursorIndexOfInstallationId);
        final String _tmpTimeZone;
        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
        final String _tmpLocaleIdentifier;
        _tmpLocaleIdentifier = _cursor.getString(_cursorIndexOfLocaleIdentifier);
        final UserPointerData _tmpUserPointer;
        // Same all-NULL rule as in observeUser decides whether a pointer is built.
        if (!(_cursor.isNull(_cursorIndexOfUserPointerType) && _cursor.isNull(_cursorIndexOfUserPointerClassName) && _cursor.isNull(_cursorIndexOfUserPointerUserId))) {
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfUserPointerType);
          final String _tmpClassName;
          _tmpClassName = _cursor.getString(_cursorIndexOfUserPointerClassName);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserPointerUserId);
          _tmpUserPointer = new UserPointerData(_tmpType,_tmpClassName,_tmpUserId);
        } else  {
          _tmpUserPointer = null;
        }
        _result = new InstallationData(_tmpInstallationServerId,_tmpCreatedAt,_tmpUpdatedAt,_tmpAppName,_tmpAppVersion,_tmpAppIdentifier,_tmpInstallationId,_tmpTimeZone,_tmpLocaleIdentifier,_tmpUserPointer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flow variants, the statement is released right after this single read, because
      // nothing reuses it.
      _statement.release();
    }
  }

  /**
   * Flow form of getUser. It runs the same query again after each change to the installation table
   * and emits the newest row for the user, or null.
   */
  @Override
  public Flow<InstallationData> observeUserById(String userId) {
    // Identical SQL to getUser, so both return the same row for the same user id at a given
    // moment.
    final String _sql = "select * from installation where user_pointer_user_id = ? order by created_at desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Watches only the installation table. A row added for this user with a later created_at
    // causes the new row to be emitted.
    return CoroutinesRoom.createFlow(database, false, new String[]{"installation"}, new Callable<InstallationData>() {
      @Override
      public InstallationData call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfInstallationServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "installation_server_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfAppIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "app_identifier");
          final int _cursorIndexOfInstallationId = CursorUtil.getColumnIndexOrThrow(_cursor, "installation_id");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
          final int _cursorIndexOfLocaleIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "locale_identifier");
          final int _cursorIndexOfUserPointerType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pointer_type");
          final int _cursorIndexOfUserPointerClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pointer_class_name");
          final int _cursorIndexOfUserPointerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pointer_user_id");
          final InstallationData _result;
          // Reads only the first, newest row that the ordering put on top.
          if(_cursor.moveToFirst()) {
            final String _tmpInstallationServerId;
            _tmpInstallationServerId = _cursor.getString(_cursorIndexOfInstallationServerId);
            final Date _tmpCreatedAt;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = converter.fromTimestamp(_tmp);
            final Date _tmpUpdatedAt;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = converter.fromTimestamp(_tmp_1);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            final String _tmpAppIdentifier;
            _tmpAppIdentifier = _cursor.getString(_cursorIndexOfAppIdentifier);
            final String _tmpInstallationId;
            _tmpInstallationId = _cursor.getString(_cursorIndexOfInstallationId);
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final String _tmpLocaleIdentifier;
            _tmpLocaleIdentifier = _cursor.getString(_cursorIndexOfLocaleIdentifier);
            final UserPointerData _tmpUserPointer;
            // Same all-NULL rule for rebuilding the pointer as in the other two reads.
            if (!(_cursor.isNull(_cursorIndexOfUserPointerType) && _cursor.isNull(_cursorIndexOfUserPointerClassName) && _cursor.isNull(_cursorIndexOfUserPointerUserId))) {
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfUserPointerType);
              final String _tmpClassName;
              _tmpClassName = _cursor.getString(_cursorIndexOfUserPointerClassName);
              final String _tmpUserId;
              _tmpUserId = _cursor.getString(_cursorIndexOfUserPointerUserId);
              _tmpUserPointer = new UserPointerData(_tmpType,_tmpClassName,_tmpUserId);
            } else  {
              _tmpUserPointer = null;
            }
            _result = new InstallationData(_tmpInstallationServerId,_tmpCreatedAt,_tmpUpdatedAt,_tmpAppName,_tmpAppVersion,_tmpAppIdentifier,_tmpInstallationId,_tmpTimeZone,_tmpLocaleIdentifier,_tmpUserPointer);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Kept until the callable is collected, because each re-run of the Flow executes this same
      // bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

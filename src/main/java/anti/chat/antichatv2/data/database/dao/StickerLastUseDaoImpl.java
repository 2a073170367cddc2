/*
 * Stores, for each pair of sticker id and user id, the time that sticker was last used, in the
 * sticker_last_use table through Room. The constructor builds four entity adapters and one shared
 * update statement, all bound to the same RoomDatabase. The public methods wrap each write in a
 * transaction on that database. Dates are written as longs and read back as Date objects through
 * one Converters instance. Blocking methods first assert that they are not inside a suspending
 * transaction, while observeReactions returns a Flow that runs its query again whenever the table
 * changes.
 */
package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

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
import anti.chat.antichatv2.data.model.StickerLastUseData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements ReactionDao with StickerLastUseData as the entity, so each method named for reactions
 * reads or writes rows of sticker_last_use.
 */
public final class StickerLastUseDaoImpl extends ReactionDao {
    /**
     * Every adapter, statement and query below uses this one instance, so dates are written and
     * read back with the same mapping.
     */
    private final Converters converter = new Converters();

    private final RoomDatabase database;

    /**
     * Used only by insertAndGetId. With OR FAIL, a row that breaks a constraint makes the insert
     * throw instead of replacing the existing row.
     */
    private final EntityInsertionAdapter<StickerLastUseData> insertionAdapter;

    /**
     * Used by insertAll. With OR IGNORE, a conflicting row is skipped silently, so a batch that
     * contains duplicates still stores the rest.
     */
    private final EntityInsertionAdapter<StickerLastUseData> insertOrIgnoreAdapter;

    /**
     * Matches rows by sticker_id and user_id only, and last_used_at is never bound, so the
     * timestamp on the passed entity has no effect on which row is deleted.
     */
    private final EntityDeletionOrUpdateAdapter<StickerLastUseData> deletionAdapter;

    /**
     * The SET clause and the WHERE clause both take their ids from the same entity, so in practice
     * only last_used_at changes on the matched row.
     */
    private final EntityDeletionOrUpdateAdapter<StickerLastUseData> updateAdapter;

    /**
     * Shared by every updateReaction call, so each use must pair acquire with release.
     */
    private final SharedSQLiteStatement updateLastUseStatement;

    public StickerLastUseDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<StickerLastUseData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StickerLastUseData entity) {
                // A null id is bound as SQL NULL through bindNull, because bindString does not
                // accept null.
                if (entity.getStickerId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getStickerId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserId());
                }
                statement.bindLong(3, StickerLastUseDaoImpl.this.converter.dateToTimestamp(entity.getLastUsedAt()));
            }

            @Override
            public String createQuery() {
                return "INSERT OR FAIL INTO `sticker_last_use` (`sticker_id`,`user_id`,`last_used_at`) VALUES (?,?,?)";
            }
        };
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<StickerLastUseData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StickerLastUseData entity) {
                if (entity.getStickerId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getStickerId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserId());
                }
                statement.bindLong(3, StickerLastUseDaoImpl.this.converter.dateToTimestamp(entity.getLastUsedAt()));
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `sticker_last_use` (`sticker_id`,`user_id`,`last_used_at`) VALUES (?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<StickerLastUseData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StickerLastUseData entity) {
                if (entity.getStickerId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getStickerId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `sticker_last_use` WHERE `sticker_id` = ? AND `user_id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<StickerLastUseData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StickerLastUseData entity) {
                if (entity.getStickerId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getStickerId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserId());
                }
                statement.bindLong(3, StickerLastUseDaoImpl.this.converter.dateToTimestamp(entity.getLastUsedAt()));
                // Parameters 4 and 5 fill the WHERE clause, after the three SET values in
                // parameters 1 to 3.
                if (entity.getStickerId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStickerId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getUserId());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR FAIL `sticker_last_use` SET `sticker_id` = ?,`user_id` = ?,`last_used_at` = ? WHERE `sticker_id` = ? AND `user_id` = ?";
            }
        };
        this.updateLastUseStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The query compares with "is" rather than "=", so a null userId or stickerId
                // matches rows that store NULL. With "=", NULL = NULL is never true and no row
                // would update.
                return "\n    update sticker_last_use\n    set last_used_at = ?\n    where user_id is ? and sticker_id is ?\n    ";
            }
        };
    }

    @Override
    public long insertAndGetId(StickerLastUseData user) {
        long _result;
        // Throws when called from inside a suspending transaction, where this blocking call is not
        // allowed.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the rowid of the new row. If the insert throws on a conflict,
            // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
            _result = this.insertionAdapter.insertAndReturnId(user);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(List<? extends StickerLastUseData> users) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows go through one statement inside one transaction, so a row that is ignored
            // does not stop the others.
            this.insertOrIgnoreAdapter.insert(users);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(StickerLastUseData user) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The count of deleted rows is dropped, so deleting a row that is absent does nothing
            // and raises no error.
            this.deletionAdapter.handle(user);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public int update(StickerLastUseData stickerLastUseData) {
        int _total;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed: 0 when no row has this sticker and user
            // pair, 1 when one matches.
            _total = this.updateAdapter.handle(stickerLastUseData) + 0;
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<? extends StickerLastUseData> stickerLastUseDatas) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Every entity is updated inside the single transaction, and any of them that matches
            // no row is passed over without error.
            this.updateAdapter.handleMultiple(stickerLastUseDatas);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateReaction(String userId, String itemId, Date lastUseDate) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in the finally
        // block after endTransaction, so it goes back to the shared slot even when execution
        // throws.
        SupportSQLiteStatement _stmt = this.updateLastUseStatement.acquire();
        // Binding follows the SQL text: the timestamp first, then userId, then itemId. This
        // differs from the entity's order, which puts the sticker id before the user id.
        _stmt.bindLong(1, this.converter.dateToTimestamp(lastUseDate));
        if (userId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, userId);
        }
        if (itemId == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, itemId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLastUseStatement.release(_stmt);
        }
    }

    @Override
    public StickerLastUseData findReaction(String userId, String itemId) {
        StickerLastUseData _result;
        // The query is acquired for 2 arguments and uses "is", so null arguments match stored
        // NULLs here in the same way as in updateReaction.
        RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("\n    select * from sticker_last_use\n    where user_id is ? and sticker_id is ?\n    ", 2);
        if (userId == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, userId);
        }
        if (itemId == null) {
            _sql.bindNull(2);
        } else {
            _sql.bindString(2, itemId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // getColumnIndexOrThrow fails at once if a column is missing, rather than reading data
            // from the wrong index.
            int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfLastUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used_at");
            // Only the first row is read, and the result is null when no row matches.
            if (_cursor.moveToFirst()) {
                _result = new StickerLastUseData(_cursor.getString(_cursorIndexOfStickerId), _cursor.getString(_cursorIndexOfUserId), this.converter.fromTimestamp(_cursor.getLong(_cursorIndexOfLastUsedAt)));
            } else {
                _result = null;
            }
        } finally {
            // Releasing _sql returns it to RoomSQLiteQuery's pool, so it must not be touched after
            // this point.
            _cursor.close();
            _sql.release();
        }
        return _result;
    }

    @Override
    public Flow<List<StickerLastUseData>> observeReactions(String userId) {
        // This query uses "=" rather than "is", so a null userId binds NULL, matches no rows, and
        // the flow emits empty lists.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("\n        select * from sticker_last_use\n        where user_id = ?\n    ", 1);
        if (userId == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, userId);
        }
        // The table name tells Room which invalidations trigger a new run of the callable, and
        // false runs each query outside a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"sticker_last_use"}, new Callable<List<StickerLastUseData>>() {
            @Override
            public List<StickerLastUseData> call() throws Exception {
                return load();
            }

            public List<StickerLastUseData> load() throws Exception {
                Cursor _cursor = DBUtil.query(StickerLastUseDaoImpl.this.database, _sql, false, null);
                try {
                    int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    int _cursorIndexOfLastUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used_at");
                    // The list is sized to the row count up front, so it does not have to grow
                    // while rows are added.
                    List<StickerLastUseData> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new StickerLastUseData(_cursor.getString(_cursorIndexOfStickerId), _cursor.getString(_cursorIndexOfUserId), StickerLastUseDaoImpl.this.converter.fromTimestamp(_cursor.getLong(_cursorIndexOfLastUsedAt))));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared query lives as long as the flow's callable.
            @Override
            protected void finalize() {
                // Every emission runs the same bound query again, so it cannot be released after
                // each load the way findReaction releases its query.
                _sql.release();
            }
        });
    }
}

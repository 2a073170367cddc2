/*
 * Stores stickers in the sticker table and reads them back in three shapes: by sticker set, by
 * several sets joined with one user's last-use data, and as a user's most recently used stickers.
 * The constructor builds four adapters keyed on the id column, and each write method wraps one
 * adapter call in its own transaction. The readers fill pooled Room queries and map cursor rows to
 * StickerData, pairing each with a StickerLastUseData in the joined case. The Converters instance
 * is used only by the joined read, which rebuilds the last_used_at date from its stored long.
 */
package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.StickerData;
import anti.chat.antichatv2.data.model.StickerLastUseData;
import anti.chat.antichatv2.data.model.StickerWithLastUsageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the ChatDao operations for StickerData; apart from its adapters, it holds no state
 * that changes after construction.
 */
@SuppressWarnings("unchecked")
public final class StickerDaoImpl extends ChatDao {
    /**
     * All four adapters are bound to this database, and every method below runs its statements
     * through it.
     */
    private final androidx.room.RoomDatabase database;

    /**
     * Used only by insertAndGetId; OR FAIL makes an insert whose id clashes with a stored row
     * throw.
     */
    private final androidx.room.EntityInsertionAdapter<StickerData> insertAdapter;

    /**
     * Used only by insertAll; OR IGNORE passes over a sticker that breaks a constraint, such as
     * one already stored, and goes on to the next one.
     */
    private final androidx.room.EntityInsertionAdapter<StickerData> insertOrIgnoreAdapter;

    /**
     * Removes the row whose id equals the value's id; sticker_set_id is not part of the match.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<StickerData> deleteAdapter;

    /**
     * Sets both columns on the row found by the value's id.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<StickerData> updateAdapter;

    /**
     * None of the adapters use it; only loadChatsByIds reads a date through it.
     */
    private final Converters dateConverter = new Converters();

    public StickerDaoImpl(final androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<StickerData>(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 takes the id and placeholder 2 the sticker set id, in the order
                // bind fills them.
                return "INSERT OR FAIL INTO `sticker` (`id`,`sticker_set_id`) VALUES (?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StickerData value) {
                // A null id or set id is stored as SQL NULL through bindNull.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getStickerSetId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStickerSetId());
                }
            }
        };
        this.insertOrIgnoreAdapter = new androidx.room.EntityInsertionAdapter<StickerData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `sticker` (`id`,`sticker_set_id`) VALUES (?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StickerData value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getStickerSetId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStickerSetId());
                }
            }
        };
        this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<StickerData>(database) {
            @Override
            public String createQuery() {
                // A sticker with a null id matches nothing here, because `id = NULL` is never true
                // in SQL.
                return "DELETE FROM `sticker` WHERE `id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StickerData value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
            }
        };
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<StickerData>(database) {
            @Override
            public String createQuery() {
                // Since the SET id and the WHERE id come from the same object, the id keeps its
                // value and only sticker_set_id can change.
                return "UPDATE OR FAIL `sticker` SET `id` = ?,`sticker_set_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StickerData value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getStickerSetId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStickerSetId());
                }
                // Key column for the WHERE clause
                if (value.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getId());
                }
            }
        };
    }

    @Override
    public long insertAndGetId(final StickerData sticker) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the new row's SQLite rowid; if the insert throws, the transaction is left
            // unmarked and is rolled back at its end.
            long _result = this.insertAdapter.insertAndReturnId(sticker);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<? extends StickerData> stickers) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All stickers go in under one transaction, so an error part way through leaves none
            // of them stored.
            this.insertOrIgnoreAdapter.insert(stickers);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final StickerData sticker) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The number of deleted rows is ignored, so a missing sticker causes no error.
            this.deleteAdapter.handle(sticker);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(final StickerData sticker) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int total = 0;
            // The result is the number of rows changed, for example 0 when no sticker has this id.
            total += this.updateAdapter.handle(sticker);
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(final List<? extends StickerData> stickers) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Updates each sticker in turn inside one transaction; any failure undoes the whole
            // batch.
            this.updateAdapter.handleMultiple(stickers);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<StickerData> loadChats(String stickerSetId) {
        // Uses `is` rather than `=`, so binding null selects the stickers whose sticker_set_id is
        // NULL instead of returning nothing.
        final String _sql = "\n    select * from sticker\n    where sticker_set_id is ?\n    ";
        // One argument is bound into a pooled query that the finally block hands back.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (stickerSetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stickerSetId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Both column indexes are looked up before reading and throw if the column is missing
            // from the result.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfstickerSetId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_set_id");
            // Sized from the row count, the list is empty, not null, when no sticker matches.
            final List<StickerData> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StickerData _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpStickerSetId;
                _tmpStickerSetId = _cursor.getString(_cursorIndexOfstickerSetId);
                _item = new StickerData(_tmpId,_tmpStickerSetId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed first, then the pooled query is released and must not be
            // touched again.
            _statement.release();
        }
    }

    @Override
    public kotlinx.coroutines.flow.Flow<List<StickerData>> observeChats(
            String stickerSetId) {
        final String _sql = "\n    select * from sticker\n    where sticker_set_id is ?\n    ";
        // The query is bound once and kept for the lifetime of the flow rather than per emission.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (stickerSetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stickerSetId);
        }
        // Re-runs the query whenever the sticker table changes
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, new String[] {"sticker"}, new Callable<List<StickerData>>() {
            @Override
            public List<StickerData> call() throws Exception {
                // A cursor is opened and closed per run, while the shared statement stays open for
                // the next one.
                final Cursor _cursor = androidx.room.util.DBUtil.query(StickerDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfstickerSetId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_set_id");
                    final List<StickerData> _result = new ArrayList<>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final StickerData _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpStickerSetId;
                        _tmpStickerSetId = _cursor.getString(_cursorIndexOfstickerSetId);
                        _item = new StickerData(_tmpId,_tmpStickerSetId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is released only when the callable itself is collected
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<StickerWithLastUsageData> loadChatsByIds(List<String> stickerSetIds, String userId) {
        // The SQL is built at call time because the IN list needs one placeholder per sticker set
        // id.
        StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("    select ");
        _stringBuilder.append("Sticker.*");
        _stringBuilder.append(", ");
        _stringBuilder.append("StickerLastUse.*");
        _stringBuilder.append("\n");
        _stringBuilder.append("    from sticker as Sticker");
        _stringBuilder.append("\n");
        _stringBuilder.append("    left join sticker_last_use as StickerLastUse");
        _stringBuilder.append("\n");
        _stringBuilder.append("    on Sticker.id = StickerLastUse.sticker_id");
        _stringBuilder.append("\n");
        _stringBuilder.append("    where Sticker.sticker_set_id in (");
        // For two set ids the placeholders become `in (?,?)`, so the ids take indexes 1 and 2 and
        // the user id takes index 3.
        final int _inputSize = stickerSetIds.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        // Because this filter sits in WHERE after a left join, a sticker whose only last-use rows
        // belong to other users produces no row at all.
        _stringBuilder.append("    and (StickerLastUse.user_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or StickerLastUse.user_id is null);");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        final String _sql = _stringBuilder.toString();
        // One slot per set id plus one for the user id, for example 3 when two ids are passed.
        final int _argCount = 1 + _inputSize;
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Set ids are bound in list order starting at index 1; a null element becomes NULL, which
        // `in` never matches.
        for (String _item : stickerSetIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Index 1 + _inputSize is the user id's position; it is set directly rather than relying
        // on the counter left by the loop.
        _argIndex = 1 + _inputSize;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // The two tables' columns have distinct names, so each name lookup finds exactly one
            // column in the joined row.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfstickerSetId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_set_id");
            final int _cursorIndexOfStickerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfLastUsedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_used_at");
            final List<StickerWithLastUsageData> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StickerData _tmpSticker;
                // A StickerData is built unless both sticker columns are null; otherwise the pair
                // holds a null sticker.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfstickerSetId))) {
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpStickerSetId;
                    _tmpStickerSetId = _cursor.getString(_cursorIndexOfstickerSetId);
                    _tmpSticker = new StickerData(_tmpId,_tmpStickerSetId);
                } else  {
                    _tmpSticker = null;
                }
                // The left join leaves all last-use columns null for stickers never used
                final StickerLastUseData _tmpLastUse;
                // A last-use object is built when at least one of its three columns is non-null.
                if (!(_cursor.isNull(_cursorIndexOfStickerId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLastUsedAt))) {
                    final String _tmpStickerId;
                    _tmpStickerId = _cursor.getString(_cursorIndexOfStickerId);
                    final String _tmpUserId;
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                    final long _tmpLastUsedAt;
                    _tmpLastUsedAt = _cursor.getLong(_cursorIndexOfLastUsedAt);
                    final Date _tmpLastUsedAt_1;
                    // The stored long becomes a Date through the same converter that the rest of
                    // the code uses for dates.
                    _tmpLastUsedAt_1 = this.dateConverter.fromTimestamp(_tmpLastUsedAt);
                    _tmpLastUse = new StickerLastUseData(_tmpStickerId,_tmpUserId,_tmpLastUsedAt_1);
                } else  {
                    _tmpLastUse = null;
                }
                final StickerWithLastUsageData _item_1;
                // Each joined row yields one pair, so a sticker with several matching last-use
                // rows appears several times.
                _item_1 = new StickerWithLastUsageData(_tmpSticker,_tmpLastUse);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StickerData> loadChatsPage(String userId, int limit) {
        // The inner join keeps only stickers this user has used, newest first. For example, with
        // five used stickers and limit 3, the three most recently used are returned.
        final String _sql = "\n    select Sticker.* from sticker as Sticker\n    inner join sticker_last_use as StickerLastUse\n    on Sticker.id = StickerLastUse.sticker_id\n    where StickerLastUse.user_id = ?\n    order by StickerLastUse.last_used_at desc\n    limit ?\n     ";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        // The limit is bound as a number; SQLite treats a negative LIMIT as no limit, and 0
        // returns an empty list.
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfstickerSetId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_set_id");
            // Rows are mapped as plain StickerData, and the last-use columns used for ordering are
            // not read back.
            final List<StickerData> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StickerData _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpStickerSetId;
                _tmpStickerSetId = _cursor.getString(_cursorIndexOfstickerSetId);
                _item = new StickerData(_tmpId,_tmpStickerSetId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The query goes back to the pool only after the cursor built from it is closed.
            _statement.release();
        }
    }
}

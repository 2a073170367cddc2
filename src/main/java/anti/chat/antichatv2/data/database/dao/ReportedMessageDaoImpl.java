/*
 * Stores and reads reported-message rows in the reported_message table through Room. The
 * constructor builds four statement adapters, and each write method runs exactly one of them
 * inside its own transaction. The insert and update adapters copy a ReportedMessageData's four
 * strings and its date onto SQL placeholders, while the delete adapter binds only the message_id
 * and message_local_id pair that rows are matched on. Reads go the other way and rebuild
 * ReportedMessageData from cursor rows, either once for a reporter or as a flow that queries again
 * per dialogue. One Converters instance is shared by all of these to turn dates into long
 * timestamps and back.
 */
package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.ReportedMessageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the AvatarDao operations for ReportedMessageData, keeping no mutable state beyond the
 * adapters fixed at construction.
 */
@SuppressWarnings("unchecked")
public final class ReportedMessageDaoImpl extends AvatarDao {
    /**
     * Every transaction, query and flow in this class goes through this instance, and all four
     * adapters are bound to it in the constructor.
     */
    private final androidx.room.RoomDatabase database;

    /**
     * Used only by insertAndGetId, where OR FAIL makes a constraint clash throw instead of being
     * passed over silently.
     */
    private final androidx.room.EntityInsertionAdapter<ReportedMessageData> insertAdapter;

    /**
     * Used only by insertAll, where OR IGNORE skips any row that would break a constraint, so one
     * clashing row does not stop the rest of a batch.
     */
    private final androidx.room.EntityInsertionAdapter<ReportedMessageData> insertOrIgnoreAdapter;

    /**
     * Matches rows by both message_id and message_local_id, binding only those two fields of the
     * value passed in.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<ReportedMessageData> deleteAdapter;

    /**
     * Rewrites all five columns of the row found by the value's own key pair.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<ReportedMessageData> updateAdapter;

    /**
     * Shared by the bind methods and both readers, so reported_date is written and read with the
     * same conversion.
     */
    private final Converters dateConverter = new Converters();

    public ReportedMessageDaoImpl(final androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<ReportedMessageData>(database) {
            @Override
            public String createQuery() {
                // The five placeholders are filled by index in bind below, so the column order
                // here must stay in step with indexes 1 to 5.
                return "INSERT OR FAIL INTO `reported_message` (`message_id`,`message_local_id`,`dialogue_id`,`reporter_id`,`reported_date`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ReportedMessageData value) {
                // A null field is bound with bindNull, so the column holds SQL NULL rather than
                // any string value.
                if (value.getMessageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getMessageId());
                }
                if (value.getMessageLocalId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMessageLocalId());
                }
                if (value.getDialogueId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDialogueId());
                }
                if (value.getReporterId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getReporterId());
                }
                // reported_date has no null branch: the converter's result is always bound as a
                // long.
                statement.bindLong(5, ReportedMessageDaoImpl.this.dateConverter.dateToTimestamp(value.getReportedDate()));
            }
        };
        this.insertOrIgnoreAdapter = new androidx.room.EntityInsertionAdapter<ReportedMessageData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `reported_message` (`message_id`,`message_local_id`,`dialogue_id`,`reporter_id`,`reported_date`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ReportedMessageData value) {
                if (value.getMessageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getMessageId());
                }
                if (value.getMessageLocalId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMessageLocalId());
                }
                if (value.getDialogueId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDialogueId());
                }
                if (value.getReporterId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getReporterId());
                }
                statement.bindLong(5, ReportedMessageDaoImpl.this.dateConverter.dateToTimestamp(value.getReportedDate()));
            }
        };
        this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<ReportedMessageData>(database) {
            @Override
            public String createQuery() {
                // SQL `= NULL` is never true, so a value whose key pair holds a null matches no
                // row and nothing is deleted.
                return "DELETE FROM `reported_message` WHERE `message_id` = ? AND `message_local_id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ReportedMessageData value) {
                if (value.getMessageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getMessageId());
                }
                if (value.getMessageLocalId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMessageLocalId());
                }
            }
        };
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<ReportedMessageData>(database) {
            @Override
            public String createQuery() {
                // The WHERE values (6 and 7) come from the same object as the SET values (1 and
                // 2), so the key columns are set to what they already hold. In effect only
                // dialogue_id, reporter_id and reported_date change.
                return "UPDATE OR FAIL `reported_message` SET `message_id` = ?,`message_local_id` = ?,`dialogue_id` = ?,`reporter_id` = ?,`reported_date` = ? WHERE `message_id` = ? AND `message_local_id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ReportedMessageData value) {
                if (value.getMessageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getMessageId());
                }
                if (value.getMessageLocalId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMessageLocalId());
                }
                if (value.getDialogueId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDialogueId());
                }
                if (value.getReporterId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getReporterId());
                }
                statement.bindLong(5, ReportedMessageDaoImpl.this.dateConverter.dateToTimestamp(value.getReportedDate()));
                // Key columns for the WHERE clause
                if (value.getMessageId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMessageId());
                }
                if (value.getMessageLocalId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getMessageLocalId());
                }
            }
        };
    }

    /**
     * Returns the SQLite rowid of the new row, not either message id; a clash under OR FAIL throws
     * before the transaction is marked successful.
     */
    @Override
    public long insertAndGetId(final ReportedMessageData avatar) {
        // Room checks that this blocking call is not running inside a suspending transaction
        // before it opens its own.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.insertAdapter.insertAndReturnId(avatar);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // If an exception skipped setTransactionSuccessful, ending the transaction here rolls
            // back the write.
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<? extends ReportedMessageData> avatarList) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is written in one transaction, so either every non-ignored row is
            // stored or, on an error, none is; an empty list commits nothing.
            this.insertOrIgnoreAdapter.insert(avatarList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final ReportedMessageData avatar) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The count of deleted rows is dropped, so deleting a row that is not stored finishes
            // without error.
            this.deleteAdapter.handle(avatar);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(final ReportedMessageData avatar) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int total = 0;
            // handle returns the number of rows changed, for example 0 when no stored row has this
            // key pair; that count is passed back as the result.
            total += this.updateAdapter.handle(avatar);
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(final List<? extends ReportedMessageData> avatarList) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Per-row counts are dropped, and a failure on any element rolls back the updates
            // already made to earlier elements.
            this.updateAdapter.handleMultiple(avatarList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ReportedMessageData> loadAvatars(String reporterId) {
        // Uses `=`, so a null reporterId matches nothing and an empty list is returned.
        final String _sql = "select * from reported_message where reporter_id = ?";
        // The query object comes from Room's shared pool, which is why it is released in the
        // finally block below.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (reporterId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reporterId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are resolved once by name before the loop and throw if the result
            // lacks a column.
            final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfMessageLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_local_id");
            final int _cursorIndexOfDialogueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dialogue_id");
            final int _cursorIndexOfReporterId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reporter_id");
            final int _cursorIndexOfReportedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reported_date");
            // The list is sized to the full row count, so an empty result returns an empty list,
            // never null.
            final List<ReportedMessageData> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReportedMessageData _item;
                final String _tmpMessageId;
                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                final String _tmpMessageLocalId;
                _tmpMessageLocalId = _cursor.getString(_cursorIndexOfMessageLocalId);
                final String _tmpDialogueId;
                _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
                final String _tmpReporterId;
                _tmpReporterId = _cursor.getString(_cursorIndexOfReporterId);
                final long _tmpReportedDate;
                _tmpReportedDate = _cursor.getLong(_cursorIndexOfReportedDate);
                final Date _tmpReportedDate_1;
                // The stored long is turned back into a Date with the same converter used when
                // binding.
                _tmpReportedDate_1 = this.dateConverter.fromTimestamp(_tmpReportedDate);
                _item = new ReportedMessageData(_tmpMessageId,_tmpMessageLocalId,_tmpDialogueId,_tmpReporterId,_tmpReportedDate_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query goes back to the pool; _statement must not be
            // used after this.
            _statement.release();
        }
    }

    @Override
    public kotlinx.coroutines.flow.Flow<List<ReportedMessageData>> observeAvatars(
            String dialogueId) {
        final String _sql = "select * from reported_message where dialogue_id = ?";
        // This one bound query is shared by every run of the flow, so the binding happens once,
        // here.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (dialogueId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, dialogueId);
        }
        // Re-runs the query whenever the reported_message table changes
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, new String[] {"reported_message"}, new Callable<List<ReportedMessageData>>() {
            @Override
            public List<ReportedMessageData> call() throws Exception {
                // Each run opens and closes its own cursor but leaves the statement unreleased,
                // since later runs reuse it.
                final Cursor _cursor = androidx.room.util.DBUtil.query(ReportedMessageDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfMessageLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_local_id");
                    final int _cursorIndexOfDialogueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dialogue_id");
                    final int _cursorIndexOfReporterId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reporter_id");
                    final int _cursorIndexOfReportedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reported_date");
                    final List<ReportedMessageData> _result = new ArrayList<>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ReportedMessageData _item;
                        final String _tmpMessageId;
                        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                        final String _tmpMessageLocalId;
                        _tmpMessageLocalId = _cursor.getString(_cursorIndexOfMessageLocalId);
                        final String _tmpDialogueId;
                        _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
                        final String _tmpReporterId;
                        _tmpReporterId = _cursor.getString(_cursorIndexOfReporterId);
                        final long _tmpReportedDate;
                        _tmpReportedDate = _cursor.getLong(_cursorIndexOfReportedDate);
                        final Date _tmpReportedDate_1;
                        _tmpReportedDate_1 = ReportedMessageDaoImpl.this.dateConverter.fromTimestamp(_tmpReportedDate);
                        _item = new ReportedMessageData(_tmpMessageId,_tmpMessageLocalId,_tmpDialogueId,_tmpReporterId,_tmpReportedDate_1);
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
}

/*
 * Keeps one message draft for each dialog and user in the dialog_message_draft table, holding a
 * draft type and a string payload. Deletes, updates and lookups match rows by dialog_id_ref and
 * user_id_ref, which come from the entity's getDialogId and getUserId or from plain string
 * arguments. The constructor builds four entity adapters and one shared delete statement, and each
 * write method runs one of them inside its own transaction. findMedia reads a draft once, while
 * observeMedia returns a Flow that reruns the same select whenever the table changes. The draft
 * type goes through fromProfileKind on writes and toProfileKind on reads, using one Converters
 * instance.
 */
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
import anti.chat.antichatv2.data.model.DialogMessageDraftData;
import anti.chat.antichatv2.domain.model.MessageType;

import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class MessageDraftDao_Impl extends MediaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DialogMessageDraftData> __insertOrFailAdapterOfDialogMessageDraftData;

  private final EntityInsertionAdapter<DialogMessageDraftData> __insertOrIgnoreAdapterOfDialogMessageDraftData;

  private final EntityDeletionOrUpdateAdapter<DialogMessageDraftData> __deleteAdapterOfDialogMessageDraftData;

  private final EntityDeletionOrUpdateAdapter<DialogMessageDraftData> __updateAdapterOfDialogMessageDraftData;

  private final Converters __converters = new Converters();

  /**
   * Holds the compiled delete that deleteMedia uses. Through acquire and release, repeated calls
   * can reuse one statement instead of compiling it each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMedia;

  public MessageDraftDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertOrFailAdapterOfDialogMessageDraftData = new EntityInsertionAdapter<DialogMessageDraftData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR FAIL, a row that breaks a table constraint makes the insert throw.
        // insertAndGetId then ends its transaction without committing.
        return "INSERT OR FAIL INTO `dialog_message_draft` (`dialog_id_ref`,`user_id_ref`,`draft_message_type`,`draft_message_payload`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogMessageDraftData entity) {
        if (entity.getDialogId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDialogId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        // The draft type is stored as the string from fromProfileKind. A null result is stored
        // as SQL NULL.
        final String _tmp = __converters.fromProfileKind(entity.getDraftType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // A null payload is stored as SQL NULL and comes back as null from getString in findMedia
        // and observeMedia.
        if (entity.getDraftPayload() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDraftPayload());
        }
      }
    };
    this.__insertOrIgnoreAdapterOfDialogMessageDraftData = new EntityInsertionAdapter<DialogMessageDraftData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR IGNORE, a conflicting row is skipped silently, so insertAll still writes the
        // other rows of its list.
        return "INSERT OR IGNORE INTO `dialog_message_draft` (`dialog_id_ref`,`user_id_ref`,`draft_message_type`,`draft_message_payload`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogMessageDraftData entity) {
        if (entity.getDialogId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDialogId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        final String _tmp = __converters.fromProfileKind(entity.getDraftType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getDraftPayload() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDraftPayload());
        }
      }
    };
    this.__deleteAdapterOfDialogMessageDraftData = new EntityDeletionOrUpdateAdapter<DialogMessageDraftData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the two id columns are bound. The entity's draft type and payload play no part in
        // choosing the row to remove.
        return "DELETE FROM `dialog_message_draft` WHERE `dialog_id_ref` = ? AND `user_id_ref` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogMessageDraftData entity) {
        if (entity.getDialogId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDialogId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
      }
    };
    this.__updateAdapterOfDialogMessageDraftData = new EntityDeletionOrUpdateAdapter<DialogMessageDraftData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameters 1 to 4 are the new values and 5 and 6 select the row, all taken from the same
        // entity. The ids in the WHERE clause are the entity's current ids, so only
        // draft_message_type and draft_message_payload of an existing row actually change. An
        // entity whose dialog id was altered updates the row holding the new id, if one exists.
        return "UPDATE OR FAIL `dialog_message_draft` SET `dialog_id_ref` = ?,`user_id_ref` = ?,`draft_message_type` = ?,`draft_message_payload` = ? WHERE `dialog_id_ref` = ? AND `user_id_ref` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogMessageDraftData entity) {
        if (entity.getDialogId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDialogId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        final String _tmp = __converters.fromProfileKind(entity.getDraftType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getDraftPayload() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDraftPayload());
        }
        if (entity.getDialogId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDialogId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteMedia = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Uses the same WHERE clause as the delete adapter but takes the two ids directly, so a
        // caller can clear a draft without building an entity.
        final String _query = "\n"
                + "    delete from dialog_message_draft\n"
                + "    where dialog_id_ref = ? and user_id_ref = ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public long insertAndGetId(final DialogMessageDraftData media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the inserted row. A throw skips setTransactionSuccessful, and
      // the finally block rolls back.
      final long _result = __insertOrFailAdapterOfDialogMessageDraftData.insertAndReturnId(media);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends DialogMessageDraftData> mediaList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All list elements are inserted in one transaction and committed together.
      __insertOrIgnoreAdapterOfDialogMessageDraftData.insert(mediaList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DialogMessageDraftData media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a draft that is not stored is not an error; the statement just affects no rows.
      __deleteAdapterOfDialogMessageDraftData.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DialogMessageDraftData media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle reports how many rows the UPDATE changed, 0 when no row has the entity's dialog id
      // and user id.
      _total += __updateAdapterOfDialogMessageDraftData.handle(media);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends DialogMessageDraftData> mediaList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity is updated inside one transaction, and the row counts are discarded.
      __updateAdapterOfDialogMessageDraftData.handleMultiple(mediaList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMedia(final String dialogId, final String userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. It is released in the
    // finally block after endTransaction, so a failed delete still frees it for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMedia.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL. "dialog_id_ref = NULL" never matches in SQL, so nothing is
    // deleted.
    if (dialogId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dialogId);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, so a call that finds no draft completes quietly.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMedia.release(_stmt);
    }
  }

  @Override
  public Flow<DialogMessageDraftData> observeMedia(final String dialogId, final String userId) {
    final String _sql = "\n"
            + "    select * from dialog_message_draft\n"
            + "    where dialog_id_ref = ? and user_id_ref = ?\n"
            + "    ";
    // The query is bound once here and then reused by every run of the callable below, so each
    // emission uses these same two ids.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // createFlow runs the callable when the Flow is collected and again each time the
    // dialog_message_draft table is reported as changed. It emits null while no matching draft
    // exists. The false argument runs each read without a surrounding transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dialog_message_draft"}, new Callable<DialogMessageDraftData>() {
      @Override
      public DialogMessageDraftData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // With select *, the table decides the column order, so each index is looked up by name.
          // A missing column makes getColumnIndexOrThrow throw instead of reading the wrong value.
          final int _columnIndexOfDialogId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id_ref");
          final int _columnIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
          final int _columnIndexOfDraftType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
          final int _columnIndexOfDraftPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_payload");
          final DialogMessageDraftData _result;
          // Only the first matching row becomes a draft, and any later rows are not read.
          if (_cursor.moveToFirst()) {
            final String _tmpDialogId = _cursor.getString(_columnIndexOfDialogId);
            final String _tmpUserId = _cursor.getString(_columnIndexOfUserId);
            final String _tmp = _cursor.getString(_columnIndexOfDraftType);
            // Reverses the conversion used by fromProfileKind when the row was written.
            final MessageType _tmpDraftType = __converters.toProfileKind(_tmp);
            final String _tmpDraftPayload = _cursor.getString(_columnIndexOfDraftPayload);
            // The constructor takes its values in the order dialog id, user id, draft type,
            // payload, matching the values read above.
            _result = new DialogMessageDraftData(_tmpDialogId,_tmpUserId,_tmpDraftType,_tmpDraftPayload);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DialogMessageDraftData findMedia(final String dialogId, final String userId) {
    final String _sql = "\n"
            + "    select * from dialog_message_draft\n"
            + "    where dialog_id_ref = ? and user_id_ref = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Unlike observeMedia, this lookup runs synchronously on the calling thread. The assert
    // rejects a call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _columnIndexOfDialogId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id_ref");
      final int _columnIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
      final int _columnIndexOfDraftType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
      final int _columnIndexOfDraftPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_payload");
      final DialogMessageDraftData _result;
      if (_cursor.moveToFirst()) {
        final String _tmpDialogId = _cursor.getString(_columnIndexOfDialogId);
        final String _tmpUserId = _cursor.getString(_columnIndexOfUserId);
        final String _tmp = _cursor.getString(_columnIndexOfDraftType);
        // Turns the stored string back into a MessageType with toProfileKind, the counterpart of
        // fromProfileKind used on writes.
        final MessageType _tmpDraftType = __converters.toProfileKind(_tmp);
        final String _tmpDraftPayload = _cursor.getString(_columnIndexOfDraftPayload);
        _result = new DialogMessageDraftData(_tmpDialogId,_tmpUserId,_tmpDraftType,_tmpDraftPayload);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the query in observeMedia, this one serves a single read, so it goes back to the
      // pool as soon as the cursor is closed.
      _statement.release();
    }
  }
}

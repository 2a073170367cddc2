package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import anti.chat.antichatv2.data.model.MessageLoversData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Writes to message_lovers. Each public write wraps its adapter call between g()/h() and i().
 */
public final class MessageLoverDao_Impl extends ConversationDao {
  private final androidx.room.l database;

  private final androidx.room.e<MessageLoversData> insertAdapter;

  private final androidx.room.e<MessageLoversData> insertOrIgnoreAdapter;

  private final androidx.room.d_2<MessageLoversData> deleteAdapter;

  private final androidx.room.d_2<MessageLoversData> updateAdapter;

  /**
   * Casts to MessageLoversData, so any other type throws ClassCastException.
   */
  @Override
public long insertEntry(final Object entity) {
    return insertMessageLover((MessageLoversData)entity);
  }

  @Override
public void deleteEntry(final Object entity) {
    deleteMessageLover((MessageLoversData)entity);
  }

  @Override
public int updateEntry(final Object entity) {
    return updateMessageLover((MessageLoversData)entity);
  }

  public MessageLoverDao_Impl(final androidx.room.l database) {
    this.database = database;
    this.insertAdapter = new androidx.room.e<MessageLoversData>(database) {
      @Override
      public String a() {
        // OR FAIL makes a constraint conflict throw. insertAll instead uses OR IGNORE, which skips
        // conflicting rows silently.
        return "INSERT OR FAIL INTO `message_lovers` (`user_id`,`message_local_id`,`message_id`) VALUES (?,?,?)";
      }

      @Override
      public void a(final androidx.i.a.f stmt, final MessageLoversData value) {
        // Binds in column order user_id, message_local_id, message_id. Null values bind SQL NULL.
        // getMessage() supplies message_id.
        if (value.getUserId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getUserId());
        }
        if (value.getMessageLocalId() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getMessageLocalId());
        }
        if (value.getMessage() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getMessage());
        }
      }
    };
    this.insertOrIgnoreAdapter = new androidx.room.e<MessageLoversData>(database) {
      @Override
      public String a() {
        return "INSERT OR IGNORE INTO `message_lovers` (`user_id`,`message_local_id`,`message_id`) VALUES (?,?,?)";
      }

      @Override
      public void a(final androidx.i.a.f stmt, final MessageLoversData value) {
        if (value.getUserId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getUserId());
        }
        if (value.getMessageLocalId() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getMessageLocalId());
        }
        if (value.getMessage() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getMessage());
        }
      }
    };
    this.deleteAdapter = new androidx.room.d_2<MessageLoversData>(database) {
      @Override
      public String a() {
        // The WHERE order differs from insert: index 2 is message_id and index 3 is
        // message_local_id. Swapping the binds would match the wrong rows. A null key never equals
        // anything in SQL, so such an entity deletes nothing.
        return "DELETE FROM `message_lovers` WHERE `user_id` = ? AND `message_id` = ? AND `message_local_id` = ?";
      }

      @Override
      public void a(final androidx.i.a.f stmt, final MessageLoversData value) {
        if (value.getUserId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getUserId());
        }
        if (value.getMessage() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getMessage());
        }
        if (value.getMessageLocalId() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getMessageLocalId());
        }
      }
    };
    this.updateAdapter = new androidx.room.d_2<MessageLoversData>(database) {
      @Override
      public String a() {
        // The SET values (1 to 3) and the WHERE keys (4 to 6) come from the same entity, so key
        // columns are rewritten with their own values. Rows whose key field is null are never
        // matched.
        return "UPDATE OR FAIL `message_lovers` SET `user_id` = ?,`message_local_id` = ?,`message_id` = ? WHERE `user_id` = ? AND `message_id` = ? AND `message_local_id` = ?";
      }

      @Override
      public void a(final androidx.i.a.f stmt, final MessageLoversData value) {
        if (value.getUserId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getUserId());
        }
        if (value.getMessageLocalId() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getMessageLocalId());
        }
        if (value.getMessage() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getMessage());
        }
        if (value.getUserId() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getUserId());
        }
        if (value.getMessage() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getMessage());
        }
        if (value.getMessageLocalId() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getMessageLocalId());
        }
      }
    };
  }

  /**
   * l() is reached only when the adapter call returns without throwing. i() runs in finally either
   * way.
   */
  public long insertMessageLover(final MessageLoversData messageLovers) {
    this.database.g();
    this.database.h();
    try {
      final long _result = this.insertAdapter.a(messageLovers);
      this.database.l();
      return _result;
    } finally {
      this.database.i();
    }
  }

  @Override
public void insertAll(final List<? extends MessageLoversData> messageLovers) {
    this.database.g();
    this.database.h();
    try {
      this.insertOrIgnoreAdapter.a(messageLovers);
      this.database.l();
    } finally {
      this.database.i();
    }
  }

  public void deleteMessageLover(final MessageLoversData messageLovers) {
    this.database.g();
    this.database.h();
    try {
      this.deleteAdapter.a(messageLovers);
      this.database.l();
    } finally {
      this.database.i();
    }
  }

  /**
   * Returns the count from a(): 0 when no row matched.
   */
  public int updateMessageLover(final MessageLoversData messageLovers) {
    this.database.g();
    this.database.h();
    try {
      int _total = 0;
      _total += this.updateAdapter.a(messageLovers);
      this.database.l();
      return _total;
    } finally {
      this.database.i();
    }
  }

  @Override
public void updateAll(final List<? extends MessageLoversData> messageLovers) {
    this.database.g();
    this.database.h();
    try {
      this.updateAdapter.a(messageLovers);
      this.database.l();
    } finally {
      this.database.i();
    }
  }

  @Override
public List<MessageLoversData> loadConversations(final String message_id) {
    // A null message_id binds NULL, and "= NULL" matches no row, so the result is an empty list.
    final androidx.room.o _statement = androidx.room.o.a("select * from message_lovers where message_id = ?", 1);
    int _argIndex = 1;
    if (message_id == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, message_id);
    }
    this.database.g();
    final Cursor _cursor = androidx.room.b.c_2.a(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = androidx.room.b.b_2.a(_cursor, "user_id");
      final int _cursorIndexOfMessageLocalId = androidx.room.b.b_2.a(_cursor, "message_local_id");
      final int _cursorIndexOfMessage = androidx.room.b.b_2.a(_cursor, "message_id");
      // Pre-sized to the cursor's row count.
      final List<MessageLoversData> _result = new ArrayList<MessageLoversData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageLoversData _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpMessageLocalId;
        _tmpMessageLocalId = _cursor.getString(_cursorIndexOfMessageLocalId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item = new MessageLoversData(_tmpUserId,_tmpMessageLocalId,_tmpMessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and then _statement are released even when reading throws.
      _cursor.close();
      _statement.a();
    }
  }

  @Override
public kotlinx.coroutines.b.b_2<List<MessageLoversData>> observeConversations(final String message_id) {
    final androidx.room.o _statement = androidx.room.o.a("select * from message_lovers where message_id = ?", 1);
    int _argIndex = 1;
    if (message_id == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, message_id);
    }
    // The Callable reuses _statement on every call, so it is not released after each query.
    // finalize() releases it once the Callable is collected.
    return androidx.room.a_2.a(this.database, false, new String[]{"message_lovers"}, new Callable<List<MessageLoversData>>() {
      @Override
      public List<MessageLoversData> call() throws Exception {
        final Cursor _cursor = androidx.room.b.c_2.a(MessageLoverDao_Impl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = androidx.room.b.b_2.a(_cursor, "user_id");
          final int _cursorIndexOfMessageLocalId = androidx.room.b.b_2.a(_cursor, "message_local_id");
          final int _cursorIndexOfMessage = androidx.room.b.b_2.a(_cursor, "message_id");
          final List<MessageLoversData> _result = new ArrayList<MessageLoversData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageLoversData _item;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpMessageLocalId;
            _tmpMessageLocalId = _cursor.getString(_cursorIndexOfMessageLocalId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item = new MessageLoversData(_tmpUserId,_tmpMessageLocalId,_tmpMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.a();
      }
    });
  }
}

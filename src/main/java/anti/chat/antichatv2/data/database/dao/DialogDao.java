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
import anti.chat.antichatv2.data.model.AvatarData;
import anti.chat.antichatv2.data.model.DialogData;
import anti.chat.antichatv2.data.model.LastMessageData;
import anti.chat.antichatv2.data.model.MemberData;
import anti.chat.antichatv2.domain.model.DialogType;
import anti.chat.antichatv2.domain.model.MessageType;
import anti.chat.antichatv2.domain.model.ProfileFlag;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table dialogs, written as Room 2.4 generates it.
 * The founder, the friend and the last message are flattened into prefixed columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DialogDao extends DraftDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DialogData> __insertionAdapterOfDialogData;

  private final EntityInsertionAdapter<DialogData> __insertionAdapterOfDialogData_1;

  private final EntityDeletionOrUpdateAdapter<DialogData> __deletionAdapterOfDialogData;

  private final EntityDeletionOrUpdateAdapter<DialogData> __updateAdapterOfDialogData;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfUpdateDraft;

  public DialogDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDialogData = new EntityInsertionAdapter<DialogData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `dialogs` (`dialog_id`,`firebase_channel_id`,`created_at`,`updated_at`,`type`,`name`,`msg_count`,`admins`,`badge_color`,`flags`,`last_message_type`,`last_message_text`,`last_message_sender_id`,`founder_id`,`founder_name`,`founder_avatar_number`,`founder_avatar_blessed`,`founder_avatar_accessories`,`friend_id`,`friend_name`,`friend_avatar_number`,`friend_avatar_blessed`,`friend_avatar_accessories`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogData entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getFirebaseChannelId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFirebaseChannelId());
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getCreatedAt()));
        statement.bindLong(4, __converters.dateToTimestamp(entity.getUpdatedAt()));
        final String _tmp = __converters.fromVisibilityKind(entity.getType());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        statement.bindLong(7, entity.getMsgCount());
        final String _tmp_1 = __converters.stringListToString(entity.getAdmins());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        if (entity.getBadgeColor() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getBadgeColor());
        }
        final String _tmp_2 = __converters.fromChatFlagList(entity.getFlag());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        final LastMessageData _tmpLastMessage = entity.getLastMessage();
        if (_tmpLastMessage != null) {
          final String _tmp_3 = __converters.fromProfileKind(_tmpLastMessage.getLastMessageType());
          if (_tmp_3 == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmp_3);
          }
          if (_tmpLastMessage.getText() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpLastMessage.getText());
          }
          if (_tmpLastMessage.getSenderId() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpLastMessage.getSenderId());
          }
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
        final MemberData _tmpFounder = entity.getFounder();
        if (_tmpFounder != null) {
          if (_tmpFounder.getId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpFounder.getId());
          }
          if (_tmpFounder.getName() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpFounder.getName());
          }
          final AvatarData _tmpAvatar = _tmpFounder.getAvatar();
          if (_tmpAvatar != null) {
            statement.bindLong(16, _tmpAvatar.getAvatarNumber());
            final int _tmp_4 = _tmpAvatar.getBlessed() ? 1 : 0;
            statement.bindLong(17, _tmp_4);
            final String _tmp_5 = __converters.stringListToString(_tmpAvatar.getAccessories());
            if (_tmp_5 == null) {
              statement.bindNull(18);
            } else {
              statement.bindString(18, _tmp_5);
            }
          } else {
            statement.bindNull(16);
            statement.bindNull(17);
            statement.bindNull(18);
          }
        } else {
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
        final MemberData _tmpFriend = entity.getFriend();
        if (_tmpFriend != null) {
          if (_tmpFriend.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, _tmpFriend.getId());
          }
          if (_tmpFriend.getName() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpFriend.getName());
          }
          final AvatarData _tmpAvatar_1 = _tmpFriend.getAvatar();
          if (_tmpAvatar_1 != null) {
            statement.bindLong(21, _tmpAvatar_1.getAvatarNumber());
            final int _tmp_6 = _tmpAvatar_1.getBlessed() ? 1 : 0;
            statement.bindLong(22, _tmp_6);
            final String _tmp_7 = __converters.stringListToString(_tmpAvatar_1.getAccessories());
            if (_tmp_7 == null) {
              statement.bindNull(23);
            } else {
              statement.bindString(23, _tmp_7);
            }
          } else {
            statement.bindNull(21);
            statement.bindNull(22);
            statement.bindNull(23);
          }
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
        }
      }
    };
    this.__insertionAdapterOfDialogData_1 = new EntityInsertionAdapter<DialogData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `dialogs` (`dialog_id`,`firebase_channel_id`,`created_at`,`updated_at`,`type`,`name`,`msg_count`,`admins`,`badge_color`,`flags`,`last_message_type`,`last_message_text`,`last_message_sender_id`,`founder_id`,`founder_name`,`founder_avatar_number`,`founder_avatar_blessed`,`founder_avatar_accessories`,`friend_id`,`friend_name`,`friend_avatar_number`,`friend_avatar_blessed`,`friend_avatar_accessories`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogData entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getFirebaseChannelId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFirebaseChannelId());
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getCreatedAt()));
        statement.bindLong(4, __converters.dateToTimestamp(entity.getUpdatedAt()));
        final String _tmp = __converters.fromVisibilityKind(entity.getType());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        statement.bindLong(7, entity.getMsgCount());
        final String _tmp_1 = __converters.stringListToString(entity.getAdmins());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        if (entity.getBadgeColor() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getBadgeColor());
        }
        final String _tmp_2 = __converters.fromChatFlagList(entity.getFlag());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        final LastMessageData _tmpLastMessage = entity.getLastMessage();
        if (_tmpLastMessage != null) {
          final String _tmp_3 = __converters.fromProfileKind(_tmpLastMessage.getLastMessageType());
          if (_tmp_3 == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmp_3);
          }
          if (_tmpLastMessage.getText() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpLastMessage.getText());
          }
          if (_tmpLastMessage.getSenderId() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpLastMessage.getSenderId());
          }
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
        final MemberData _tmpFounder = entity.getFounder();
        if (_tmpFounder != null) {
          if (_tmpFounder.getId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpFounder.getId());
          }
          if (_tmpFounder.getName() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpFounder.getName());
          }
          final AvatarData _tmpAvatar = _tmpFounder.getAvatar();
          if (_tmpAvatar != null) {
            statement.bindLong(16, _tmpAvatar.getAvatarNumber());
            final int _tmp_4 = _tmpAvatar.getBlessed() ? 1 : 0;
            statement.bindLong(17, _tmp_4);
            final String _tmp_5 = __converters.stringListToString(_tmpAvatar.getAccessories());
            if (_tmp_5 == null) {
              statement.bindNull(18);
            } else {
              statement.bindString(18, _tmp_5);
            }
          } else {
            statement.bindNull(16);
            statement.bindNull(17);
            statement.bindNull(18);
          }
        } else {
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
        final MemberData _tmpFriend = entity.getFriend();
        if (_tmpFriend != null) {
          if (_tmpFriend.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, _tmpFriend.getId());
          }
          if (_tmpFriend.getName() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpFriend.getName());
          }
          final AvatarData _tmpAvatar_1 = _tmpFriend.getAvatar();
          if (_tmpAvatar_1 != null) {
            statement.bindLong(21, _tmpAvatar_1.getAvatarNumber());
            final int _tmp_6 = _tmpAvatar_1.getBlessed() ? 1 : 0;
            statement.bindLong(22, _tmp_6);
            final String _tmp_7 = __converters.stringListToString(_tmpAvatar_1.getAccessories());
            if (_tmp_7 == null) {
              statement.bindNull(23);
            } else {
              statement.bindString(23, _tmp_7);
            }
          } else {
            statement.bindNull(21);
            statement.bindNull(22);
            statement.bindNull(23);
          }
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
        }
      }
    };
    this.__deletionAdapterOfDialogData = new EntityDeletionOrUpdateAdapter<DialogData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `dialogs` WHERE `dialog_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogData entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfDialogData = new EntityDeletionOrUpdateAdapter<DialogData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `dialogs` SET `dialog_id` = ?,`firebase_channel_id` = ?,`created_at` = ?,`updated_at` = ?,`type` = ?,`name` = ?,`msg_count` = ?,`admins` = ?,`badge_color` = ?,`flags` = ?,`last_message_type` = ?,`last_message_text` = ?,`last_message_sender_id` = ?,`founder_id` = ?,`founder_name` = ?,`founder_avatar_number` = ?,`founder_avatar_blessed` = ?,`founder_avatar_accessories` = ?,`friend_id` = ?,`friend_name` = ?,`friend_avatar_number` = ?,`friend_avatar_blessed` = ?,`friend_avatar_accessories` = ? WHERE `dialog_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogData entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getFirebaseChannelId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFirebaseChannelId());
        }
        statement.bindLong(3, __converters.dateToTimestamp(entity.getCreatedAt()));
        statement.bindLong(4, __converters.dateToTimestamp(entity.getUpdatedAt()));
        final String _tmp = __converters.fromVisibilityKind(entity.getType());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        statement.bindLong(7, entity.getMsgCount());
        final String _tmp_1 = __converters.stringListToString(entity.getAdmins());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        if (entity.getBadgeColor() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getBadgeColor());
        }
        final String _tmp_2 = __converters.fromChatFlagList(entity.getFlag());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        final LastMessageData _tmpLastMessage = entity.getLastMessage();
        if (_tmpLastMessage != null) {
          final String _tmp_3 = __converters.fromProfileKind(_tmpLastMessage.getLastMessageType());
          if (_tmp_3 == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmp_3);
          }
          if (_tmpLastMessage.getText() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpLastMessage.getText());
          }
          if (_tmpLastMessage.getSenderId() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpLastMessage.getSenderId());
          }
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
        final MemberData _tmpFounder = entity.getFounder();
        if (_tmpFounder != null) {
          if (_tmpFounder.getId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpFounder.getId());
          }
          if (_tmpFounder.getName() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpFounder.getName());
          }
          final AvatarData _tmpAvatar = _tmpFounder.getAvatar();
          if (_tmpAvatar != null) {
            statement.bindLong(16, _tmpAvatar.getAvatarNumber());
            final int _tmp_4 = _tmpAvatar.getBlessed() ? 1 : 0;
            statement.bindLong(17, _tmp_4);
            final String _tmp_5 = __converters.stringListToString(_tmpAvatar.getAccessories());
            if (_tmp_5 == null) {
              statement.bindNull(18);
            } else {
              statement.bindString(18, _tmp_5);
            }
          } else {
            statement.bindNull(16);
            statement.bindNull(17);
            statement.bindNull(18);
          }
        } else {
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
        final MemberData _tmpFriend = entity.getFriend();
        if (_tmpFriend != null) {
          if (_tmpFriend.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, _tmpFriend.getId());
          }
          if (_tmpFriend.getName() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpFriend.getName());
          }
          final AvatarData _tmpAvatar_1 = _tmpFriend.getAvatar();
          if (_tmpAvatar_1 != null) {
            statement.bindLong(21, _tmpAvatar_1.getAvatarNumber());
            final int _tmp_6 = _tmpAvatar_1.getBlessed() ? 1 : 0;
            statement.bindLong(22, _tmp_6);
            final String _tmp_7 = __converters.stringListToString(_tmpAvatar_1.getAccessories());
            if (_tmp_7 == null) {
              statement.bindNull(23);
            } else {
              statement.bindString(23, _tmp_7);
            }
          } else {
            statement.bindNull(21);
            statement.bindNull(22);
            statement.bindNull(23);
          }
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
        }
        if (entity.getId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateDraft = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE dialogs SET name = ? WHERE dialog_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAndGetId(final DialogData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDialogData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends DialogData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDialogData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DialogData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDialogData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DialogData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfDialogData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends DialogData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDialogData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<DialogData> observeDraft(final String dialogId) {
    final String _sql = "SELECT * FROM dialogs WHERE dialog_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dialogs"}, new Callable<DialogData>() {
      @Override
      public DialogData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
          final int _cursorIndexOfFirebaseChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "firebase_channel_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_count");
          final int _cursorIndexOfAdmins = CursorUtil.getColumnIndexOrThrow(_cursor, "admins");
          final int _cursorIndexOfBadgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_color");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
          final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_type");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_text");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_sender_id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_id");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_name");
          final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_avatar_number");
          final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_avatar_blessed");
          final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_avatar_accessories");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
          final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_name");
          final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_avatar_number");
          final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_avatar_blessed");
          final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_avatar_accessories");
          final DialogData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFirebaseChannelId;
            _tmpFirebaseChannelId = _cursor.getString(_cursorIndexOfFirebaseChannelId);
            final Date _tmpCreatedAt;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __converters.fromTimestamp(_tmp);
            final Date _tmpUpdatedAt;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
            final DialogType _tmpType;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfType);
            _tmpType = __converters.toVisibilityKind(_tmp_2);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpMsgCount;
            _tmpMsgCount = _cursor.getInt(_cursorIndexOfMsgCount);
            final List<String> _tmpAdmins;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAdmins);
            _tmpAdmins = __converters.stringToStringList(_tmp_3);
            final String _tmpBadgeColor;
            _tmpBadgeColor = _cursor.getString(_cursorIndexOfBadgeColor);
            final List<ProfileFlag> _tmpFlag;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfFlag);
            _tmpFlag = __converters.toChatFlagList(_tmp_4);
            final LastMessageData _tmpLastMessage;
            if (((_cursor.isNull(_cursorIndexOfLastMessageType)) && (_cursor.isNull(_cursorIndexOfText)) && (_cursor.isNull(_cursorIndexOfSenderId)))) {
              _tmpLastMessage = null;
            } else {
              final MessageType _tmpLastMessageType;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfLastMessageType);
              _tmpLastMessageType = __converters.toProfileKind(_tmp_5);
              final String _tmpText;
              _tmpText = _cursor.getString(_cursorIndexOfText);
              final String _tmpSenderId;
              _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
              _tmpLastMessage = new LastMessageData(_tmpLastMessageType,_tmpText,_tmpSenderId);
            }
            final MemberData _tmpFounder;
            if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
              _tmpFounder = null;
            } else {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              final AvatarData _tmpAvatar;
              if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
                _tmpAvatar = null;
              } else {
                final int _tmpAvatarNumber;
                _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
                final boolean _tmpBlessed;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfBlessed);
                _tmpBlessed = _tmp_6 != 0;
                final List<String> _tmpAccessories;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfAccessories);
                _tmpAccessories = __converters.stringToStringList(_tmp_7);
                _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
              }
              _tmpFounder = new MemberData(_tmpId_1,_tmpName_1,_tmpAvatar);
            }
            final MemberData _tmpFriend;
            if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
              _tmpFriend = null;
            } else {
              final String _tmpId_2;
              _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
              final String _tmpName_2;
              _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
              final AvatarData _tmpAvatar_1;
              if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
                _tmpAvatar_1 = null;
              } else {
                final int _tmpAvatarNumber_1;
                _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
                final boolean _tmpBlessed_1;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfBlessed_1);
                _tmpBlessed_1 = _tmp_8 != 0;
                final List<String> _tmpAccessories_1;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfAccessories_1);
                _tmpAccessories_1 = __converters.stringToStringList(_tmp_9);
                _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
              }
              _tmpFriend = new MemberData(_tmpId_2,_tmpName_2,_tmpAvatar_1);
            }
            _result = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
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
  public DialogData findDraft(final String dialogId) {
    final String _sql = "SELECT * FROM dialogs WHERE dialog_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
      final int _cursorIndexOfFirebaseChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "firebase_channel_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_count");
      final int _cursorIndexOfAdmins = CursorUtil.getColumnIndexOrThrow(_cursor, "admins");
      final int _cursorIndexOfBadgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_color");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_text");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_sender_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_name");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_avatar_number");
      final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_avatar_blessed");
      final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_avatar_accessories");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_name");
      final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_avatar_number");
      final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_avatar_blessed");
      final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_avatar_accessories");
      final DialogData _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpFirebaseChannelId;
        _tmpFirebaseChannelId = _cursor.getString(_cursorIndexOfFirebaseChannelId);
        final Date _tmpCreatedAt;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = __converters.fromTimestamp(_tmp);
        final Date _tmpUpdatedAt;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
        final DialogType _tmpType;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __converters.toVisibilityKind(_tmp_2);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpMsgCount;
        _tmpMsgCount = _cursor.getInt(_cursorIndexOfMsgCount);
        final List<String> _tmpAdmins;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAdmins);
        _tmpAdmins = __converters.stringToStringList(_tmp_3);
        final String _tmpBadgeColor;
        _tmpBadgeColor = _cursor.getString(_cursorIndexOfBadgeColor);
        final List<ProfileFlag> _tmpFlag;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfFlag);
        _tmpFlag = __converters.toChatFlagList(_tmp_4);
        final LastMessageData _tmpLastMessage;
        if (((_cursor.isNull(_cursorIndexOfLastMessageType)) && (_cursor.isNull(_cursorIndexOfText)) && (_cursor.isNull(_cursorIndexOfSenderId)))) {
          _tmpLastMessage = null;
        } else {
          final MessageType _tmpLastMessageType;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfLastMessageType);
          _tmpLastMessageType = __converters.toProfileKind(_tmp_5);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final String _tmpSenderId;
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
          _tmpLastMessage = new LastMessageData(_tmpLastMessageType,_tmpText,_tmpSenderId);
        }
        final MemberData _tmpFounder;
        if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
          _tmpFounder = null;
        } else {
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final AvatarData _tmpAvatar;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
            _tmpAvatar = null;
          } else {
            final int _tmpAvatarNumber;
            _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
            final boolean _tmpBlessed;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfBlessed);
            _tmpBlessed = _tmp_6 != 0;
            final List<String> _tmpAccessories;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfAccessories);
            _tmpAccessories = __converters.stringToStringList(_tmp_7);
            _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
          }
          _tmpFounder = new MemberData(_tmpId_1,_tmpName_1,_tmpAvatar);
        }
        final MemberData _tmpFriend;
        if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
          _tmpFriend = null;
        } else {
          final String _tmpId_2;
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
          final String _tmpName_2;
          _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
          final AvatarData _tmpAvatar_1;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
            _tmpAvatar_1 = null;
          } else {
            final int _tmpAvatarNumber_1;
            _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
            final boolean _tmpBlessed_1;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfBlessed_1);
            _tmpBlessed_1 = _tmp_8 != 0;
            final List<String> _tmpAccessories_1;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfAccessories_1);
            _tmpAccessories_1 = __converters.stringToStringList(_tmp_9);
            _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
          }
          _tmpFriend = new MemberData(_tmpId_2,_tmpName_2,_tmpAvatar_1);
        }
        _result = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateDraft(final String name, final String dialogId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraft.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (dialogId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dialogId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDraft.release(_stmt);
    }
  }
}

package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.AvatarData;
import anti.chat.antichatv2.data.model.DialogData;
import anti.chat.antichatv2.data.model.DialogTopData;
import anti.chat.antichatv2.data.model.LastMessageData;
import anti.chat.antichatv2.data.model.MemberData;
import anti.chat.antichatv2.domain.model.DialogType;
import anti.chat.antichatv2.domain.model.MessageType;
import anti.chat.antichatv2.domain.model.ProfileFlag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table dialog_top, written as Room 2.4 generates it.
 * observeAttachments reads the dialogs listed here for a user.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DialogTopDao extends AttachmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DialogTopData> __insertionAdapterOfDialogTopData;

  private final EntityInsertionAdapter<DialogTopData> __insertionAdapterOfDialogTopData_1;

  private final EntityDeletionOrUpdateAdapter<DialogTopData> __deletionAdapterOfDialogTopData;

  private final EntityDeletionOrUpdateAdapter<DialogTopData> __updateAdapterOfDialogTopData;

  private final Converters __converters = new Converters();

  public DialogTopDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDialogTopData = new EntityInsertionAdapter<DialogTopData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `dialog_top` (`dialog_id`,`user_id`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogTopData entity) {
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
    this.__insertionAdapterOfDialogTopData_1 = new EntityInsertionAdapter<DialogTopData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `dialog_top` (`dialog_id`,`user_id`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogTopData entity) {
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
    this.__deletionAdapterOfDialogTopData = new EntityDeletionOrUpdateAdapter<DialogTopData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `dialog_top` WHERE `dialog_id` = ? AND `user_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogTopData entity) {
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
    this.__updateAdapterOfDialogTopData = new EntityDeletionOrUpdateAdapter<DialogTopData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `dialog_top` SET `dialog_id` = ?,`user_id` = ? WHERE `dialog_id` = ? AND `user_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogTopData entity) {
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
        if (entity.getDialogId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDialogId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
      }
    };
  }

  @Override
  public long insertAndGetId(final DialogTopData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDialogTopData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends DialogTopData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDialogTopData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DialogTopData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDialogTopData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DialogTopData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfDialogTopData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends DialogTopData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDialogTopData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<DialogData>> observeAttachments(final String userId, final int page) {
    final String _sql = "SELECT dialogs.* FROM dialogs INNER JOIN dialog_top ON dialogs.dialog_id = dialog_top.dialog_id WHERE dialog_top.user_id = ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dialogs", "dialog_top"}, new Callable<List<DialogData>>() {
      @Override
      public List<DialogData> call() throws Exception {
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
          final List<DialogData> _result = new ArrayList<DialogData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DialogData _item;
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
            _item = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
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
}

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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.AvatarData;
import anti.chat.antichatv2.data.model.DialogData;
import anti.chat.antichatv2.data.model.DialogPersonalData;
import anti.chat.antichatv2.data.model.DialogPersonalMetaData;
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
 * Room DAO over table dialog_personal, written as Room 2.4 generates it.
 * Reads join each row with its dialog into DialogPersonalMetaData.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DialogPersonalDao extends MessageDao2 {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DialogPersonalData> __insertionAdapterOfDialogPersonalData;

  private final EntityInsertionAdapter<DialogPersonalData> __insertionAdapterOfDialogPersonalData_1;

  private final EntityDeletionOrUpdateAdapter<DialogPersonalData> __deletionAdapterOfDialogPersonalData;

  private final EntityDeletionOrUpdateAdapter<DialogPersonalData> __updateAdapterOfDialogPersonalData;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfCountMessages;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDate;

  private final SharedSQLiteStatement __preparedStmtOfSetStatus;

  public DialogPersonalDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDialogPersonalData = new EntityInsertionAdapter<DialogPersonalData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `dialog_personal` (`dialog_id_ref`,`user_id_ref`,`last_seen_message_date`,`is_favorite`,`is_notifications_enabled`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogPersonalData entity) {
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
        statement.bindLong(3, __converters.dateToTimestamp(entity.getLastSeenMessageDate()));
        final int _tmp = entity.isFavorite() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isNotificationsEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
      }
    };
    this.__insertionAdapterOfDialogPersonalData_1 = new EntityInsertionAdapter<DialogPersonalData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `dialog_personal` (`dialog_id_ref`,`user_id_ref`,`last_seen_message_date`,`is_favorite`,`is_notifications_enabled`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogPersonalData entity) {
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
        statement.bindLong(3, __converters.dateToTimestamp(entity.getLastSeenMessageDate()));
        final int _tmp = entity.isFavorite() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isNotificationsEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
      }
    };
    this.__deletionAdapterOfDialogPersonalData = new EntityDeletionOrUpdateAdapter<DialogPersonalData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `dialog_personal` WHERE `dialog_id_ref` = ? AND `user_id_ref` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogPersonalData entity) {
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
    this.__updateAdapterOfDialogPersonalData = new EntityDeletionOrUpdateAdapter<DialogPersonalData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `dialog_personal` SET `dialog_id_ref` = ?,`user_id_ref` = ?,`last_seen_message_date` = ?,`is_favorite` = ?,`is_notifications_enabled` = ? WHERE `dialog_id_ref` = ? AND `user_id_ref` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DialogPersonalData entity) {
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
        statement.bindLong(3, __converters.dateToTimestamp(entity.getLastSeenMessageDate()));
        final int _tmp = entity.isFavorite() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isNotificationsEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        if (entity.getDialogId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDialogId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUserId());
        }
      }
    };
    this.__preparedStmtOfCountMessages = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE dialog_personal SET last_seen_message_date = (SELECT updated_at FROM dialogs WHERE dialog_id = ?) WHERE user_id_ref = ? AND dialog_id_ref = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE dialog_personal SET last_seen_message_date = ? WHERE dialog_id_ref = ? AND user_id_ref = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE dialog_personal SET is_notifications_enabled = ? WHERE dialog_id_ref = ? AND user_id_ref = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAndGetId(final DialogPersonalData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDialogPersonalData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends DialogPersonalData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDialogPersonalData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DialogPersonalData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDialogPersonalData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DialogPersonalData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfDialogPersonalData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends DialogPersonalData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDialogPersonalData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DialogPersonalMetaData> getMessages(final String userId) {
    final String _sql = "SELECT * FROM dialogs INNER JOIN dialog_personal ON dialogs.dialog_id = dialog_personal.dialog_id_ref WHERE dialog_personal.user_id_ref = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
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
      final int _cursorIndexOfDialogId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id_ref");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
      final int _cursorIndexOfLastSeenMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_message_date");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_notifications_enabled");
      final List<DialogPersonalMetaData> _result = new ArrayList<DialogPersonalMetaData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DialogPersonalMetaData _item;
        final DialogData _tmpDialogData;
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
        _tmpDialogData = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
        final DialogPersonalData _tmpDialogPersonalData;
        final String _tmpDialogId;
        _tmpDialogId = _cursor.getString(_cursorIndexOfDialogId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Date _tmpLastSeenMessageDate;
        final long _tmp_10;
        _tmp_10 = _cursor.getLong(_cursorIndexOfLastSeenMessageDate);
        _tmpLastSeenMessageDate = __converters.fromTimestamp(_tmp_10);
        final boolean _tmpFavorite;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_11 != 0;
        final boolean _tmpNotificationsEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _tmpNotificationsEnabled = _tmp_12 != 0;
        _tmpDialogPersonalData = new DialogPersonalData(_tmpDialogId,_tmpUserId,_tmpLastSeenMessageDate,_tmpFavorite,_tmpNotificationsEnabled);
        _item = new DialogPersonalMetaData(_tmpDialogData,_tmpDialogPersonalData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DialogPersonalMetaData getLatestMessage(final String userId) {
    final String _sql = "SELECT * FROM dialogs INNER JOIN dialog_personal ON dialogs.dialog_id = dialog_personal.dialog_id_ref WHERE dialog_personal.user_id_ref = ? ORDER BY dialogs.updated_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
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
      final int _cursorIndexOfDialogId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id_ref");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
      final int _cursorIndexOfLastSeenMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_message_date");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_notifications_enabled");
      final DialogPersonalMetaData _result;
      if (_cursor.moveToFirst()) {
        final DialogData _tmpDialogData;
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
        _tmpDialogData = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
        final DialogPersonalData _tmpDialogPersonalData;
        final String _tmpDialogId;
        _tmpDialogId = _cursor.getString(_cursorIndexOfDialogId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Date _tmpLastSeenMessageDate;
        final long _tmp_10;
        _tmp_10 = _cursor.getLong(_cursorIndexOfLastSeenMessageDate);
        _tmpLastSeenMessageDate = __converters.fromTimestamp(_tmp_10);
        final boolean _tmpFavorite;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_11 != 0;
        final boolean _tmpNotificationsEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _tmpNotificationsEnabled = _tmp_12 != 0;
        _tmpDialogPersonalData = new DialogPersonalData(_tmpDialogId,_tmpUserId,_tmpLastSeenMessageDate,_tmpFavorite,_tmpNotificationsEnabled);
        _result = new DialogPersonalMetaData(_tmpDialogData,_tmpDialogPersonalData);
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
  public Flow<List<DialogPersonalMetaData>> observeMessages(final String userId) {
    final String _sql = "SELECT * FROM dialogs INNER JOIN dialog_personal ON dialogs.dialog_id = dialog_personal.dialog_id_ref WHERE dialog_personal.user_id_ref = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dialogs", "dialog_personal"}, new Callable<List<DialogPersonalMetaData>>() {
      @Override
      public List<DialogPersonalMetaData> call() throws Exception {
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
          final int _cursorIndexOfDialogId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id_ref");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
          final int _cursorIndexOfLastSeenMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_message_date");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_notifications_enabled");
          final List<DialogPersonalMetaData> _result = new ArrayList<DialogPersonalMetaData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DialogPersonalMetaData _item;
            final DialogData _tmpDialogData;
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
            _tmpDialogData = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
            final DialogPersonalData _tmpDialogPersonalData;
            final String _tmpDialogId;
            _tmpDialogId = _cursor.getString(_cursorIndexOfDialogId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final Date _tmpLastSeenMessageDate;
            final long _tmp_10;
            _tmp_10 = _cursor.getLong(_cursorIndexOfLastSeenMessageDate);
            _tmpLastSeenMessageDate = __converters.fromTimestamp(_tmp_10);
            final boolean _tmpFavorite;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_11 != 0;
            final boolean _tmpNotificationsEnabled;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
            _tmpNotificationsEnabled = _tmp_12 != 0;
            _tmpDialogPersonalData = new DialogPersonalData(_tmpDialogId,_tmpUserId,_tmpLastSeenMessageDate,_tmpFavorite,_tmpNotificationsEnabled);
            _item = new DialogPersonalMetaData(_tmpDialogData,_tmpDialogPersonalData);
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

  @Override
  public Flow<DialogPersonalMetaData> observeMessage(final String dialogId, final String userId) {
    final String _sql = "SELECT * FROM dialogs INNER JOIN dialog_personal ON dialogs.dialog_id = dialog_personal.dialog_id_ref WHERE dialog_personal.dialog_id_ref = ? AND dialog_personal.user_id_ref = ? LIMIT 1";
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
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dialogs", "dialog_personal"}, new Callable<DialogPersonalMetaData>() {
      @Override
      public DialogPersonalMetaData call() throws Exception {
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
          final int _cursorIndexOfDialogId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id_ref");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
          final int _cursorIndexOfLastSeenMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_message_date");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_notifications_enabled");
          final DialogPersonalMetaData _result;
          if (_cursor.moveToFirst()) {
            final DialogData _tmpDialogData;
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
            _tmpDialogData = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
            final DialogPersonalData _tmpDialogPersonalData;
            final String _tmpDialogId;
            _tmpDialogId = _cursor.getString(_cursorIndexOfDialogId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final Date _tmpLastSeenMessageDate;
            final long _tmp_10;
            _tmp_10 = _cursor.getLong(_cursorIndexOfLastSeenMessageDate);
            _tmpLastSeenMessageDate = __converters.fromTimestamp(_tmp_10);
            final boolean _tmpFavorite;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_11 != 0;
            final boolean _tmpNotificationsEnabled;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
            _tmpNotificationsEnabled = _tmp_12 != 0;
            _tmpDialogPersonalData = new DialogPersonalData(_tmpDialogId,_tmpUserId,_tmpLastSeenMessageDate,_tmpFavorite,_tmpNotificationsEnabled);
            _result = new DialogPersonalMetaData(_tmpDialogData,_tmpDialogPersonalData);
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
  public Flow<List<DialogPersonalMetaData>> observeMessageList(final String userId, final String namePattern) {
    final String _sql = "SELECT * FROM dialogs INNER JOIN dialog_personal ON dialogs.dialog_id = dialog_personal.dialog_id_ref WHERE dialog_personal.user_id_ref = ? AND dialogs.name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dialogs", "dialog_personal"}, new Callable<List<DialogPersonalMetaData>>() {
      @Override
      public List<DialogPersonalMetaData> call() throws Exception {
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
          final int _cursorIndexOfDialogId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id_ref");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
          final int _cursorIndexOfLastSeenMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_message_date");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_notifications_enabled");
          final List<DialogPersonalMetaData> _result = new ArrayList<DialogPersonalMetaData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DialogPersonalMetaData _item;
            final DialogData _tmpDialogData;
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
            _tmpDialogData = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
            final DialogPersonalData _tmpDialogPersonalData;
            final String _tmpDialogId;
            _tmpDialogId = _cursor.getString(_cursorIndexOfDialogId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final Date _tmpLastSeenMessageDate;
            final long _tmp_10;
            _tmp_10 = _cursor.getLong(_cursorIndexOfLastSeenMessageDate);
            _tmpLastSeenMessageDate = __converters.fromTimestamp(_tmp_10);
            final boolean _tmpFavorite;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_11 != 0;
            final boolean _tmpNotificationsEnabled;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
            _tmpNotificationsEnabled = _tmp_12 != 0;
            _tmpDialogPersonalData = new DialogPersonalData(_tmpDialogId,_tmpUserId,_tmpLastSeenMessageDate,_tmpFavorite,_tmpNotificationsEnabled);
            _item = new DialogPersonalMetaData(_tmpDialogData,_tmpDialogPersonalData);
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

  @Override
  public int countMessages(final String userId, final String dialogId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCountMessages.acquire();
    int _argIndex = 1;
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
    _argIndex = 3;
    if (dialogId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dialogId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfCountMessages.release(_stmt);
    }
  }

  @Override
  public int updateDate(final String dialogId, final String userId, final Date date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDate.acquire();
    int _argIndex = 1;
    final long _tmpDate = __converters.dateToTimestamp(date);
    _stmt.bindLong(_argIndex, _tmpDate);
    _argIndex = 2;
    if (dialogId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dialogId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDate.release(_stmt);
    }
  }

  @Override
  public void setStatus(final boolean isNotificationsEnabled, final String dialogId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatus.acquire();
    int _argIndex = 1;
    final int _tmpIsNotificationsEnabled = isNotificationsEnabled ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmpIsNotificationsEnabled);
    _argIndex = 2;
    if (dialogId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dialogId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetStatus.release(_stmt);
    }
  }

  @Override
  public List<String> getIds(final String userId) {
    final String _sql = "SELECT dialog_id_ref FROM dialog_personal WHERE user_id_ref = ? AND is_favorite = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DialogPersonalMetaData findByKey(final String friendId, final String userId) {
    final String _sql = "SELECT * FROM dialogs INNER JOIN dialog_personal ON dialogs.dialog_id = dialog_personal.dialog_id_ref WHERE dialog_personal.user_id_ref = ? AND ((dialogs.founder_id = ? AND dialogs.friend_id = ?) OR (dialogs.founder_id = ? AND dialogs.friend_id = ?)) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (friendId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, friendId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 5;
    if (friendId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, friendId);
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
      final int _cursorIndexOfDialogId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id_ref");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
      final int _cursorIndexOfLastSeenMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_message_date");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_notifications_enabled");
      final DialogPersonalMetaData _result;
      if (_cursor.moveToFirst()) {
        final DialogData _tmpDialogData;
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
        _tmpDialogData = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
        final DialogPersonalData _tmpDialogPersonalData;
        final String _tmpDialogId;
        _tmpDialogId = _cursor.getString(_cursorIndexOfDialogId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Date _tmpLastSeenMessageDate;
        final long _tmp_10;
        _tmp_10 = _cursor.getLong(_cursorIndexOfLastSeenMessageDate);
        _tmpLastSeenMessageDate = __converters.fromTimestamp(_tmp_10);
        final boolean _tmpFavorite;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_11 != 0;
        final boolean _tmpNotificationsEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _tmpNotificationsEnabled = _tmp_12 != 0;
        _tmpDialogPersonalData = new DialogPersonalData(_tmpDialogId,_tmpUserId,_tmpLastSeenMessageDate,_tmpFavorite,_tmpNotificationsEnabled);
        _result = new DialogPersonalMetaData(_tmpDialogData,_tmpDialogPersonalData);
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
  public DialogPersonalMetaData findMessage(final String dialogId, final String userId) {
    final String _sql = "SELECT * FROM dialogs INNER JOIN dialog_personal ON dialogs.dialog_id = dialog_personal.dialog_id_ref WHERE dialog_personal.dialog_id_ref = ? AND dialog_personal.user_id_ref = ? LIMIT 1";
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
      final int _cursorIndexOfDialogId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id_ref");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_ref");
      final int _cursorIndexOfLastSeenMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_message_date");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_notifications_enabled");
      final DialogPersonalMetaData _result;
      if (_cursor.moveToFirst()) {
        final DialogData _tmpDialogData;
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
        _tmpDialogData = new DialogData(_tmpId,_tmpFirebaseChannelId,_tmpCreatedAt,_tmpUpdatedAt,_tmpType,_tmpName,_tmpMsgCount,_tmpLastMessage,_tmpFounder,_tmpFriend,_tmpAdmins,_tmpBadgeColor,_tmpFlag);
        final DialogPersonalData _tmpDialogPersonalData;
        final String _tmpDialogId;
        _tmpDialogId = _cursor.getString(_cursorIndexOfDialogId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Date _tmpLastSeenMessageDate;
        final long _tmp_10;
        _tmp_10 = _cursor.getLong(_cursorIndexOfLastSeenMessageDate);
        _tmpLastSeenMessageDate = __converters.fromTimestamp(_tmp_10);
        final boolean _tmpFavorite;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_11 != 0;
        final boolean _tmpNotificationsEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _tmpNotificationsEnabled = _tmp_12 != 0;
        _tmpDialogPersonalData = new DialogPersonalData(_tmpDialogId,_tmpUserId,_tmpLastSeenMessageDate,_tmpFavorite,_tmpNotificationsEnabled);
        _result = new DialogPersonalMetaData(_tmpDialogData,_tmpDialogPersonalData);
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
  public List<String> getIdsPage(final String userId, final int limit) {
    final String _sql = "SELECT dialog_id_ref FROM dialog_personal WHERE user_id_ref = ? AND is_favorite = 1 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteMessages(final List<String> ids, final String userId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE dialog_personal SET is_favorite = 0 WHERE user_id_ref = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND dialog_id_ref IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByIds(final List<String> ids, final String userId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE dialog_personal SET is_favorite = 1 WHERE user_id_ref = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND dialog_id_ref IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}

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

import anti.chat.antichatv2.data.model.ConfigData;

import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table config, written as Room 2.4 generates it.
 * Rows are keyed by flavour_id, which the callers pass as the user agent.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDao extends PresenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConfigData> __insertionAdapterOfConfigData;

  private final EntityInsertionAdapter<ConfigData> __insertionAdapterOfConfigData_1;

  private final EntityDeletionOrUpdateAdapter<ConfigData> __deletionAdapterOfConfigData;

  private final EntityDeletionOrUpdateAdapter<ConfigData> __updateAdapterOfConfigData;

  public ConfigDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigData = new EntityInsertionAdapter<ConfigData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `config` (`flavour_id`,`new_user_message_threshold`,`private_chat_intro_message`,`package_name`,`min_version`,`referral_link`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ConfigData entity) {
        if (entity.getFlavourId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFlavourId());
        }
        statement.bindLong(2, entity.getNewUserMessageThreshold());
        statement.bindLong(3, entity.getPrivateChatIntroMessage());
        if (entity.getPackageName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackageName());
        }
        statement.bindLong(5, entity.getMinVersion());
        if (entity.getReferralLink() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getReferralLink());
        }
      }
    };
    this.__insertionAdapterOfConfigData_1 = new EntityInsertionAdapter<ConfigData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `config` (`flavour_id`,`new_user_message_threshold`,`private_chat_intro_message`,`package_name`,`min_version`,`referral_link`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ConfigData entity) {
        if (entity.getFlavourId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFlavourId());
        }
        statement.bindLong(2, entity.getNewUserMessageThreshold());
        statement.bindLong(3, entity.getPrivateChatIntroMessage());
        if (entity.getPackageName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackageName());
        }
        statement.bindLong(5, entity.getMinVersion());
        if (entity.getReferralLink() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getReferralLink());
        }
      }
    };
    this.__deletionAdapterOfConfigData = new EntityDeletionOrUpdateAdapter<ConfigData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `config` WHERE `flavour_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ConfigData entity) {
        if (entity.getFlavourId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFlavourId());
        }
      }
    };
    this.__updateAdapterOfConfigData = new EntityDeletionOrUpdateAdapter<ConfigData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `config` SET `flavour_id` = ?,`new_user_message_threshold` = ?,`private_chat_intro_message` = ?,`package_name` = ?,`min_version` = ?,`referral_link` = ? WHERE `flavour_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ConfigData entity) {
        if (entity.getFlavourId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFlavourId());
        }
        statement.bindLong(2, entity.getNewUserMessageThreshold());
        statement.bindLong(3, entity.getPrivateChatIntroMessage());
        if (entity.getPackageName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackageName());
        }
        statement.bindLong(5, entity.getMinVersion());
        if (entity.getReferralLink() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getReferralLink());
        }
        if (entity.getFlavourId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFlavourId());
        }
      }
    };
  }

  @Override
  public long insertAndGetId(final ConfigData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfConfigData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends ConfigData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ConfigData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfConfigData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConfigData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfConfigData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends ConfigData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConfigData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<ConfigData> observePresence(final String flavourId) {
    final String _sql = "SELECT * FROM config WHERE flavour_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (flavourId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flavourId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"config"}, new Callable<ConfigData>() {
      @Override
      public ConfigData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFlavourId = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour_id");
          final int _cursorIndexOfNewUserMessageThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "new_user_message_threshold");
          final int _cursorIndexOfPrivateChatIntroMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "private_chat_intro_message");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfMinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "min_version");
          final int _cursorIndexOfReferralLink = CursorUtil.getColumnIndexOrThrow(_cursor, "referral_link");
          final ConfigData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpFlavourId;
            _tmpFlavourId = _cursor.getString(_cursorIndexOfFlavourId);
            final int _tmpNewUserMessageThreshold;
            _tmpNewUserMessageThreshold = _cursor.getInt(_cursorIndexOfNewUserMessageThreshold);
            final int _tmpPrivateChatIntroMessage;
            _tmpPrivateChatIntroMessage = _cursor.getInt(_cursorIndexOfPrivateChatIntroMessage);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final int _tmpMinVersion;
            _tmpMinVersion = _cursor.getInt(_cursorIndexOfMinVersion);
            final String _tmpReferralLink;
            _tmpReferralLink = _cursor.getString(_cursorIndexOfReferralLink);
            _result = new ConfigData(_tmpFlavourId,_tmpNewUserMessageThreshold,_tmpPrivateChatIntroMessage,_tmpPackageName,_tmpMinVersion,_tmpReferralLink);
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
  public ConfigData findPresence(final String flavourId) {
    final String _sql = "SELECT * FROM config WHERE flavour_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (flavourId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flavourId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFlavourId = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour_id");
      final int _cursorIndexOfNewUserMessageThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "new_user_message_threshold");
      final int _cursorIndexOfPrivateChatIntroMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "private_chat_intro_message");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfMinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "min_version");
      final int _cursorIndexOfReferralLink = CursorUtil.getColumnIndexOrThrow(_cursor, "referral_link");
      final ConfigData _result;
      if (_cursor.moveToFirst()) {
        final String _tmpFlavourId;
        _tmpFlavourId = _cursor.getString(_cursorIndexOfFlavourId);
        final int _tmpNewUserMessageThreshold;
        _tmpNewUserMessageThreshold = _cursor.getInt(_cursorIndexOfNewUserMessageThreshold);
        final int _tmpPrivateChatIntroMessage;
        _tmpPrivateChatIntroMessage = _cursor.getInt(_cursorIndexOfPrivateChatIntroMessage);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final int _tmpMinVersion;
        _tmpMinVersion = _cursor.getInt(_cursorIndexOfMinVersion);
        final String _tmpReferralLink;
        _tmpReferralLink = _cursor.getString(_cursorIndexOfReferralLink);
        _result = new ConfigData(_tmpFlavourId,_tmpNewUserMessageThreshold,_tmpPrivateChatIntroMessage,_tmpPackageName,_tmpMinVersion,_tmpReferralLink);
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

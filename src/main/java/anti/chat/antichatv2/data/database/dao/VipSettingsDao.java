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

import anti.chat.antichatv2.data.model.VipSettingsData;

import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table vip_settings, written as Room 2.4 generates it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VipSettingsDao extends TagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VipSettingsData> __insertionAdapterOfVipSettingsData;

  private final EntityInsertionAdapter<VipSettingsData> __insertionAdapterOfVipSettingsData_1;

  private final EntityDeletionOrUpdateAdapter<VipSettingsData> __deletionAdapterOfVipSettingsData;

  private final EntityDeletionOrUpdateAdapter<VipSettingsData> __updateAdapterOfVipSettingsData;

  public VipSettingsDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVipSettingsData = new EntityInsertionAdapter<VipSettingsData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `vip_settings` (`user_id`,`highlight_profile`,`karma_boost`,`chats_highlight`,`hide_online`,`vip_exp_date`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final VipSettingsData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        final int _tmp = entity.getHighlightProfile() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.getKarmaBoost() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = entity.getChatsHighlighted() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        final int _tmp_3 = entity.getHideOnlineStatus() ? 1 : 0;
        statement.bindLong(5, _tmp_3);
        if (entity.getVipExpDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVipExpDate());
        }
      }
    };
    this.__insertionAdapterOfVipSettingsData_1 = new EntityInsertionAdapter<VipSettingsData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `vip_settings` (`user_id`,`highlight_profile`,`karma_boost`,`chats_highlight`,`hide_online`,`vip_exp_date`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final VipSettingsData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        final int _tmp = entity.getHighlightProfile() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.getKarmaBoost() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = entity.getChatsHighlighted() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        final int _tmp_3 = entity.getHideOnlineStatus() ? 1 : 0;
        statement.bindLong(5, _tmp_3);
        if (entity.getVipExpDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVipExpDate());
        }
      }
    };
    this.__deletionAdapterOfVipSettingsData = new EntityDeletionOrUpdateAdapter<VipSettingsData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `vip_settings` WHERE `user_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final VipSettingsData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
      }
    };
    this.__updateAdapterOfVipSettingsData = new EntityDeletionOrUpdateAdapter<VipSettingsData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `vip_settings` SET `user_id` = ?,`highlight_profile` = ?,`karma_boost` = ?,`chats_highlight` = ?,`hide_online` = ?,`vip_exp_date` = ? WHERE `user_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final VipSettingsData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        final int _tmp = entity.getHighlightProfile() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.getKarmaBoost() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = entity.getChatsHighlighted() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        final int _tmp_3 = entity.getHideOnlineStatus() ? 1 : 0;
        statement.bindLong(5, _tmp_3);
        if (entity.getVipExpDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVipExpDate());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUserId());
        }
      }
    };
  }

  @Override
  public long insertAndGetId(final VipSettingsData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfVipSettingsData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends VipSettingsData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVipSettingsData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VipSettingsData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVipSettingsData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final VipSettingsData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfVipSettingsData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends VipSettingsData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVipSettingsData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<VipSettingsData> observeTag(final String id) {
    final String _sql = "SELECT * FROM vip_settings WHERE user_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"vip_settings"}, new Callable<VipSettingsData>() {
      @Override
      public VipSettingsData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfHighlightProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight_profile");
          final int _cursorIndexOfKarmaBoost = CursorUtil.getColumnIndexOrThrow(_cursor, "karma_boost");
          final int _cursorIndexOfChatsHighlighted = CursorUtil.getColumnIndexOrThrow(_cursor, "chats_highlight");
          final int _cursorIndexOfHideOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_online");
          final int _cursorIndexOfVipExpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_exp_date");
          final VipSettingsData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final boolean _tmpHighlightProfile;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHighlightProfile);
            _tmpHighlightProfile = _tmp != 0;
            final boolean _tmpKarmaBoost;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfKarmaBoost);
            _tmpKarmaBoost = _tmp_1 != 0;
            final boolean _tmpChatsHighlighted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChatsHighlighted);
            _tmpChatsHighlighted = _tmp_2 != 0;
            final boolean _tmpHideOnlineStatus;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHideOnlineStatus);
            _tmpHideOnlineStatus = _tmp_3 != 0;
            final String _tmpVipExpDate;
            _tmpVipExpDate = _cursor.getString(_cursorIndexOfVipExpDate);
            _result = new VipSettingsData(_tmpUserId,_tmpHighlightProfile,_tmpKarmaBoost,_tmpChatsHighlighted,_tmpHideOnlineStatus,_tmpVipExpDate);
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
}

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
import anti.chat.antichatv2.data.model.PurchaseData;
import anti.chat.antichatv2.domain.model.PurchaseType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table purchases, written as Room 2.4 generates it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDao extends FriendDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PurchaseData> __insertionAdapterOfPurchaseData;

  private final EntityInsertionAdapter<PurchaseData> __insertionAdapterOfPurchaseData_1;

  private final EntityDeletionOrUpdateAdapter<PurchaseData> __deletionAdapterOfPurchaseData;

  private final EntityDeletionOrUpdateAdapter<PurchaseData> __updateAdapterOfPurchaseData;

  private final Converters __converters = new Converters();

  public PurchaseDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchaseData = new EntityInsertionAdapter<PurchaseData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `purchases` (`token`,`user_id`,`is_consumed`,`is_confirmed`,`order_id`,`package_name`,`sku`,`time`,`type`,`price_string`,`price_micros`,`currency_name`,`original_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PurchaseData entity) {
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPurchaseToken());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        final int _tmp = entity.isConsumed() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.isConfirmed() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (entity.getOrderId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOrderId());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPackageName());
        }
        if (entity.getSku() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSku());
        }
        statement.bindLong(8, entity.getPurchaseTime());
        final String _tmp_2 = __converters.fromChatMode(entity.getType());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        if (entity.getPriceString() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPriceString());
        }
        statement.bindLong(11, entity.getPriceMicros());
        if (entity.getCurrencyName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCurrencyName());
        }
        if (entity.getOriginalJSON() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOriginalJSON());
        }
      }
    };
    this.__insertionAdapterOfPurchaseData_1 = new EntityInsertionAdapter<PurchaseData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `purchases` (`token`,`user_id`,`is_consumed`,`is_confirmed`,`order_id`,`package_name`,`sku`,`time`,`type`,`price_string`,`price_micros`,`currency_name`,`original_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PurchaseData entity) {
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPurchaseToken());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        final int _tmp = entity.isConsumed() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.isConfirmed() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (entity.getOrderId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOrderId());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPackageName());
        }
        if (entity.getSku() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSku());
        }
        statement.bindLong(8, entity.getPurchaseTime());
        final String _tmp_2 = __converters.fromChatMode(entity.getType());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        if (entity.getPriceString() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPriceString());
        }
        statement.bindLong(11, entity.getPriceMicros());
        if (entity.getCurrencyName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCurrencyName());
        }
        if (entity.getOriginalJSON() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOriginalJSON());
        }
      }
    };
    this.__deletionAdapterOfPurchaseData = new EntityDeletionOrUpdateAdapter<PurchaseData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `purchases` WHERE `token` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PurchaseData entity) {
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPurchaseToken());
        }
      }
    };
    this.__updateAdapterOfPurchaseData = new EntityDeletionOrUpdateAdapter<PurchaseData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `purchases` SET `token` = ?,`user_id` = ?,`is_consumed` = ?,`is_confirmed` = ?,`order_id` = ?,`package_name` = ?,`sku` = ?,`time` = ?,`type` = ?,`price_string` = ?,`price_micros` = ?,`currency_name` = ?,`original_json` = ? WHERE `token` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PurchaseData entity) {
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPurchaseToken());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        final int _tmp = entity.isConsumed() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.isConfirmed() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (entity.getOrderId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOrderId());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPackageName());
        }
        if (entity.getSku() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSku());
        }
        statement.bindLong(8, entity.getPurchaseTime());
        final String _tmp_2 = __converters.fromChatMode(entity.getType());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        if (entity.getPriceString() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPriceString());
        }
        statement.bindLong(11, entity.getPriceMicros());
        if (entity.getCurrencyName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCurrencyName());
        }
        if (entity.getOriginalJSON() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOriginalJSON());
        }
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getPurchaseToken());
        }
      }
    };
  }

  @Override
  public long insertAndGetId(final PurchaseData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPurchaseData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends PurchaseData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPurchaseData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PurchaseData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPurchaseData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PurchaseData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfPurchaseData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends PurchaseData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPurchaseData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PurchaseData> loadFriends(final String userId) {
    final String _sql = "SELECT * FROM purchases WHERE user_id = ?";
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
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_consumed");
      final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_confirmed");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPriceString = CursorUtil.getColumnIndexOrThrow(_cursor, "price_string");
      final int _cursorIndexOfPriceMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_micros");
      final int _cursorIndexOfCurrencyName = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_name");
      final int _cursorIndexOfOriginalJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "original_json");
      final List<PurchaseData> _result = new ArrayList<PurchaseData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PurchaseData _item;
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final boolean _tmpConsumed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConsumed);
        _tmpConsumed = _tmp != 0;
        final boolean _tmpConfirmed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConfirmed);
        _tmpConfirmed = _tmp_1 != 0;
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        final PurchaseType _tmpType;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __converters.toChatMode(_tmp_2);
        final String _tmpPriceString;
        _tmpPriceString = _cursor.getString(_cursorIndexOfPriceString);
        final long _tmpPriceMicros;
        _tmpPriceMicros = _cursor.getLong(_cursorIndexOfPriceMicros);
        final String _tmpCurrencyName;
        _tmpCurrencyName = _cursor.getString(_cursorIndexOfCurrencyName);
        final String _tmpOriginalJSON;
        _tmpOriginalJSON = _cursor.getString(_cursorIndexOfOriginalJSON);
        _item = new PurchaseData(_tmpPurchaseToken,_tmpUserId,_tmpConsumed,_tmpConfirmed,_tmpOrderId,_tmpPackageName,_tmpSku,_tmpPurchaseTime,_tmpType,_tmpPriceString,_tmpPriceMicros,_tmpCurrencyName,_tmpOriginalJSON);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<PurchaseData> observeFriend(final String token, final String userId) {
    final String _sql = "SELECT * FROM purchases WHERE token = ? AND user_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"purchases"}, new Callable<PurchaseData>() {
      @Override
      public PurchaseData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_consumed");
          final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_confirmed");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPriceString = CursorUtil.getColumnIndexOrThrow(_cursor, "price_string");
          final int _cursorIndexOfPriceMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_micros");
          final int _cursorIndexOfCurrencyName = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_name");
          final int _cursorIndexOfOriginalJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "original_json");
          final PurchaseData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpPurchaseToken;
            _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final boolean _tmpConsumed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfConsumed);
            _tmpConsumed = _tmp != 0;
            final boolean _tmpConfirmed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfConfirmed);
            _tmpConfirmed = _tmp_1 != 0;
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final long _tmpPurchaseTime;
            _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final PurchaseType _tmpType;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfType);
            _tmpType = __converters.toChatMode(_tmp_2);
            final String _tmpPriceString;
            _tmpPriceString = _cursor.getString(_cursorIndexOfPriceString);
            final long _tmpPriceMicros;
            _tmpPriceMicros = _cursor.getLong(_cursorIndexOfPriceMicros);
            final String _tmpCurrencyName;
            _tmpCurrencyName = _cursor.getString(_cursorIndexOfCurrencyName);
            final String _tmpOriginalJSON;
            _tmpOriginalJSON = _cursor.getString(_cursorIndexOfOriginalJSON);
            _result = new PurchaseData(_tmpPurchaseToken,_tmpUserId,_tmpConsumed,_tmpConfirmed,_tmpOrderId,_tmpPackageName,_tmpSku,_tmpPurchaseTime,_tmpType,_tmpPriceString,_tmpPriceMicros,_tmpCurrencyName,_tmpOriginalJSON);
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

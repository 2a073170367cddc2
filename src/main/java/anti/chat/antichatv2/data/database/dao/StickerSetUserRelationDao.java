package anti.chat.antichatv2.data.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.model.StickerSetUserData;

import java.util.List;

/**
 * Room DAO over table sticker_set_user_relation, written as Room 2.4 generates it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StickerSetUserRelationDao extends ReportDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StickerSetUserData> __insertionAdapterOfStickerSetUserData;

  private final EntityInsertionAdapter<StickerSetUserData> __insertionAdapterOfStickerSetUserData_1;

  private final EntityDeletionOrUpdateAdapter<StickerSetUserData> __deletionAdapterOfStickerSetUserData;

  private final EntityDeletionOrUpdateAdapter<StickerSetUserData> __updateAdapterOfStickerSetUserData;

  public StickerSetUserRelationDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickerSetUserData = new EntityInsertionAdapter<StickerSetUserData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `sticker_set_user_relation` (`user_id`,`sticker_set_id`,`is_purchased`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final StickerSetUserData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getStickerSetId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStickerSetId());
        }
        final int _tmp = entity.isPurchased() ? 1 : 0;
        statement.bindLong(3, _tmp);
      }
    };
    this.__insertionAdapterOfStickerSetUserData_1 = new EntityInsertionAdapter<StickerSetUserData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `sticker_set_user_relation` (`user_id`,`sticker_set_id`,`is_purchased`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final StickerSetUserData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getStickerSetId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStickerSetId());
        }
        final int _tmp = entity.isPurchased() ? 1 : 0;
        statement.bindLong(3, _tmp);
      }
    };
    this.__deletionAdapterOfStickerSetUserData = new EntityDeletionOrUpdateAdapter<StickerSetUserData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `sticker_set_user_relation` WHERE `user_id` = ? AND `sticker_set_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final StickerSetUserData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getStickerSetId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStickerSetId());
        }
      }
    };
    this.__updateAdapterOfStickerSetUserData = new EntityDeletionOrUpdateAdapter<StickerSetUserData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `sticker_set_user_relation` SET `user_id` = ?,`sticker_set_id` = ?,`is_purchased` = ? WHERE `user_id` = ? AND `sticker_set_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final StickerSetUserData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getStickerSetId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStickerSetId());
        }
        final int _tmp = entity.isPurchased() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
        if (entity.getStickerSetId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStickerSetId());
        }
      }
    };
  }

  @Override
  public long insertAndGetId(final StickerSetUserData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStickerSetUserData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends StickerSetUserData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStickerSetUserData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final StickerSetUserData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStickerSetUserData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final StickerSetUserData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfStickerSetUserData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends StickerSetUserData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfStickerSetUserData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

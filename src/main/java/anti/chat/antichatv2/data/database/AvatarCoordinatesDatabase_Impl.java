package anti.chat.antichatv2.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import anti.chat.antichatv2.data.database.dao.AvatarCoordinatesDao;
import anti.chat.antichatv2.data.database.dao.CoordinateDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AvatarCoordinatesDatabase_Impl extends AvatarCoordinatesDatabase {
  private volatile AvatarCoordinatesDao avatarInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The composite primary key allows one row per avatar_name and accessory_name pair. Only
        // the three rotation columns accept NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `avatar_accessory_coordinates` (`avatar_name` TEXT NOT NULL, `accessory_name` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `w` REAL NOT NULL, `h` REAL NOT NULL, `z` REAL NOT NULL, `rotation_degrees` REAL, `rotation_x` REAL, `rotation_y` REAL, PRIMARY KEY(`avatar_name`, `accessory_name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed to the helper below. Change both together
        // with the schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a43d1419c4417e6de770042db93a386a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the table, then calls onDestructiveMigration(db) on each callback. A null callback
        // list is skipped.
        db.execSQL("DROP TABLE IF EXISTS `avatar_accessory_coordinates`");
        if (AvatarCoordinatesDatabase_Impl.this.mCallbacks != null) {
          int size = AvatarCoordinatesDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            AvatarCoordinatesDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (AvatarCoordinatesDatabase_Impl.this.mCallbacks != null) {
          int size = AvatarCoordinatesDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            AvatarCoordinatesDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // db is stored in mDatabase before the invalidation tracker and the callbacks run.
        AvatarCoordinatesDatabase_Impl.this.mDatabase = db;
        AvatarCoordinatesDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AvatarCoordinatesDatabase_Impl.this.mCallbacks != null) {
          int size = AvatarCoordinatesDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            AvatarCoordinatesDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The expected columns must mirror the CREATE TABLE above: the same names and types, true
        // for NOT NULL, and key positions 1 and 2 for avatar_name and accessory_name. Any
        // difference makes this check return false.
        final HashMap<String, TableInfo.Column> _columnsAvatarAccessoryCoordinates = new HashMap<String, TableInfo.Column>(10);
        _columnsAvatarAccessoryCoordinates.put("avatar_name", new TableInfo.Column("avatar_name", "TEXT", true, 1, null, 1));
        _columnsAvatarAccessoryCoordinates.put("accessory_name", new TableInfo.Column("accessory_name", "TEXT", true, 2, null, 1));
        _columnsAvatarAccessoryCoordinates.put("x", new TableInfo.Column("x", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("y", new TableInfo.Column("y", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("w", new TableInfo.Column("w", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("h", new TableInfo.Column("h", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("z", new TableInfo.Column("z", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("rotation_degrees", new TableInfo.Column("rotation_degrees", "REAL", false, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("rotation_x", new TableInfo.Column("rotation_x", "REAL", false, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("rotation_y", new TableInfo.Column("rotation_y", "REAL", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAvatarAccessoryCoordinates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAvatarAccessoryCoordinates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAvatarAccessoryCoordinates = new TableInfo("avatar_accessory_coordinates", _columnsAvatarAccessoryCoordinates, _foreignKeysAvatarAccessoryCoordinates, _indicesAvatarAccessoryCoordinates);
        final TableInfo _existingAvatarAccessoryCoordinates = TableInfo.read(db, "avatar_accessory_coordinates");
        // On mismatch it returns false with both the expected and the found table descriptions.
        if (! _infoAvatarAccessoryCoordinates.equals(_existingAvatarAccessoryCoordinates)) {
          return new RoomOpenHelper.ValidationResult(false, "avatar_accessory_coordinates(anti.chat.antichatv2.data.entitiy.AvatarInfoData).\n"
                  + " Expected:\n" + _infoAvatarAccessoryCoordinates + "\n"
                  + " Found:\n" + _existingAvatarAccessoryCoordinates);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "a43d1419c4417e6de770042db93a386a", "8054e973fede31592bf5e9687ed70c3c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(openHelper).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `avatar_accessory_coordinates`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views. Only avatar_accessory_coordinates is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, 
        "avatar_accessory_coordinates");
  }

  @Override
  public AvatarCoordinatesDao coordinatesDao() {
    // Double-checked lazy creation. The volatile field lets the unlocked read see a fully built
    // dao, and the lock makes sure only one CoordinateDao is created.
    if (avatarInfoDao != null) {
      return avatarInfoDao;
    } else {
      synchronized(this) {
        if(avatarInfoDao == null) {
          avatarInfoDao = new CoordinateDao(this);
        }
        return avatarInfoDao;
      }
    }
  }
}

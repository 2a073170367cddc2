package anti.chat.antichatv2.data.database;

import androidx.room.b.f;
import androidx.room.i;
import androidx.room.n;

import anti.chat.antichatv2.data.database.dao.AvatarCoordinatesDao;
import anti.chat.antichatv2.data.database.dao.CoordinateDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AvatarCoordinatesDatabase_Impl extends AvatarCoordinatesDatabase {
  private volatile AvatarCoordinatesDao avatarInfoDao;

  @Override
  protected androidx.i.a.c_2 b(androidx.room.c_2 config) {
    final n openHelper = new n(config, new n.a_2(3) {
      @Override
      public void b(androidx.i.a.b_2 db) {
        // The composite primary key allows one row per avatar_name and accessory_name pair. Only
        // the three rotation columns accept NULL.
        db.c("CREATE TABLE IF NOT EXISTS `avatar_accessory_coordinates` (`avatar_name` TEXT NOT NULL, `accessory_name` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `w` REAL NOT NULL, `h` REAL NOT NULL, `z` REAL NOT NULL, `rotation_degrees` REAL, `rotation_x` REAL, `rotation_y` REAL, PRIMARY KEY(`avatar_name`, `accessory_name`))");
        db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed to the helper below. Change both together
        // with the schema.
        db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a43d1419c4417e6de770042db93a386a')");
      }

      @Override
      public void a(androidx.i.a.b_2 db) {
        // Drops the table, then calls c(db) on each callback. A null c list is skipped.
        db.c("DROP TABLE IF EXISTS `avatar_accessory_coordinates`");
        if (AvatarCoordinatesDatabase_Impl.this.c != null) {
          int size = AvatarCoordinatesDatabase_Impl.this.c.size();
          for (int i = 0; i < size; i++) {
            AvatarCoordinatesDatabase_Impl.this.c.get(i).c(db);
          }
        }
      }

      @Override
      protected void d(androidx.i.a.b_2 db) {
        if (AvatarCoordinatesDatabase_Impl.this.c != null) {
          int size = AvatarCoordinatesDatabase_Impl.this.c.size();
          for (int i = 0; i < size; i++) {
            AvatarCoordinatesDatabase_Impl.this.c.get(i).a(db);
          }
        }
      }

      @Override
      public void c(androidx.i.a.b_2 db) {
        // db is stored in field a before a(db) and the callbacks run.
        AvatarCoordinatesDatabase_Impl.this.a = db;
        AvatarCoordinatesDatabase_Impl.this.a(db);
        if (AvatarCoordinatesDatabase_Impl.this.c != null) {
          int size = AvatarCoordinatesDatabase_Impl.this.c.size();
          for (int i = 0; i < size; i++) {
            AvatarCoordinatesDatabase_Impl.this.c.get(i).b(db);
          }
        }
      }

      @Override
      public void g(androidx.i.a.b_2 db) {
        androidx.room.b.c_2.a(db);
      }

      @Override
      protected n.b_2 f(androidx.i.a.b_2 db) {
        // The expected columns must mirror the CREATE TABLE above: the same names and types, true
        // for NOT NULL, and key positions 1 and 2 for avatar_name and accessory_name. Any
        // difference makes this check return false.
        final HashMap<String, f.a_2> _columnsAvatarAccessoryCoordinates = new HashMap<String, f.a_2>(10);
        _columnsAvatarAccessoryCoordinates.put("avatar_name", new f.a_2("avatar_name", "TEXT", true, 1, null, 1));
        _columnsAvatarAccessoryCoordinates.put("accessory_name", new f.a_2("accessory_name", "TEXT", true, 2, null, 1));
        _columnsAvatarAccessoryCoordinates.put("x", new f.a_2("x", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("y", new f.a_2("y", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("w", new f.a_2("w", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("h", new f.a_2("h", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("z", new f.a_2("z", "REAL", true, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("rotation_degrees", new f.a_2("rotation_degrees", "REAL", false, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("rotation_x", new f.a_2("rotation_x", "REAL", false, 0, null, 1));
        _columnsAvatarAccessoryCoordinates.put("rotation_y", new f.a_2("rotation_y", "REAL", false, 0, null, 1));
        final HashSet<f.b_2> _foreignKeysAvatarAccessoryCoordinates = new HashSet<f.b_2>(0);
        final HashSet<f.d_2> _indicesAvatarAccessoryCoordinates = new HashSet<f.d_2>(0);
        final f _infoAvatarAccessoryCoordinates = new f("avatar_accessory_coordinates", _columnsAvatarAccessoryCoordinates, _foreignKeysAvatarAccessoryCoordinates, _indicesAvatarAccessoryCoordinates);
        final f _existingAvatarAccessoryCoordinates = f.a(db, "avatar_accessory_coordinates");
        // On mismatch it returns false with both the expected and the found table descriptions.
        if (! _infoAvatarAccessoryCoordinates.equals(_existingAvatarAccessoryCoordinates)) {
          return new n.b_2(false, "avatar_accessory_coordinates(anti.chat.antichatv2.data.entitiy.AvatarInfoData).\n"
                  + " Expected:\n" + _infoAvatarAccessoryCoordinates + "\n"
                  + " Found:\n" + _existingAvatarAccessoryCoordinates);
        }
        return new n.b_2(true, null);
      }

      @Override
      public void h(androidx.i.a.b_2 db) {
      }
    }, "a43d1419c4417e6de770042db93a386a", "8054e973fede31592bf5e9687ed70c3c");
    final androidx.i.a.c_2.b_2 _sqliteConfig = androidx.i.a.c_2.b_2.a(config.b)
        .a(config.c).a(openHelper).a();
    final androidx.i.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected i d() {
    // No shadow tables or views. Only avatar_accessory_coordinates is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new i(this, _shadowTablesMap, _viewTables, 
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

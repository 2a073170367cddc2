/*
 * Maps profile records to and from the SQLite `profile` table through Room, flattening each
 * ProfileData into 18 columns: plain fields, converter-encoded enums and lists, and two embedded
 * groups for avatar and artifacts. Writes go through four entity adapters and two reusable karma
 * statements, all built once in the constructor, and each write method runs inside its own
 * transaction that commits only if the statement finishes without throwing. Reads bind one or more
 * ids, run `select *`, and rebuild ProfileData objects column by column with the same Converters
 * instance the writers use. observeStatus wraps the single-row read in a Flow that reruns when the
 * profile table changes, while every other method blocks the calling thread.
 */
package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import anti.chat.antichatv2.data.model.ArtifactsData;
import anti.chat.antichatv2.data.model.AvatarData;
import anti.chat.antichatv2.data.model.ProfileData;
import anti.chat.antichatv2.domain.model.Gender;
import anti.chat.antichatv2.domain.model.GiftType;
import anti.chat.antichatv2.domain.model.PresenceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Concrete StatusDao whose six statement holders are created once per instance and shared by every
 * call on it, so the binding order defined in the constructor governs all writes made through this
 * object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDaoImpl extends StatusDao {
  // The single database every transaction, cursor and statement in this class is opened against.
  private final RoomDatabase database;

  // Plain insert whose SQL uses OR FAIL, so a constraint conflict such as a duplicate key throws
  // instead of replacing the stored row.
  private final EntityInsertionAdapter<ProfileData> insertionAdapter;

  // Insert whose SQL uses OR IGNORE, so a row that breaks a constraint is skipped silently and the
  // rest of the batch still goes in.
  private final EntityInsertionAdapter<ProfileData> insertOrIgnoreAdapter;

  // Deletes by id alone; every other field of the passed entity is bound nowhere and has no effect
  // on which row goes.
  private final EntityDeletionOrUpdateAdapter<ProfileData> deletionAdapter;

  // Rewrites all 18 columns of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<ProfileData> updateAdapter;

  // Adds a bound amount to one row's karma; updateStatus is the method that runs it.
  private final SharedSQLiteStatement increaseKarmaQuery;

  // Subtracts a bound amount from one row's karma; saveStatus is the method that runs it.
  private final SharedSQLiteStatement decreaseKarmaQuery;

  // One converter object serves both the bind code in the adapters and the cursor-reading code, so
  // writes and reads use encodings from the same instance.
  private final Converters __converters = new Converters();

  // Only creates the statement holders; no SQL runs here, because each holder compiles its query
  // the first time it is used.
  public ProfileDaoImpl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    // Binds parameters 1 to 18 in exactly the column order listed in createQuery below; adding or
    // moving a column means changing both the index here and that list, and the same in the other
    // three adapters.
    this.insertionAdapter = new EntityInsertionAdapter<ProfileData>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProfileData entity) {
        // A null id is bound as SQL NULL rather than throwing; whether the row is then accepted
        // depends on the table schema.
        if (entity.getObjectId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getObjectId());
        }
        statement.bindLong(2, entity.getAge());
        if (entity.getProfileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProfileName());
        }
        // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
        final int _tmp;
        _tmp = entity.isAdmin() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getKarma());
        final String _tmp_1;
        // Gender is stored as the converter's text; when the converter returns null, the column
        // gets NULL.
        _tmp_1 = __converters.fromGender(entity.getGender());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        statement.bindLong(7, entity.getMinKarma());
        final int _tmp_2;
        _tmp_2 = entity.isVip() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.getShowOnline() ? 1 : 0;
        statement.bindLong(9, _tmp_3);
        final String _tmp_4;
        _tmp_4 = __converters.fromPresenceStatus(entity.getActivity());
        if (_tmp_4 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_4);
        }
        final String _tmp_5;
        // The whole gift-type list is stored as one string in a single column, not as separate
        // rows.
        _tmp_5 = __converters.fromGiftTypeList(entity.getKarmaWallArtifactList());
        if (_tmp_5 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_5);
        }
        // The avatar is embedded in columns 12 to 14. A null avatar writes NULL into all three,
        // which the readers turn back into a null avatar; for example number 3 and blessed true
        // store 3 and 1 plus the converter's accessories string.
        final AvatarData _tmpAvatar = entity.getAvatar();
        if (_tmpAvatar != null) {
          statement.bindLong(12, _tmpAvatar.getAvatarNumber());
          final int _tmp_6;
          _tmp_6 = _tmpAvatar.getBlessed() ? 1 : 0;
          statement.bindLong(13, _tmp_6);
          final String _tmp_7;
          _tmp_7 = __converters.stringListToString(_tmpAvatar.getAccessories());
          if (_tmp_7 == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmp_7);
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
        }
        // Artifacts occupy columns 15 to 18. A null ArtifactsData writes four NULLs, whereas one
        // with all counts zero writes four zeros and reads back as a non-null object, so the two
        // cases stay distinct.
        final ArtifactsData _tmpArtifacts = entity.getArtifacts();
        if (_tmpArtifacts != null) {
          statement.bindLong(15, _tmpArtifacts.getRoses());
          statement.bindLong(16, _tmpArtifacts.getTeddies());
          statement.bindLong(17, _tmpArtifacts.getHearts());
          statement.bindLong(18, _tmpArtifacts.getDiamonds());
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // Eighteen placeholders match the eighteen binds above. On a conflict OR FAIL makes the
        // statement throw, and insertAndGetId then never reaches setTransactionSuccessful, so its
        // transaction rolls back.
        return "INSERT OR FAIL INTO `profile` (`id`,`age`,`profile_name`,`is_admin`,`karma`,`gender`,`min_karma`,`is_vip`,`show_online`,`activity`,`karma_wall_artifact_list`,`avatar_number`,`avatar_blessed`,`avatar_accessories`,`artifacts_roses`,`artifacts_teddies`,`artifacts_hearts`,`artifacts_diamonds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds exactly like insertionAdapter; only the conflict clause in createQuery differs, so an
    // edit to either binding has to be mirrored in the other and in updateAdapter.
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter<ProfileData>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProfileData entity) {
        if (entity.getObjectId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getObjectId());
        }
        statement.bindLong(2, entity.getAge());
        if (entity.getProfileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProfileName());
        }
        final int _tmp;
        _tmp = entity.isAdmin() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getKarma());
        final String _tmp_1;
        _tmp_1 = __converters.fromGender(entity.getGender());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        statement.bindLong(7, entity.getMinKarma());
        final int _tmp_2;
        _tmp_2 = entity.isVip() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.getShowOnline() ? 1 : 0;
        statement.bindLong(9, _tmp_3);
        final String _tmp_4;
        _tmp_4 = __converters.fromPresenceStatus(entity.getActivity());
        if (_tmp_4 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __converters.fromGiftTypeList(entity.getKarmaWallArtifactList());
        if (_tmp_5 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_5);
        }
        final AvatarData _tmpAvatar = entity.getAvatar();
        if (_tmpAvatar != null) {
          statement.bindLong(12, _tmpAvatar.getAvatarNumber());
          final int _tmp_6;
          _tmp_6 = _tmpAvatar.getBlessed() ? 1 : 0;
          statement.bindLong(13, _tmp_6);
          final String _tmp_7;
          _tmp_7 = __converters.stringListToString(_tmpAvatar.getAccessories());
          if (_tmp_7 == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmp_7);
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
        }
        final ArtifactsData _tmpArtifacts = entity.getArtifacts();
        if (_tmpArtifacts != null) {
          statement.bindLong(15, _tmpArtifacts.getRoses());
          statement.bindLong(16, _tmpArtifacts.getTeddies());
          statement.bindLong(17, _tmpArtifacts.getHearts());
          statement.bindLong(18, _tmpArtifacts.getDiamonds());
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // With OR IGNORE a conflicting row is dropped without an exception, so insertAll gives no
        // signal about which rows were actually stored.
        return "INSERT OR IGNORE INTO `profile` (`id`,`age`,`profile_name`,`is_admin`,`karma`,`gender`,`min_karma`,`is_vip`,`show_online`,`activity`,`karma_wall_artifact_list`,`avatar_number`,`avatar_blessed`,`avatar_accessories`,`artifacts_roses`,`artifacts_teddies`,`artifacts_hearts`,`artifacts_diamonds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds only parameter 1, the id used in the WHERE clause.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ProfileData>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProfileData entity) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such a delete removes
        // nothing.
        if (entity.getObjectId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getObjectId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `profile` WHERE `id` = ?";
      }
    };
    // Binds 19 parameters: 1 to 18 are the SET values in the same order the inserts use, and 19 is
    // the id that picks the row.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ProfileData>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProfileData entity) {
        if (entity.getObjectId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getObjectId());
        }
        statement.bindLong(2, entity.getAge());
        if (entity.getProfileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProfileName());
        }
        final int _tmp;
        _tmp = entity.isAdmin() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getKarma());
        final String _tmp_1;
        _tmp_1 = __converters.fromGender(entity.getGender());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        statement.bindLong(7, entity.getMinKarma());
        final int _tmp_2;
        _tmp_2 = entity.isVip() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.getShowOnline() ? 1 : 0;
        statement.bindLong(9, _tmp_3);
        final String _tmp_4;
        _tmp_4 = __converters.fromPresenceStatus(entity.getActivity());
        if (_tmp_4 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __converters.fromGiftTypeList(entity.getKarmaWallArtifactList());
        if (_tmp_5 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_5);
        }
        final AvatarData _tmpAvatar = entity.getAvatar();
        if (_tmpAvatar != null) {
          statement.bindLong(12, _tmpAvatar.getAvatarNumber());
          final int _tmp_6;
          _tmp_6 = _tmpAvatar.getBlessed() ? 1 : 0;
          statement.bindLong(13, _tmp_6);
          final String _tmp_7;
          _tmp_7 = __converters.stringListToString(_tmpAvatar.getAccessories());
          if (_tmp_7 == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmp_7);
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
        }
        final ArtifactsData _tmpArtifacts = entity.getArtifacts();
        if (_tmpArtifacts != null) {
          statement.bindLong(15, _tmpArtifacts.getRoses());
          statement.bindLong(16, _tmpArtifacts.getTeddies());
          statement.bindLong(17, _tmpArtifacts.getHearts());
          statement.bindLong(18, _tmpArtifacts.getDiamonds());
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
        // Parameter 19 repeats the entity's id for the WHERE clause; since SET writes that same id
        // into column 1, the row keeps its key. A profile never stored under this id updates
        // nothing.
        if (entity.getObjectId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getObjectId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR FAIL here means a constraint conflict caused by the new values makes the update
        // throw.
        return "UPDATE OR FAIL `profile` SET `id` = ?,`age` = ?,`profile_name` = ?,`is_admin` = ?,`karma` = ?,`gender` = ?,`min_karma` = ?,`is_vip` = ?,`show_online` = ?,`activity` = ?,`karma_wall_artifact_list` = ?,`avatar_number` = ?,`avatar_blessed` = ?,`avatar_accessories` = ?,`artifacts_roses` = ?,`artifacts_teddies` = ?,`artifacts_hearts` = ?,`artifacts_diamonds` = ? WHERE `id` = ?";
      }
    };
    // A shared statement is compiled once and handed out by acquire; each acquire must be matched
    // by release, which both karma methods do in their finally blocks.
    this.increaseKarmaQuery = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter 1 is the amount and parameter 2 the id. For example, stored karma 10 with
        // amount 5 becomes 15, and a negative amount lowers it; the newlines and spaces in the
        // text do not change the SQL.
        final String _query = "\n"
                + "    update profile\n"
                + "    set karma = karma + ?\n"
                + "    where id = ?\n"
                + "    ";
        return _query;
      }
    };
    // Same shape as the increase statement but with subtraction: karma 10 with amount 5 becomes 5,
    // and because the SQL has no floor, karma 3 with amount 5 becomes -2.
    this.decreaseKarmaQuery = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "    update profile\n"
                + "    set karma = karma - ?\n"
                + "    where id = ?\n"
                + "    ";
        return _query;
      }
    };
  }

  // Returns the SQLite rowid of the new row, not the string id; the insert runs in its own
  // transaction, which is rolled back if the insert throws.
  @Override
  public long insertAndGetId(final ProfileData profile) {
    // Blocking write: the assertion throws if this thread is inside a coroutine-based Room
    // transaction, where a blocking call must not be made.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // setTransactionSuccessful is reached only after a successful insert, so a thrown conflict
      // leaves the transaction to roll back in finally.
      final long _result = this.insertionAdapter.insertAndReturnId(profile);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Inserts the whole list inside one transaction: conflicting rows are skipped by OR IGNORE,
  // while any other exception rolls back every row of the batch. An empty list commits a
  // transaction that changed nothing.
  @Override
  public void insertAll(final List<? extends ProfileData> profileList) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertOrIgnoreAdapter.insert(profileList);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Removes the row whose id matches the profile's id in its own transaction; a missing row is not
  // an error.
  @Override
  public void delete(final ProfileData profile) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.deletionAdapter.handle(profile);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns the row count the UPDATE reports, which is 0 when no row has the profile's id; _total
  // starts at 0 and gains only the adapter's count.
  @Override
  public int update(final ProfileData profile) {
    this.database.assertNotSuspendingTransaction();
    int _total = 0;
    this.database.beginTransaction();
    try {
      _total += this.updateAdapter.handle(profile);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  // Updates each profile in turn within one transaction. Per-row counts are discarded, so ids with
  // no stored row are skipped silently, and a failure partway through rolls back the updates
  // already made in the batch.
  @Override
  public void updateAll(final List<? extends ProfileData> profileList) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handleMultiple reuses the single compiled update statement, rebinding it for each list
      // element.
      this.updateAdapter.handleMultiple(profileList);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Adds karma to the row with userId using the increase statement. With no matching row, or with
  // a null userId, the update touches nothing and raises no error.
  @Override
  public void updateStatus(final String userId, final int karma) {
    this.database.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction begins; binding only fills the statement and
    // touches no table.
    final SupportSQLiteStatement _stmt = this.increaseKarmaQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, karma);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // The update gets its own transaction, which commits only if executeUpdateDelete returns
    // normally.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Release happens in finally after endTransaction, so the shared statement is returned even
      // when the update throws.
      this.increaseKarmaQuery.release(_stmt);
    }
  }

  // Subtracts karma from the row with userId using the decrease statement, following the same
  // acquire, bind, transaction and release order as updateStatus; for example, karma 7 with amount
  // 2 becomes 5.
  @Override
  public void saveStatus(final String userId, final int karma) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.decreaseKarmaQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, karma);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.decreaseKarmaQuery.release(_stmt);
    }
  }

  // Returns a Flow that runs the single-row lookup when collected and again whenever the profile
  // table is marked changed, emitting the current row or null. No query runs when this method is
  // called, which is why it has no blocking assertion.
  @Override
  public Flow<ProfileData> observeStatus(final String userId) {
    final String _sql = "select * from profile where id = ?";
    // This query object is bound once here and reused by every rerun of the callable below, so it
    // cannot be released after a single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The false flag means each read runs outside a transaction. Because only the table name is
    // tracked, a write to any profile row, even with another id, reruns the query and may emit
    // again.
    return CoroutinesRoom.createFlow(this.database, false, new String[] {"profile"}, new Callable<ProfileData>() {
      @Override
      @Nullable
      public ProfileData call() throws Exception {
        // Every rerun opens a fresh cursor and closes it in finally, so an exception while mapping
        // does not leak the cursor.
        final Cursor _cursor = DBUtil.query(ProfileDaoImpl.this.database, _statement, false, null);
        try {
          // Column indices are looked up by name, and a missing column throws, so `select *` has
          // to return every column the mapping below reads.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_name");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
          final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfMinKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "min_karma");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfShowOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "show_online");
          final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
          final int _cursorIndexOfKarmaWallArtifactList = CursorUtil.getColumnIndexOrThrow(_cursor, "karma_wall_artifact_list");
          final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_number");
          final int _cursorIndexOfAvatarBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_blessed");
          final int _cursorIndexOfAvatarAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_accessories");
          final int _cursorIndexOfArtifactsRoses = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_roses");
          final int _cursorIndexOfArtifactsTeddies = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_teddies");
          final int _cursorIndexOfArtifactsHearts = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_hearts");
          final int _cursorIndexOfArtifactsDiamonds = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_diamonds");
          final ProfileData _result;
          // Only the first row is mapped; when nothing matches, null is emitted, so collectors
          // have to handle null values.
          if (_cursor.moveToFirst()) {
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final String _tmpProfileName;
            _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
            final boolean _tmpIsAdmin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
            _tmpIsAdmin = _tmp != 0;
            final int _tmpKarma;
            _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
            final Gender _tmpGender;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfGender);
            _tmpGender = __converters.toGender(_tmp_1);
            final int _tmpMinKarma;
            _tmpMinKarma = _cursor.getInt(_cursorIndexOfMinKarma);
            final boolean _tmpIsVip;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsVip);
            _tmpIsVip = _tmp_2 != 0;
            final boolean _tmpShowOnline;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShowOnline);
            _tmpShowOnline = _tmp_3 != 0;
            final PresenceStatus _tmpActivity;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfActivity);
            _tmpActivity = __converters.toPresenceStatus(_tmp_4);
            final List<GiftType> _tmpKarmaWallArtifactList;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfKarmaWallArtifactList);
            _tmpKarmaWallArtifactList = __converters.toGiftTypeList(_tmp_5);
            final AvatarData _tmpAvatar;
            // The avatar is null only when all three of its columns are NULL; if any one of them
            // holds a value, an AvatarData is still built from the three columns.
            if (_cursor.isNull(_cursorIndexOfAvatarNumber) && _cursor.isNull(_cursorIndexOfAvatarBlessed) && _cursor.isNull(_cursorIndexOfAvatarAccessories)) {
              _tmpAvatar = null;
            } else {
              final int _tmpAvatarNumber;
              _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
              final boolean _tmpAvatarBlessed;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfAvatarBlessed);
              _tmpAvatarBlessed = _tmp_6 != 0;
              final List<String> _tmpAvatarAccessories;
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfAvatarAccessories);
              _tmpAvatarAccessories = __converters.stringToStringList(_tmp_7);
              _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpAvatarBlessed,_tmpAvatarAccessories);
            }
            final ArtifactsData _tmpArtifacts;
            // Artifacts become null only when all four count columns are NULL, so four stored
            // zeros still yield an ArtifactsData with zero counts.
            if (_cursor.isNull(_cursorIndexOfArtifactsRoses) && _cursor.isNull(_cursorIndexOfArtifactsTeddies) && _cursor.isNull(_cursorIndexOfArtifactsHearts) && _cursor.isNull(_cursorIndexOfArtifactsDiamonds)) {
              _tmpArtifacts = null;
            } else {
              final int _tmpRoses;
              _tmpRoses = _cursor.getInt(_cursorIndexOfArtifactsRoses);
              final int _tmpTeddies;
              _tmpTeddies = _cursor.getInt(_cursorIndexOfArtifactsTeddies);
              final int _tmpHearts;
              _tmpHearts = _cursor.getInt(_cursorIndexOfArtifactsHearts);
              final int _tmpDiamonds;
              _tmpDiamonds = _cursor.getInt(_cursorIndexOfArtifactsDiamonds);
              _tmpArtifacts = new ArtifactsData(_tmpRoses,_tmpTeddies,_tmpHearts,_tmpDiamonds);
            }
            // Arguments follow ProfileData's positional constructor order; a change to that order
            // has to be repeated in all three readers.
            _result = new ProfileData(_tmpObjectId,_tmpAge,_tmpProfileName,_tmpIsAdmin,_tmpKarma,_tmpGender,_tmpMinKarma,_tmpIsVip,_tmpShowOnline,_tmpActivity,_tmpKarmaWallArtifactList,_tmpAvatar,_tmpArtifacts);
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
        // Releases the bound query when this callable is finalized rather than after each run,
        // since every rerun of the flow needs it.
        _statement.release();
      }
    });
  }

  // Blocking one-row lookup that returns the mapped profile or null when no row matches, which
  // includes a null userId because `id = NULL` is never true.
  @Override
  public ProfileData findStatus(final String userId) {
    final String _sql = "select * from profile where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Checked before any cursor is opened, so a call from a coroutine-based transaction fails
    // without running the query.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_name");
      final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfMinKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "min_karma");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
      final int _cursorIndexOfShowOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "show_online");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfKarmaWallArtifactList = CursorUtil.getColumnIndexOrThrow(_cursor, "karma_wall_artifact_list");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_number");
      final int _cursorIndexOfAvatarBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_blessed");
      final int _cursorIndexOfAvatarAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_accessories");
      final int _cursorIndexOfArtifactsRoses = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_roses");
      final int _cursorIndexOfArtifactsTeddies = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_teddies");
      final int _cursorIndexOfArtifactsHearts = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_hearts");
      final int _cursorIndexOfArtifactsDiamonds = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_diamonds");
      final ProfileData _result;
      // As in observeStatus, only the first matching row is used and any further rows with the
      // same id are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfId);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        final boolean _tmpIsAdmin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp != 0;
        final int _tmpKarma;
        _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        final Gender _tmpGender;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGender);
        _tmpGender = this.__converters.toGender(_tmp_1);
        final int _tmpMinKarma;
        _tmpMinKarma = _cursor.getInt(_cursorIndexOfMinKarma);
        final boolean _tmpIsVip;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVip);
        _tmpIsVip = _tmp_2 != 0;
        final boolean _tmpShowOnline;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShowOnline);
        _tmpShowOnline = _tmp_3 != 0;
        final PresenceStatus _tmpActivity;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfActivity);
        _tmpActivity = this.__converters.toPresenceStatus(_tmp_4);
        final List<GiftType> _tmpKarmaWallArtifactList;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfKarmaWallArtifactList);
        _tmpKarmaWallArtifactList = this.__converters.toGiftTypeList(_tmp_5);
        final AvatarData _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatarNumber) && _cursor.isNull(_cursorIndexOfAvatarBlessed) && _cursor.isNull(_cursorIndexOfAvatarAccessories)) {
          _tmpAvatar = null;
        } else {
          final int _tmpAvatarNumber;
          _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
          final boolean _tmpAvatarBlessed;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfAvatarBlessed);
          _tmpAvatarBlessed = _tmp_6 != 0;
          final List<String> _tmpAvatarAccessories;
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfAvatarAccessories);
          _tmpAvatarAccessories = this.__converters.stringToStringList(_tmp_7);
          _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpAvatarBlessed,_tmpAvatarAccessories);
        }
        final ArtifactsData _tmpArtifacts;
        if (_cursor.isNull(_cursorIndexOfArtifactsRoses) && _cursor.isNull(_cursorIndexOfArtifactsTeddies) && _cursor.isNull(_cursorIndexOfArtifactsHearts) && _cursor.isNull(_cursorIndexOfArtifactsDiamonds)) {
          _tmpArtifacts = null;
        } else {
          final int _tmpRoses;
          _tmpRoses = _cursor.getInt(_cursorIndexOfArtifactsRoses);
          final int _tmpTeddies;
          _tmpTeddies = _cursor.getInt(_cursorIndexOfArtifactsTeddies);
          final int _tmpHearts;
          _tmpHearts = _cursor.getInt(_cursorIndexOfArtifactsHearts);
          final int _tmpDiamonds;
          _tmpDiamonds = _cursor.getInt(_cursorIndexOfArtifactsDiamonds);
          _tmpArtifacts = new ArtifactsData(_tmpRoses,_tmpTeddies,_tmpHearts,_tmpDiamonds);
        }
        _result = new ProfileData(_tmpObjectId,_tmpAge,_tmpProfileName,_tmpIsAdmin,_tmpKarma,_tmpGender,_tmpMinKarma,_tmpIsVip,_tmpShowOnline,_tmpActivity,_tmpKarmaWallArtifactList,_tmpAvatar,_tmpArtifacts);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike observeStatus, the query is released right after this one read, since it is never
      // reused.
      _statement.release();
    }
  }

  // Builds `id in (?,?,...)` with one placeholder per id; for example, ids a, b and c produce
  // `select * from profile where id in (?,?,?)` with a, b and c bound to 1, 2 and 3.
  @NonNull
  @Override
  public List<ProfileData> findStatusesByIds(final List<String> userIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from profile where id in (");
    // userIds must not be null, since size() is called on it before anything else.
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, and the loop below fills indices 1 through that
    // size in the list's iteration order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : userIds) {
      // A null entry binds NULL, which an IN test never matches, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_name");
      final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfMinKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "min_karma");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
      final int _cursorIndexOfShowOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "show_online");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfKarmaWallArtifactList = CursorUtil.getColumnIndexOrThrow(_cursor, "karma_wall_artifact_list");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_number");
      final int _cursorIndexOfAvatarBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_blessed");
      final int _cursorIndexOfAvatarAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_accessories");
      final int _cursorIndexOfArtifactsRoses = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_roses");
      final int _cursorIndexOfArtifactsTeddies = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_teddies");
      final int _cursorIndexOfArtifactsHearts = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_hearts");
      final int _cursorIndexOfArtifactsDiamonds = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_diamonds");
      // The list is sized to the cursor's row count. Row order comes from the database, not from
      // userIds; an id given twice still yields its row once, and ids with no row are simply
      // absent.
      final List<ProfileData> _result = new ArrayList<ProfileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProfileData _item_1;
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfId);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        final boolean _tmpIsAdmin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp != 0;
        final int _tmpKarma;
        _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        final Gender _tmpGender;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGender);
        _tmpGender = this.__converters.toGender(_tmp_1);
        final int _tmpMinKarma;
        _tmpMinKarma = _cursor.getInt(_cursorIndexOfMinKarma);
        final boolean _tmpIsVip;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVip);
        _tmpIsVip = _tmp_2 != 0;
        final boolean _tmpShowOnline;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShowOnline);
        _tmpShowOnline = _tmp_3 != 0;
        final PresenceStatus _tmpActivity;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfActivity);
        _tmpActivity = this.__converters.toPresenceStatus(_tmp_4);
        final List<GiftType> _tmpKarmaWallArtifactList;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfKarmaWallArtifactList);
        _tmpKarmaWallArtifactList = this.__converters.toGiftTypeList(_tmp_5);
        final AvatarData _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatarNumber) && _cursor.isNull(_cursorIndexOfAvatarBlessed) && _cursor.isNull(_cursorIndexOfAvatarAccessories)) {
          _tmpAvatar = null;
        } else {
          final int _tmpAvatarNumber;
          _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
          final boolean _tmpAvatarBlessed;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfAvatarBlessed);
          _tmpAvatarBlessed = _tmp_6 != 0;
          final List<String> _tmpAvatarAccessories;
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfAvatarAccessories);
          _tmpAvatarAccessories = this.__converters.stringToStringList(_tmp_7);
          _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpAvatarBlessed,_tmpAvatarAccessories);
        }
        final ArtifactsData _tmpArtifacts;
        if (_cursor.isNull(_cursorIndexOfArtifactsRoses) && _cursor.isNull(_cursorIndexOfArtifactsTeddies) && _cursor.isNull(_cursorIndexOfArtifactsHearts) && _cursor.isNull(_cursorIndexOfArtifactsDiamonds)) {
          _tmpArtifacts = null;
        } else {
          final int _tmpRoses;
          _tmpRoses = _cursor.getInt(_cursorIndexOfArtifactsRoses);
          final int _tmpTeddies;
          _tmpTeddies = _cursor.getInt(_cursorIndexOfArtifactsTeddies);
          final int _tmpHearts;
          _tmpHearts = _cursor.getInt(_cursorIndexOfArtifactsHearts);
          final int _tmpDiamonds;
          _tmpDiamonds = _cursor.getInt(_cursorIndexOfArtifactsDiamonds);
          _tmpArtifacts = new ArtifactsData(_tmpRoses,_tmpTeddies,_tmpHearts,_tmpDiamonds);
        }
        _item_1 = new ProfileData(_tmpObjectId,_tmpAge,_tmpProfileName,_tmpIsAdmin,_tmpKarma,_tmpGender,_tmpMinKarma,_tmpIsVip,_tmpShowOnline,_tmpActivity,_tmpKarmaWallArtifactList,_tmpAvatar,_tmpArtifacts);
        // Each matching row becomes one element, so the returned list is never null and is empty
        // when nothing matched.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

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
import anti.chat.antichatv2.data.model.ArtifactsData;
import anti.chat.antichatv2.data.model.AvatarData;
import anti.chat.antichatv2.data.model.ContactsRelationData;
import anti.chat.antichatv2.data.model.ProfileData;
import anti.chat.antichatv2.domain.model.Gender;
import anti.chat.antichatv2.domain.model.GiftType;
import anti.chat.antichatv2.domain.model.PresenceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over table contacts_relation, written as Room 2.4 generates it.
 * The contact profiles are read from profile, joined on contact_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactRelationDao extends SubscriptionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactsRelationData> __insertionAdapterOfContactsRelationData;

  private final EntityInsertionAdapter<ContactsRelationData> __insertionAdapterOfContactsRelationData_1;

  private final EntityDeletionOrUpdateAdapter<ContactsRelationData> __deletionAdapterOfContactsRelationData;

  private final EntityDeletionOrUpdateAdapter<ContactsRelationData> __updateAdapterOfContactsRelationData;

  private final Converters __converters = new Converters();

  public ContactRelationDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactsRelationData = new EntityInsertionAdapter<ContactsRelationData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR FAIL INTO `contacts_relation` (`user_id`,`contact_id`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ContactsRelationData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContactId());
        }
      }
    };
    this.__insertionAdapterOfContactsRelationData_1 = new EntityInsertionAdapter<ContactsRelationData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `contacts_relation` (`user_id`,`contact_id`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ContactsRelationData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContactId());
        }
      }
    };
    this.__deletionAdapterOfContactsRelationData = new EntityDeletionOrUpdateAdapter<ContactsRelationData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `contacts_relation` WHERE `user_id` = ? AND `contact_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ContactsRelationData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContactId());
        }
      }
    };
    this.__updateAdapterOfContactsRelationData = new EntityDeletionOrUpdateAdapter<ContactsRelationData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR FAIL `contacts_relation` SET `user_id` = ?,`contact_id` = ? WHERE `user_id` = ? AND `contact_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ContactsRelationData entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContactId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getContactId());
        }
      }
    };
  }

  @Override
  public long insertAndGetId(final ContactsRelationData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfContactsRelationData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends ContactsRelationData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactsRelationData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ContactsRelationData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContactsRelationData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ContactsRelationData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfContactsRelationData.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends ContactsRelationData> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContactsRelationData.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactsRelationData> loadSubscriptions(final String id) {
    final String _sql = "SELECT * FROM contacts_relation WHERE user_id = ? OR contact_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final List<ContactsRelationData> _result = new ArrayList<ContactsRelationData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ContactsRelationData _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpContactId;
        _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        _item = new ContactsRelationData(_tmpUserId,_tmpContactId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProfileData> findSubscriptions(final String id) {
    final String _sql = "SELECT profile.* FROM profile INNER JOIN contacts_relation ON profile.id = contacts_relation.contact_id WHERE contacts_relation.user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_name");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfMinKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "min_karma");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
      final int _cursorIndexOfShowOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "show_online");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfKarmaWallArtifactList = CursorUtil.getColumnIndexOrThrow(_cursor, "karma_wall_artifact_list");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_number");
      final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_blessed");
      final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_accessories");
      final int _cursorIndexOfRoses = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_roses");
      final int _cursorIndexOfTeddies = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_teddies");
      final int _cursorIndexOfHearts = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_hearts");
      final int _cursorIndexOfDiamonds = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_diamonds");
      final List<ProfileData> _result = new ArrayList<ProfileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProfileData _item;
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        final boolean _tmpAdmin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAdmin);
        _tmpAdmin = _tmp != 0;
        final int _tmpKarma;
        _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        final Gender _tmpGender;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGender);
        _tmpGender = __converters.toGender(_tmp_1);
        final int _tmpMinKarma;
        _tmpMinKarma = _cursor.getInt(_cursorIndexOfMinKarma);
        final boolean _tmpVip;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp_2 != 0;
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
        final ArtifactsData _tmpArtifacts;
        if (((_cursor.isNull(_cursorIndexOfRoses)) && (_cursor.isNull(_cursorIndexOfTeddies)) && (_cursor.isNull(_cursorIndexOfHearts)) && (_cursor.isNull(_cursorIndexOfDiamonds)))) {
          _tmpArtifacts = null;
        } else {
          final int _tmpRoses;
          _tmpRoses = _cursor.getInt(_cursorIndexOfRoses);
          final int _tmpTeddies;
          _tmpTeddies = _cursor.getInt(_cursorIndexOfTeddies);
          final int _tmpHearts;
          _tmpHearts = _cursor.getInt(_cursorIndexOfHearts);
          final int _tmpDiamonds;
          _tmpDiamonds = _cursor.getInt(_cursorIndexOfDiamonds);
          _tmpArtifacts = new ArtifactsData(_tmpRoses,_tmpTeddies,_tmpHearts,_tmpDiamonds);
        }
        _item = new ProfileData(_tmpObjectId,_tmpAge,_tmpProfileName,_tmpAdmin,_tmpKarma,_tmpGender,_tmpMinKarma,_tmpVip,_tmpShowOnline,_tmpActivity,_tmpKarmaWallArtifactList,_tmpAvatar,_tmpArtifacts);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<ProfileData> observeSubscription(final String userId, final String id) {
    final String _sql = "SELECT profile.* FROM profile INNER JOIN contacts_relation ON profile.id = contacts_relation.contact_id WHERE contacts_relation.user_id = ? AND contacts_relation.contact_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"profile", "contacts_relation"}, new Callable<ProfileData>() {
      @Override
      public ProfileData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_name");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
          final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfMinKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "min_karma");
          final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfShowOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "show_online");
          final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
          final int _cursorIndexOfKarmaWallArtifactList = CursorUtil.getColumnIndexOrThrow(_cursor, "karma_wall_artifact_list");
          final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_number");
          final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_blessed");
          final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_accessories");
          final int _cursorIndexOfRoses = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_roses");
          final int _cursorIndexOfTeddies = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_teddies");
          final int _cursorIndexOfHearts = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_hearts");
          final int _cursorIndexOfDiamonds = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_diamonds");
          final ProfileData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final String _tmpProfileName;
            _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
            final boolean _tmpAdmin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAdmin);
            _tmpAdmin = _tmp != 0;
            final int _tmpKarma;
            _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
            final Gender _tmpGender;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfGender);
            _tmpGender = __converters.toGender(_tmp_1);
            final int _tmpMinKarma;
            _tmpMinKarma = _cursor.getInt(_cursorIndexOfMinKarma);
            final boolean _tmpVip;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVip);
            _tmpVip = _tmp_2 != 0;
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
            final ArtifactsData _tmpArtifacts;
            if (((_cursor.isNull(_cursorIndexOfRoses)) && (_cursor.isNull(_cursorIndexOfTeddies)) && (_cursor.isNull(_cursorIndexOfHearts)) && (_cursor.isNull(_cursorIndexOfDiamonds)))) {
              _tmpArtifacts = null;
            } else {
              final int _tmpRoses;
              _tmpRoses = _cursor.getInt(_cursorIndexOfRoses);
              final int _tmpTeddies;
              _tmpTeddies = _cursor.getInt(_cursorIndexOfTeddies);
              final int _tmpHearts;
              _tmpHearts = _cursor.getInt(_cursorIndexOfHearts);
              final int _tmpDiamonds;
              _tmpDiamonds = _cursor.getInt(_cursorIndexOfDiamonds);
              _tmpArtifacts = new ArtifactsData(_tmpRoses,_tmpTeddies,_tmpHearts,_tmpDiamonds);
            }
            _result = new ProfileData(_tmpObjectId,_tmpAge,_tmpProfileName,_tmpAdmin,_tmpKarma,_tmpGender,_tmpMinKarma,_tmpVip,_tmpShowOnline,_tmpActivity,_tmpKarmaWallArtifactList,_tmpAvatar,_tmpArtifacts);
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
  public void deleteSubscriptions(final List<ContactsRelationData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContactsRelationData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProfileData> findSubscriptionsFor(final String id, final String namePattern) {
    final String _sql = "SELECT profile.* FROM profile INNER JOIN contacts_relation ON profile.id = contacts_relation.contact_id WHERE contacts_relation.user_id = ? AND profile.profile_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_name");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfMinKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "min_karma");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
      final int _cursorIndexOfShowOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "show_online");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfKarmaWallArtifactList = CursorUtil.getColumnIndexOrThrow(_cursor, "karma_wall_artifact_list");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_number");
      final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_blessed");
      final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_accessories");
      final int _cursorIndexOfRoses = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_roses");
      final int _cursorIndexOfTeddies = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_teddies");
      final int _cursorIndexOfHearts = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_hearts");
      final int _cursorIndexOfDiamonds = CursorUtil.getColumnIndexOrThrow(_cursor, "artifacts_diamonds");
      final List<ProfileData> _result = new ArrayList<ProfileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProfileData _item;
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        final boolean _tmpAdmin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAdmin);
        _tmpAdmin = _tmp != 0;
        final int _tmpKarma;
        _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        final Gender _tmpGender;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGender);
        _tmpGender = __converters.toGender(_tmp_1);
        final int _tmpMinKarma;
        _tmpMinKarma = _cursor.getInt(_cursorIndexOfMinKarma);
        final boolean _tmpVip;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp_2 != 0;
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
        final ArtifactsData _tmpArtifacts;
        if (((_cursor.isNull(_cursorIndexOfRoses)) && (_cursor.isNull(_cursorIndexOfTeddies)) && (_cursor.isNull(_cursorIndexOfHearts)) && (_cursor.isNull(_cursorIndexOfDiamonds)))) {
          _tmpArtifacts = null;
        } else {
          final int _tmpRoses;
          _tmpRoses = _cursor.getInt(_cursorIndexOfRoses);
          final int _tmpTeddies;
          _tmpTeddies = _cursor.getInt(_cursorIndexOfTeddies);
          final int _tmpHearts;
          _tmpHearts = _cursor.getInt(_cursorIndexOfHearts);
          final int _tmpDiamonds;
          _tmpDiamonds = _cursor.getInt(_cursorIndexOfDiamonds);
          _tmpArtifacts = new ArtifactsData(_tmpRoses,_tmpTeddies,_tmpHearts,_tmpDiamonds);
        }
        _item = new ProfileData(_tmpObjectId,_tmpAge,_tmpProfileName,_tmpAdmin,_tmpKarma,_tmpGender,_tmpMinKarma,_tmpVip,_tmpShowOnline,_tmpActivity,_tmpKarmaWallArtifactList,_tmpAvatar,_tmpArtifacts);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Maps account rows of the authentication_data table to and from AuthenticationData objects for
 * the AccountDao contract. The constructor builds four adapters for writes: two inserts that
 * differ only in how they handle a key conflict, a delete keyed by object_id, and a full-row
 * update keyed by object_id. It also builds two shared statements that rewrite the is_active flag
 * across the whole table. The inserts and the update bind the same 50 values in the same order,
 * and the reads look those columns up by name and rebuild the entity, including its nested avatar
 * and artifacts groups. One Converters instance turns gender, string lists, gift lists and dates
 * into stored text or numbers and back, and each blocking write runs in its own transaction that
 * rolls back if a step throws.
 */
package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.ArtifactsData;
import anti.chat.antichatv2.data.model.AuthenticationData;
import anti.chat.antichatv2.data.model.AvatarData;
import anti.chat.antichatv2.domain.model.Gender;
import anti.chat.antichatv2.domain.model.GiftType;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Each override either hands an entity to one of the adapters or runs a fixed SQL string against
 * __db. All fields are set once in the constructor and never reassigned, so the same instance
 * serves every call made against that database.
 */
public final class AuthenticationDataDao extends AccountDao {
    /**
     * Every bind and every read in this class goes through this instance. The text and number
     * forms it writes for gender, string lists, gift lists and dates are the only formats the read
     * paths parse back, so a change to one direction of a converter must be matched in the other.
     */
    private final Converters __converters = new Converters();
    /**
     * The database that every statement, transaction and query here runs against. Each adapter and
     * shared statement also receives it in the constructor and compiles its SQL on it.
     */
    private final RoomDatabase __db;
    /**
     * Only insertAndGetId uses this adapter. Its INSERT OR FAIL makes a row whose key collides
     * with an existing one raise a constraint error, rather than replacing the stored row or
     * silently skipping the new one.
     */
    private final EntityInsertionAdapter<AuthenticationData> __insertOrFailAdapter;
    /**
     * Only insertAll uses this adapter. Its INSERT OR IGNORE skips any row that breaks a
     * constraint, so in a batch holding a duplicate object_id the row already stored is kept and
     * the rest of the batch still goes in.
     */
    private final EntityInsertionAdapter<AuthenticationData> __insertOrIgnoreAdapter;
    /**
     * Binds nothing but object_id, so delete removes the row with that key whatever the other
     * fields of the passed entity hold.
     */
    private final EntityDeletionOrUpdateAdapter<AuthenticationData> __deletionAdapter;
    /**
     * Rewrites every column of the row whose object_id matches the entity's key. Both update and
     * updateAll use it.
     */
    private final EntityDeletionOrUpdateAdapter<AuthenticationData> __updateAdapter;
    /**
     * A reusable compiled statement with one object_id parameter. deleteAccount runs it.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetActiveAccount;
    /**
     * A reusable compiled statement with no parameters. clearAccount runs it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeactivateAll;

    /**
     * Only stores the objects that supply each SQL string through createQuery. Each statement is
     * compiled from that string when its adapter or shared statement is first acquired, so
     * building this object runs no SQL against the table.
     */
    public AuthenticationDataDao(RoomDatabase database) {
        __db = database;
        // The bind order in this method must match the column list in createQuery position by
        // position: placeholder 1 is object_id, 2 is age, and so on up to 50 for
        // artifacts_diamonds. Adding a column means shifting every later index here, in the OR
        // IGNORE bind, and in the update bind, which also moves its trailing key from 51 to 52.
        __insertOrFailAdapter = new EntityInsertionAdapter<AuthenticationData>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, AuthenticationData value) {
                // Nullable text fields all follow this pattern: a null value binds SQL NULL, and
                // anything else binds the string as it is. On the read side getString returns null
                // for a NULL column, so these fields round-trip without any converter.
                if (value.getObjectId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getObjectId());
                }
                // Plain numbers are bound with bindLong, and int values widen without loss, so an
                // age of 25 is stored as 25 and read back with getInt as 25.
                stmt.bindLong(2, value.getAge());
                stmt.bindLong(3, value.getKarma());
                // Booleans are stored as 1 or 0. The readers turn any non-zero value back into
                // true, so true goes in as 1 and comes back as true, and false goes in as 0 and
                // comes back as false.
                stmt.bindLong(4, value.isVip() ? 1 : 0);
                stmt.bindLong(5, value.isAdmin() ? 1 : 0);
                // Gender is stored as the converter's text. A null result stores NULL, and
                // toGender decides what a stored value or NULL turns back into.
                final String _tmpGender = __converters.fromGender(value.getGender());
                if (_tmpGender == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmpGender);
                }
                stmt.bindLong(7, value.getMinKarma());
                stmt.bindLong(8, value.getShowOnline() ? 1 : 0);
                if (value.getProfileName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProfileName());
                }
                if (value.getUsername() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUsername());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getEmail());
                }
                stmt.bindLong(12, value.isEmailVerified() ? 1 : 0);
                if (value.getPhone() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPhone());
                }
                // Each list is stored as a single text value. stringToStringList in the readers must
                // accept exactly the format stringListToString produces.
                final String _tmpAllAccessories = __converters.stringListToString(value.getAllAccessories());
                if (_tmpAllAccessories == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmpAllAccessories);
                }
                stmt.bindLong(15, value.getFreeAvatarChange() ? 1 : 0);
                // The two avatar id fields are boxed Integers, so they get a null branch, and
                // intValue() unboxes only after the null check. The read path checks isNull on
                // these columns, so a null id comes back as null and not as 0.
                if (value.getAvatarRegularId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getAvatarRegularId().intValue());
                }
                if (value.getAvatarPremiumId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getAvatarPremiumId().intValue());
                }
                stmt.bindLong(18, value.getGetRandoms() ? 1 : 0);
                stmt.bindLong(19, value.isActive() ? 1 : 0);
                stmt.bindLong(20, value.isAccountDeleted() ? 1 : 0);
                stmt.bindLong(21, value.getAcceptRandoms() ? 1 : 0);
                stmt.bindLong(22, value.getLikesMale() ? 1 : 0);
                stmt.bindLong(23, value.getLikesFemale() ? 1 : 0);
                if (value.getLanguage() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getLanguage());
                }
                // The user language list goes through the same string-list converter as the
                // accessories, so both columns share one stored format.
                final String _tmpUserLanguages = __converters.stringListToString(value.getUserLanguages());
                if (_tmpUserLanguages == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, _tmpUserLanguages);
                }
                // antiTokens is bound as a long and read back with getLong, so it keeps the full
                // 64-bit range on the round trip.
                stmt.bindLong(26, value.getAntiTokens());
                if (value.getBadgeColor() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getBadgeColor());
                }
                // Dates go through dateToTimestamp and are bound with bindLong directly. Unlike the
                // text converters, there is no NULL branch here.
                stmt.bindLong(28, __converters.dateToTimestamp(value.getBirthDate()));
                final String _tmpStickerSet = __converters.stringListToString(value.getStickerSetList());
                if (_tmpStickerSet == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, _tmpStickerSet);
                }
                // color is bound as a long but read back with getInt. The value the entity returns
                // therefore has to fit in an int to come back unchanged.
                stmt.bindLong(30, value.getColor());
                final String _tmpChatList = __converters.stringListToString(value.getFavoriteChatList());
                if (_tmpChatList == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, _tmpChatList);
                }
                // message count is stored as a plain number and read back with getInt, with no
                // null handling on either side.
                stmt.bindLong(32, value.getMessageCount());
                stmt.bindLong(33, __converters.dateToTimestamp(value.getVipExpDate()));
                if (value.getSessionToken() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getSessionToken());
                }
                stmt.bindLong(35, __converters.dateToTimestamp(value.getLastLoginDate()));
                stmt.bindLong(36, value.getHighlightProfile() ? 1 : 0);
                stmt.bindLong(37, value.getKarmaBoost() ? 1 : 0);
                stmt.bindLong(38, value.getChatsHighlighted() ? 1 : 0);
                if (value.getPubNubChannelId() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getPubNubChannelId());
                }
                // profileUpgradeFlags is boxed like the avatar ids, so NULL and 0 stay distinct on
                // the round trip. The readers guard the column with isNull in the same way.
                if (value.getProfileUpgradeFlags() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindLong(40, value.getProfileUpgradeFlags().intValue());
                }
                // The gift list goes through a separate JSON converter rather than the plain
                // string-list one. toGiftTypeList reads it back.
                final String _tmpKarmaWallArtifacts = __converters.fromGiftTypeList(value.getKarmaWallArtifactList());
                if (_tmpKarmaWallArtifacts == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, _tmpKarmaWallArtifacts);
                }
                stmt.bindLong(42, value.getAllowUnsafeContent() ? 1 : 0);
                stmt.bindLong(43, value.getAllowReferralLink() ? 1 : 0);
                // The embedded avatar is flattened into columns 44 to 46. A null avatar writes
                // NULL into all three, and that is the only state the readers turn back into a
                // null avatar.
                final AvatarData _avatar = value.getAvatar();
                if (_avatar != null) {
                    stmt.bindLong(44, _avatar.getAvatarNumber());
                    stmt.bindLong(45, _avatar.getBlessed() ? 1 : 0);
                    // Accessories inside the avatar use the same string-list converter as the
                    // top-level lists. Whatever rules govern that format apply here too.
                    final String _tmpAvatarAccessories = __converters.stringListToString(_avatar.getAccessories());
                    if (_tmpAvatarAccessories == null) {
                        stmt.bindNull(46);
                    } else {
                        stmt.bindString(46, _tmpAvatarAccessories);
                    }
                } else {
                    stmt.bindNull(44);
                    stmt.bindNull(45);
                    stmt.bindNull(46);
                }
                // Artifacts are flattened into columns 47 to 50 the same way: four counts when the
                // object is present, four NULLs when it is null. For example roses 3, teddies 0,
                // hearts 1, diamonds 0 are stored as 3, 0, 1, 0 and read back as the same counts,
                // because at least one of those columns is non-NULL.
                final ArtifactsData _artifacts = value.getArtifacts();
                if (_artifacts != null) {
                    stmt.bindLong(47, _artifacts.getRoses());
                    stmt.bindLong(48, _artifacts.getTeddies());
                    stmt.bindLong(49, _artifacts.getHearts());
                    stmt.bindLong(50, _artifacts.getDiamonds());
                } else {
                    stmt.bindNull(47);
                    stmt.bindNull(48);
                    stmt.bindNull(49);
                    stmt.bindNull(50);
                }
            }

            @Override
            public String createQuery() {
                // The 50 column names and 50 placeholders must keep the same count and order as
                // the bind calls above. If they disagree, values land silently in the wrong
                // columns.
                return "INSERT OR FAIL INTO `authentication_data` (`object_id`,`age`,`karma`,`is_vip`,`is_admin`,`gender`,`min_karma`,`show_online`,`profile_name`,`username`,`email`,`is_email_verified`,`phone`,`all_accessories`,`free_avatar_change`,`avatar_regular_id`,`avatar_premium_id`,`get_randoms`,`is_active`,`is_account_deleted`,`accept_randoms`,`likes_male`,`likes_female`,`language`,`user_languages`,`antitokens`,`badge_color`,`birth_date`,`sticker_set`,`color`,`favorite_chat_list`,`message_count`,`vip_expiry_date`,`session_token`,`last_login_date`,`highlight_profile`,`karma_boost`,`highlight_chats`,`pub_nub_private_channel_id`,`profile_upgrade_flags`,`karma_wall_artifact_list`,`allow_unsafe_content`,`allow_referral_link`,`avatar_number`,`avatar_blessed`,`avatar_accessories`,`artifacts_roses`,`artifacts_teddies`,`artifacts_hearts`,`artifacts_diamonds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // This bind is the same 50-value bind as the OR FAIL adapter; the two differ only in the
        // conflict keyword of createQuery. A change to either bind must be copied into the other
        // one and into the update adapter.
        __insertOrIgnoreAdapter = new EntityInsertionAdapter<AuthenticationData>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, AuthenticationData value) {
                if (value.getObjectId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getObjectId());
                }
                stmt.bindLong(2, value.getAge());
                stmt.bindLong(3, value.getKarma());
                stmt.bindLong(4, value.isVip() ? 1 : 0);
                stmt.bindLong(5, value.isAdmin() ? 1 : 0);
                // Gender text is produced exactly as in the OR FAIL adapter, so both inserts store
                // identical values for the same entity.
                final String _tmpGender = __converters.fromGender(value.getGender());
                if (_tmpGender == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmpGender);
                }
                stmt.bindLong(7, value.getMinKarma());
                stmt.bindLong(8, value.getShowOnline() ? 1 : 0);
                if (value.getProfileName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProfileName());
                }
                if (value.getUsername() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUsername());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getEmail());
                }
                stmt.bindLong(12, value.isEmailVerified() ? 1 : 0);
                if (value.getPhone() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPhone());
                }
                final String _tmpAllAccessories = __converters.stringListToString(value.getAllAccessories());
                if (_tmpAllAccessories == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmpAllAccessories);
                }
                stmt.bindLong(15, value.getFreeAvatarChange() ? 1 : 0);
                if (value.getAvatarRegularId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getAvatarRegularId().intValue());
                }
                if (value.getAvatarPremiumId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getAvatarPremiumId().intValue());
                }
                stmt.bindLong(18, value.getGetRandoms() ? 1 : 0);
                stmt.bindLong(19, value.isActive() ? 1 : 0);
                stmt.bindLong(20, value.isAccountDeleted() ? 1 : 0);
                stmt.bindLong(21, value.getAcceptRandoms() ? 1 : 0);
                stmt.bindLong(22, value.getLikesMale() ? 1 : 0);
                stmt.bindLong(23, value.getLikesFemale() ? 1 : 0);
                if (value.getLanguage() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getLanguage());
                }
                final String _tmpUserLanguages = __converters.stringListToString(value.getUserLanguages());
                if (_tmpUserLanguages == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, _tmpUserLanguages);
                }
                stmt.bindLong(26, value.getAntiTokens());
                if (value.getBadgeColor() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getBadgeColor());
                }
                stmt.bindLong(28, __converters.dateToTimestamp(value.getBirthDate()));
                final String _tmpStickerSet = __converters.stringListToString(value.getStickerSetList());
                if (_tmpStickerSet == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, _tmpStickerSet);
                }
                stmt.bindLong(30, value.getColor());
                final String _tmpChatList = __converters.stringListToString(value.getFavoriteChatList());
                if (_tmpChatList == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, _tmpChatList);
                }
                stmt.bindLong(32, value.getMessageCount());
                stmt.bindLong(33, __converters.dateToTimestamp(value.getVipExpDate()));
                if (value.getSessionToken() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getSessionToken());
                }
                stmt.bindLong(35, __converters.dateToTimestamp(value.getLastLoginDate()));
                stmt.bindLong(36, value.getHighlightProfile() ? 1 : 0);
                stmt.bindLong(37, value.getKarmaBoost() ? 1 : 0);
                stmt.bindLong(38, value.getChatsHighlighted() ? 1 : 0);
                if (value.getPubNubChannelId() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getPubNubChannelId());
                }
                if (value.getProfileUpgradeFlags() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindLong(40, value.getProfileUpgradeFlags().intValue());
                }
                final String _tmpKarmaWallArtifacts = __converters.fromGiftTypeList(value.getKarmaWallArtifactList());
                if (_tmpKarmaWallArtifacts == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, _tmpKarmaWallArtifacts);
                }
                stmt.bindLong(42, value.getAllowUnsafeContent() ? 1 : 0);
                stmt.bindLong(43, value.getAllowReferralLink() ? 1 : 0);
                // A null avatar again becomes three NULLs here, keeping this insert path
                // consistent with what the readers expect.
                final AvatarData _avatar = value.getAvatar();
                if (_avatar != null) {
                    stmt.bindLong(44, _avatar.getAvatarNumber());
                    stmt.bindLong(45, _avatar.getBlessed() ? 1 : 0);
                    final String _tmpAvatarAccessories = __converters.stringListToString(_avatar.getAccessories());
                    if (_tmpAvatarAccessories == null) {
                        stmt.bindNull(46);
                    } else {
                        stmt.bindString(46, _tmpAvatarAccessories);
                    }
                } else {
                    stmt.bindNull(44);
                    stmt.bindNull(45);
                    stmt.bindNull(46);
                }
                final ArtifactsData _artifacts = value.getArtifacts();
                if (_artifacts != null) {
                    stmt.bindLong(47, _artifacts.getRoses());
                    stmt.bindLong(48, _artifacts.getTeddies());
                    stmt.bindLong(49, _artifacts.getHearts());
                    stmt.bindLong(50, _artifacts.getDiamonds());
                } else {
                    stmt.bindNull(47);
                    stmt.bindNull(48);
                    stmt.bindNull(49);
                    stmt.bindNull(50);
                }
            }

            @Override
            public String createQuery() {
                // Because of OR IGNORE, insertAll reports nothing about skipped rows. A caller
                // cannot tell from that method which entities were actually stored.
                return "INSERT OR IGNORE INTO `authentication_data` (`object_id`,`age`,`karma`,`is_vip`,`is_admin`,`gender`,`min_karma`,`show_online`,`profile_name`,`username`,`email`,`is_email_verified`,`phone`,`all_accessories`,`free_avatar_change`,`avatar_regular_id`,`avatar_premium_id`,`get_randoms`,`is_active`,`is_account_deleted`,`accept_randoms`,`likes_male`,`likes_female`,`language`,`user_languages`,`antitokens`,`badge_color`,`birth_date`,`sticker_set`,`color`,`favorite_chat_list`,`message_count`,`vip_expiry_date`,`session_token`,`last_login_date`,`highlight_profile`,`karma_boost`,`highlight_chats`,`pub_nub_private_channel_id`,`profile_upgrade_flags`,`karma_wall_artifact_list`,`allow_unsafe_content`,`allow_referral_link`,`avatar_number`,`avatar_blessed`,`avatar_accessories`,`artifacts_roses`,`artifacts_teddies`,`artifacts_hearts`,`artifacts_diamonds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletion keys only on object_id, so placeholder 1 is its single parameter.
        __deletionAdapter = new EntityDeletionOrUpdateAdapter<AuthenticationData>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, AuthenticationData value) {
                // A null id binds NULL. A comparison with NULL is never true in SQL, so the delete
                // then matches no row and removes nothing.
                if (value.getObjectId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getObjectId());
                }
            }

            @Override
            public String createQuery() {
                // handle on this adapter returns the number of rows removed, but delete ignores
                // that count and returns nothing.
                return "DELETE FROM `authentication_data` WHERE `object_id` = ?";
            }
        };
        // The update binds 51 values: the same 50 as the inserts in SET order, then object_id
        // again for the WHERE clause.
        __updateAdapter = new EntityDeletionOrUpdateAdapter<AuthenticationData>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, AuthenticationData value) {
                // object_id is written back to itself, because the same getter feeds placeholder 1
                // and placeholder 51. The key of an existing row therefore cannot be changed
                // through this adapter.
                if (value.getObjectId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getObjectId());
                }
                stmt.bindLong(2, value.getAge());
                stmt.bindLong(3, value.getKarma());
                stmt.bindLong(4, value.isVip() ? 1 : 0);
                stmt.bindLong(5, value.isAdmin() ? 1 : 0);
                final String _tmpGender = __converters.fromGender(value.getGender());
                if (_tmpGender == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmpGender);
                }
                stmt.bindLong(7, value.getMinKarma());
                stmt.bindLong(8, value.getShowOnline() ? 1 : 0);
                if (value.getProfileName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProfileName());
                }
                if (value.getUsername() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUsername());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getEmail());
                }
                stmt.bindLong(12, value.isEmailVerified() ? 1 : 0);
                if (value.getPhone() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPhone());
                }
                final String _tmpAllAccessories = __converters.stringListToString(value.getAllAccessories());
                if (_tmpAllAccessories == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmpAllAccessories);
                }
                stmt.bindLong(15, value.getFreeAvatarChange() ? 1 : 0);
                if (value.getAvatarRegularId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getAvatarRegularId().intValue());
                }
                if (value.getAvatarPremiumId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getAvatarPremiumId().intValue());
                }
                stmt.bindLong(18, value.getGetRandoms() ? 1 : 0);
                stmt.bindLong(19, value.isActive() ? 1 : 0);
                stmt.bindLong(20, value.isAccountDeleted() ? 1 : 0);
                stmt.bindLong(21, value.getAcceptRandoms() ? 1 : 0);
                stmt.bindLong(22, value.getLikesMale() ? 1 : 0);
                stmt.bindLong(23, value.getLikesFemale() ? 1 : 0);
                if (value.getLanguage() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getLanguage());
                }
                final String _tmpUserLanguages = __converters.stringListToString(value.getUserLanguages());
                if (_tmpUserLanguages == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, _tmpUserLanguages);
                }
                stmt.bindLong(26, value.getAntiTokens());
                if (value.getBadgeColor() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getBadgeColor());
                }
                // Every column is rewritten on each update, dates included. An entity whose dates
                // did not change still sends their current timestamps, and there is no partial or
                // per-field update.
                stmt.bindLong(28, __converters.dateToTimestamp(value.getBirthDate()));
                final String _tmpStickerSet = __converters.stringListToString(value.getStickerSetList());
                if (_tmpStickerSet == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, _tmpStickerSet);
                }
                stmt.bindLong(30, value.getColor());
                final String _tmpChatList = __converters.stringListToString(value.getFavoriteChatList());
                if (_tmpChatList == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, _tmpChatList);
                }
                stmt.bindLong(32, value.getMessageCount());
                stmt.bindLong(33, __converters.dateToTimestamp(value.getVipExpDate()));
                if (value.getSessionToken() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getSessionToken());
                }
                stmt.bindLong(35, __converters.dateToTimestamp(value.getLastLoginDate()));
                stmt.bindLong(36, value.getHighlightProfile() ? 1 : 0);
                stmt.bindLong(37, value.getKarmaBoost() ? 1 : 0);
                stmt.bindLong(38, value.getChatsHighlighted() ? 1 : 0);
                if (value.getPubNubChannelId() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getPubNubChannelId());
                }
                if (value.getProfileUpgradeFlags() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindLong(40, value.getProfileUpgradeFlags().intValue());
                }
                final String _tmpKarmaWallArtifacts = __converters.fromGiftTypeList(value.getKarmaWallArtifactList());
                if (_tmpKarmaWallArtifacts == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, _tmpKarmaWallArtifacts);
                }
                stmt.bindLong(42, value.getAllowUnsafeContent() ? 1 : 0);
                stmt.bindLong(43, value.getAllowReferralLink() ? 1 : 0);
                // The avatar is flattened the same way as in the inserts, so updating an entity
                // with a null avatar sets columns 44 to 46 back to NULL.
                final AvatarData _avatar = value.getAvatar();
                if (_avatar != null) {
                    stmt.bindLong(44, _avatar.getAvatarNumber());
                    stmt.bindLong(45, _avatar.getBlessed() ? 1 : 0);
                    final String _tmpAvatarAccessories = __converters.stringListToString(_avatar.getAccessories());
                    if (_tmpAvatarAccessories == null) {
                        stmt.bindNull(46);
                    } else {
                        stmt.bindString(46, _tmpAvatarAccessories);
                    }
                } else {
                    stmt.bindNull(44);
                    stmt.bindNull(45);
                    stmt.bindNull(46);
                }
                final ArtifactsData _artifacts = value.getArtifacts();
                if (_artifacts != null) {
                    stmt.bindLong(47, _artifacts.getRoses());
                    stmt.bindLong(48, _artifacts.getTeddies());
                    stmt.bindLong(49, _artifacts.getHearts());
                    stmt.bindLong(50, _artifacts.getDiamonds());
                } else {
                    stmt.bindNull(47);
                    stmt.bindNull(48);
                    stmt.bindNull(49);
                    stmt.bindNull(50);
                }
                // WHERE clause key
                if (value.getObjectId() == null) {
                    // A null key makes the WHERE clause match nothing, so update returns 0 for
                    // such an entity and leaves the table unchanged.
                    stmt.bindNull(51);
                } else {
                    stmt.bindString(51, value.getObjectId());
                }
            }

            @Override
            public String createQuery() {
                // UPDATE OR FAIL stops the statement with an error if the new values break a
                // constraint. A key that is not in the table is not an error: no row is touched
                // and the count is 0.
                return "UPDATE OR FAIL `authentication_data` SET `object_id` = ?,`age` = ?,`karma` = ?,`is_vip` = ?,`is_admin` = ?,`gender` = ?,`min_karma` = ?,`show_online` = ?,`profile_name` = ?,`username` = ?,`email` = ?,`is_email_verified` = ?,`phone` = ?,`all_accessories` = ?,`free_avatar_change` = ?,`avatar_regular_id` = ?,`avatar_premium_id` = ?,`get_randoms` = ?,`is_active` = ?,`is_account_deleted` = ?,`accept_randoms` = ?,`likes_male` = ?,`likes_female` = ?,`language` = ?,`user_languages` = ?,`antitokens` = ?,`badge_color` = ?,`birth_date` = ?,`sticker_set` = ?,`color` = ?,`favorite_chat_list` = ?,`message_count` = ?,`vip_expiry_date` = ?,`session_token` = ?,`last_login_date` = ?,`highlight_profile` = ?,`karma_boost` = ?,`highlight_chats` = ?,`pub_nub_private_channel_id` = ?,`profile_upgrade_flags` = ?,`karma_wall_artifact_list` = ?,`allow_unsafe_content` = ?,`allow_referral_link` = ?,`avatar_number` = ?,`avatar_blessed` = ?,`avatar_accessories` = ?,`artifacts_roses` = ?,`artifacts_teddies` = ?,`artifacts_hearts` = ?,`artifacts_diamonds` = ? WHERE `object_id` = ?";
            }
        };
        // Marks only the account with the given id as active
        __preparedStmtOfSetActiveAccount = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The statement runs as one pass over every row. With the id u1, rows whose
                // object_id is u1 get is_active 1 and all others get 0. With a NULL parameter no
                // comparison is true, so every row ends up at 0.
                return "update authentication_data set is_active = case when object_id = ? then 1 else 0 end";
            }
        };
        __preparedStmtOfDeactivateAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Sets the flag to 0 on every row, which leaves observeAccount with no active row
                // to emit.
                return "update authentication_data set is_active = 0";
            }
        };
    }

    @Override
    public long insertAndGetId(AuthenticationData entity) {
        // This check makes the call fail fast when it is made from inside a suspending Room
        // transaction. Each write method here opens its own blocking transaction on the calling
        // thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        // _result is assigned only when the insert succeeds. If the insert throws, the return
        // statement is never reached.
        long _result;
        try {
            _result = __insertOrFailAdapter.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _result;
    }

    @Override
    public void insertAll(List<? extends AuthenticationData> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertOrIgnoreAdapter.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(AuthenticationData entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapter.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(AuthenticationData entity) {
        __db.assertNotSuspendingTransaction();
        // _total collects the count that handle reports. When no row matches, it stays 0.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapter.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    @Override
    public void updateAll(List<? extends AuthenticationData> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapter.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAccount(String objectId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, which is why the finally block below
        // has to release it. The id is bound before the transaction opens.
        final SupportSQLiteStatement stmt = __preparedStmtOfSetActiveAccount.acquire();
        // A null id binds NULL, which matches no object_id, so after the update every row has
        // is_active 0.
        if (objectId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, objectId);
        }
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released after endTransaction, so the next call can reuse it even
            // when executeUpdateDelete threw.
            __preparedStmtOfSetActiveAccount.release(stmt);
        }
    }

    @Override
    public void clearAccount() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = __preparedStmtOfDeactivateAll.acquire();
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeactivateAll.release(stmt);
        }
    }

    @Override
    public AuthenticationData findAccount(String objectId) {
        // The query selects every column, which is why each index below is looked up by name and
        // never assumed from its position.
        final String SELECT_BY_OBJECT_ID = "select * from authentication_data where object_id = ?";
        // The query object comes from Room's pool; 1 is its number of bind arguments. release in
        // the finally block returns it to the pool.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire(SELECT_BY_OBJECT_ID, 1);
        if (objectId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, objectId);
        }

        __db.assertNotSuspendingTransaction();

        AuthenticationData authenticationData = null;
        // false asks for no copy of the cursor and null means no cancellation signal. The cursor
        // reads straight from the database on the calling thread.
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // getColumnIndexOrThrow throws when a column is missing. A table that lacks any one of
            // these 50 names therefore fails this read before any row is touched.
            final int columnObjectId = CursorUtil.getColumnIndexOrThrow(cursor, "object_id");
            final int columnAge = CursorUtil.getColumnIndexOrThrow(cursor, "age");
            final int columnKarma = CursorUtil.getColumnIndexOrThrow(cursor, "karma");
            final int columnIsVip = CursorUtil.getColumnIndexOrThrow(cursor, "is_vip");
            final int columnIsAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "is_admin");
            final int columnGender = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            final int columnMinKarma = CursorUtil.getColumnIndexOrThrow(cursor, "min_karma");
            final int columnShowOnline = CursorUtil.getColumnIndexOrThrow(cursor, "show_online");
            final int columnProfileName = CursorUtil.getColumnIndexOrThrow(cursor, "profile_name");
            final int columnUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            final int columnEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int columnIsEmailVerified = CursorUtil.getColumnIndexOrThrow(cursor, "is_email_verified");
            final int columnPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            final int columnAllAccessories = CursorUtil.getColumnIndexOrThrow(cursor, "all_accessories");
            final int columnFreeAvatarChange = CursorUtil.getColumnIndexOrThrow(cursor, "free_avatar_change");
            final int columnAvatarRegularId = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_regular_id");
            final int columnAvatarPremiumId = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_premium_id");
            final int columnGetRandoms = CursorUtil.getColumnIndexOrThrow(cursor, "get_randoms");
            final int columnIsActive = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            final int columnIsAccountDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "is_account_deleted");
            final int columnAcceptRandoms = CursorUtil.getColumnIndexOrThrow(cursor, "accept_randoms");
            final int columnLikesMale = CursorUtil.getColumnIndexOrThrow(cursor, "likes_male");
            final int columnLikesFemale = CursorUtil.getColumnIndexOrThrow(cursor, "likes_female");
            final int columnUserLanguage = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            final int columnUserLanguages = CursorUtil.getColumnIndexOrThrow(cursor, "user_languages");
            final int columnAntitokens = CursorUtil.getColumnIndexOrThrow(cursor, "antitokens");
            final int columnBadgeColor = CursorUtil.getColumnIndexOrThrow(cursor, "badge_color");
            final int columnBirthDate = CursorUtil.getColumnIndexOrThrow(cursor, "birth_date");
            final int columnStickerSet = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_set");
            final int columnColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            final int columnChatList = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_chat_list");
            final int columnMessageCount = CursorUtil.getColumnIndexOrThrow(cursor, "message_count");
            final int columnVipExpDate = CursorUtil.getColumnIndexOrThrow(cursor, "vip_expiry_date");
            final int columnSessionToken = CursorUtil.getColumnIndexOrThrow(cursor, "session_token");
            final int columnLastLoginDate = CursorUtil.getColumnIndexOrThrow(cursor, "last_login_date");
            final int columnHighlightProfile = CursorUtil.getColumnIndexOrThrow(cursor, "highlight_profile");
            final int columnKarmaBoost = CursorUtil.getColumnIndexOrThrow(cursor, "karma_boost");
            final int columnHighlightChats = CursorUtil.getColumnIndexOrThrow(cursor, "highlight_chats");
            final int columnPrivateChannelId = CursorUtil.getColumnIndexOrThrow(cursor, "pub_nub_private_channel_id");
            final int columnProfileUpgradeFlags = CursorUtil.getColumnIndexOrThrow(cursor, "profile_upgrade_flags");
            final int columnKarmaWallArtifacts = CursorUtil.getColumnIndexOrThrow(cursor, "karma_wall_artifact_list");
            final int columnAllowUnsafeContent = CursorUtil.getColumnIndexOrThrow(cursor, "allow_unsafe_content");
            final int columnAllowReferralLink = CursorUtil.getColumnIndexOrThrow(cursor, "allow_referral_link");
            final int columnAvatarNumber = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_number");
            final int columnAvatarBlessed = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_blessed");
            final int columnAvatarAccessories = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_accessories");
            final int columnArtifactsRoses = CursorUtil.getColumnIndexOrThrow(cursor, "artifacts_roses");
            final int columnArtifactsTeddies = CursorUtil.getColumnIndexOrThrow(cursor, "artifacts_teddies");
            final int columnArtifactsHearts = CursorUtil.getColumnIndexOrThrow(cursor, "artifacts_hearts");
            final int columnArtifactsDiamonds = CursorUtil.getColumnIndexOrThrow(cursor, "artifacts_diamonds");

            // moveToFirst returns false for an empty result, which leads to the null return in the
            // else branch.
            if (cursor.moveToFirst()) {
                final String _objectId;
                _objectId = cursor.getString(columnObjectId);
                final int _age;
                // getInt on a NULL column yields 0. A NULL in any unboxed numeric or flag column
                // therefore reads as 0 or false instead of failing.
                _age = cursor.getInt(columnAge);
                final long _karma;
                _karma = cursor.getLong(columnKarma);
                final boolean _vipStatus;
                final int _tmpVip;
                _tmpVip = cursor.getInt(columnIsVip);
                // Any non-zero stored value counts as true: 1 gives true and 0 gives false.
                _vipStatus = _tmpVip != 0;
                final boolean _adminStatus;
                final int _tmpAdmin;
                _tmpAdmin = cursor.getInt(columnIsAdmin);
                _adminStatus = _tmpAdmin != 0;
                final String _tmpGender;
                _tmpGender = cursor.getString(columnGender);
                // toGender receives the raw text, including null for a NULL column, and decides
                // which Gender it stands for.
                final Gender _gender = __converters.toGender(_tmpGender);
                final long _minKarma;
                _minKarma = cursor.getLong(columnMinKarma);
                final boolean _showOnline;
                final int _tmpShowOnline;
                _tmpShowOnline = cursor.getInt(columnShowOnline);
                _showOnline = _tmpShowOnline != 0;
                final String _profileName;
                _profileName = cursor.getString(columnProfileName);
                final String _username;
                _username = cursor.getString(columnUsername);
                final String _email;
                _email = cursor.getString(columnEmail);
                final boolean _isEmailVerified;
                final int _tmpIsEmailVerified;
                _tmpIsEmailVerified = cursor.getInt(columnIsEmailVerified);
                _isEmailVerified = _tmpIsEmailVerified != 0;
                final String _phone;
                _phone = cursor.getString(columnPhone);
                final String _tmpAllAccessories;
                _tmpAllAccessories = cursor.getString(columnAllAccessories);
                // A NULL list column passes null into stringToStringList. What comes back in that
                // case depends entirely on that converter.
                final List<String> _allAccessories = __converters.stringToStringList(_tmpAllAccessories);
                final boolean _freeAvatarChange;
                final int _tmpFreeAvatarChange;
                _tmpFreeAvatarChange = cursor.getInt(columnFreeAvatarChange);
                _freeAvatarChange = _tmpFreeAvatarChange != 0;
                final Integer _avatarRegularId;
                // The boxed ids check isNull first, so a NULL column comes back as null. Reading
                // with getInt alone would give 0 and lose the difference between no id and an id
                // of 0.
                if (cursor.isNull(columnAvatarRegularId)) {
                    _avatarRegularId = null;
                } else {
                    _avatarRegularId = cursor.getInt(columnAvatarRegularId);
                }
                final Integer _avatarPremiumId;
                if (cursor.isNull(columnAvatarPremiumId)) {
                    _avatarPremiumId = null;
                } else {
                    _avatarPremiumId = cursor.getInt(columnAvatarPremiumId);
                }
                final boolean _getRandoms;
                final int _tmpGetRandoms;
                _tmpGetRandoms = cursor.getInt(columnGetRandoms);
                _getRandoms = _tmpGetRandoms != 0;
                final boolean _isActive;
                final int _tmpIsActive;
                _tmpIsActive = cursor.getInt(columnIsActive);
                _isActive = _tmpIsActive != 0;
                final boolean _isAccountDeleted;
                final int _tmpIsAccountDeleted;
                _tmpIsAccountDeleted = cursor.getInt(columnIsAccountDeleted);
                _isAccountDeleted = _tmpIsAccountDeleted != 0;
                final boolean _acceptRandoms;
                final int _tmpAcceptRandoms;
                _tmpAcceptRandoms = cursor.getInt(columnAcceptRandoms);
                _acceptRandoms = _tmpAcceptRandoms != 0;
                final boolean _likesMale;
                final int _tmpLikesMale;
                _tmpLikesMale = cursor.getInt(columnLikesMale);
                _likesMale = _tmpLikesMale != 0;
                final boolean _likesFemale;
                final int _tmpLikesFemale;
                _tmpLikesFemale = cursor.getInt(columnLikesFemale);
                _likesFemale = _tmpLikesFemale != 0;
                final String _userLanguage;
                _userLanguage = cursor.getString(columnUserLanguage);
                final String _tmpUserLanguages;
                _tmpUserLanguages = cursor.getString(columnUserLanguages);
                final List<String> _userLanguages = __converters.stringToStringList(_tmpUserLanguages);
                final long _antiTokens;
                _antiTokens = cursor.getLong(columnAntitokens);
                final String _badgeColor;
                _badgeColor = cursor.getString(columnBadgeColor);
                final long _tmpBirthDate;
                // A NULL date column reads as 0 through getLong, so fromTimestamp receives 0 and
                // never null.
                _tmpBirthDate = cursor.getLong(columnBirthDate);
                // The stored long is handed back to fromTimestamp. dateToTimestamp and fromTimestamp must
                // stay inverse to each other for dates to round-trip.
                final Date _birthDate = __converters.fromTimestamp(_tmpBirthDate);
                final String _tmpStickerSet;
                _tmpStickerSet = cursor.getString(columnStickerSet);
                final List<String> _stickerSet = __converters.stringToStringList(_tmpStickerSet);
                final int _color;
                _color = cursor.getInt(columnColor);
                final String _tmpChatList;
                _tmpChatList = cursor.getString(columnChatList);
                final List<String> _chatList = __converters.stringToStringList(_tmpChatList);
                final int _messageCount;
                _messageCount = cursor.getInt(columnMessageCount);
                final long _tmpVipExpDate;
                _tmpVipExpDate = cursor.getLong(columnVipExpDate);
                final Date _vipExpDate = __converters.fromTimestamp(_tmpVipExpDate);
                final String _sessionToken;
                _sessionToken = cursor.getString(columnSessionToken);
                final long _tmpLastLoginDate;
                _tmpLastLoginDate = cursor.getLong(columnLastLoginDate);
                final Date _lastLoginDate = __converters.fromTimestamp(_tmpLastLoginDate);
                final boolean _highlightProfile;
                final int _tmpHighlightProfile;
                _tmpHighlightProfile = cursor.getInt(columnHighlightProfile);
                _highlightProfile = _tmpHighlightProfile != 0;
                final boolean _karmaBoost;
                final int _tmpKarmaBoost;
                _tmpKarmaBoost = cursor.getInt(columnKarmaBoost);
                _karmaBoost = _tmpKarmaBoost != 0;
                final boolean _highlightChats;
                final int _tmpHighlightChats;
                _tmpHighlightChats = cursor.getInt(columnHighlightChats);
                _highlightChats = _tmpHighlightChats != 0;
                final String _privateChannelId;
                _privateChannelId = cursor.getString(columnPrivateChannelId);
                final Integer _profileUpgradeFlags;
                if (cursor.isNull(columnProfileUpgradeFlags)) {
                    _profileUpgradeFlags = null;
                } else {
                    _profileUpgradeFlags = cursor.getInt(columnProfileUpgradeFlags);
                }
                final String _tmpKarmaWallArtifacts;
                _tmpKarmaWallArtifacts = cursor.getString(columnKarmaWallArtifacts);
                // toGiftTypeList parses the text that fromGiftTypeList wrote during bind. It is a
                // separate format from the plain string lists.
                final List<GiftType> _karmaWallArtifacts = __converters.toGiftTypeList(_tmpKarmaWallArtifacts);
                final boolean _allowUnsafeContent;
                final int _tmpAllowUnsafeContent;
                _tmpAllowUnsafeContent = cursor.getInt(columnAllowUnsafeContent);
                _allowUnsafeContent = _tmpAllowUnsafeContent != 0;
                final boolean _allowReferralLink;
                final int _tmpAllowReferralLink;
                _tmpAllowReferralLink = cursor.getInt(columnAllowReferralLink);
                _allowReferralLink = _tmpAllowReferralLink != 0;
                final AvatarData _avatar;
                // The avatar is rebuilt when any of its three columns is non-NULL. Columns that
                // are NULL then read as 0, as false, or as whatever stringToStringList returns for
                // null. Only all three NULL gives a null avatar, which is exactly what bind writes
                // for a null avatar.
                if (!(cursor.isNull(columnAvatarNumber) && cursor.isNull(columnAvatarBlessed) && cursor.isNull(columnAvatarAccessories))) {
                    final int _tmpAvatarNumber;
                    _tmpAvatarNumber = cursor.getInt(columnAvatarNumber);
                    final boolean _tmpAvatarBlessed;
                    final int _tmp;
                    _tmp = cursor.getInt(columnAvatarBlessed);
                    _tmpAvatarBlessed = _tmp != 0;
                    final List<String> _tmpAvatarAccessories;
                    final String _tmp_1;
                    _tmp_1 = cursor.getString(columnAvatarAccessories);
                    _tmpAvatarAccessories = __converters.stringToStringList(_tmp_1);
                    _avatar = new AvatarData(_tmpAvatarNumber, _tmpAvatarBlessed, _tmpAvatarAccessories);
                } else {
                    _avatar = null;
                }
                final ArtifactsData _artifacts;
                // Artifacts follow the same rule as the avatar: they are null only when all four
                // count columns are NULL. With roses 2 and the other three NULL, the object is
                // built as 2, 0, 0, 0.
                if (!(cursor.isNull(columnArtifactsRoses) && cursor.isNull(columnArtifactsTeddies) && cursor.isNull(columnArtifactsHearts) && cursor.isNull(columnArtifactsDiamonds))) {
                    final int _tmpRoses;
                    _tmpRoses = cursor.getInt(columnArtifactsRoses);
                    final int _tmpTeddies;
                    _tmpTeddies = cursor.getInt(columnArtifactsTeddies);
                    final int _tmpHearts;
                    _tmpHearts = cursor.getInt(columnArtifactsHearts);
                    final int _tmpDiamonds;
                    _tmpDiamonds = cursor.getInt(columnArtifactsDiamonds);
                    _artifacts = new ArtifactsData(_tmpRoses, _tmpTeddies, _tmpHearts, _tmpDiamonds);
                } else {
                    _artifacts = null;
                }
                // The constructor's argument order differs from the column order: avatar comes
                // right after profileName, and artifacts comes right after the user language list.
                // A new field must go where the AuthenticationData constructor expects it, not
                // where its column sits.
                authenticationData = new AuthenticationData(_objectId, _age, _karma, _vipStatus, _adminStatus, _gender, _minKarma, _showOnline, _profileName, _avatar, _username, _email, _isEmailVerified, _phone, _allAccessories, _freeAvatarChange, _avatarRegularId, _avatarPremiumId, _getRandoms, _isActive, _isAccountDeleted, _acceptRandoms, _likesMale, _likesFemale, _userLanguage, _userLanguages, _artifacts, _antiTokens, _badgeColor, _birthDate, _stickerSet, _color, _chatList, _messageCount, _vipExpDate, _sessionToken, _lastLoginDate, _highlightProfile, _karmaBoost, _highlightChats, _privateChannelId, _profileUpgradeFlags, _karmaWallArtifacts, _allowUnsafeContent, _allowReferralLink);
            } else {
                authenticationData = null;
            }
        } finally {
            // The cursor is closed and the pooled query released even when a read throws, so a
            // missing column leaks neither one.
            cursor.close();
            statement.release();
        }
        return authenticationData;
    }

    /**
     * Emits the first row with is_active = 1, or null when there is none. The query reruns
     * whenever Room reports a change to authentication_data, including changes from
     * deleteAccount and clearAccount. There is no ORDER BY, so if several rows were
     * active, the emitted one is whichever row SQLite returns first.
     */
    @Override
    public Flow<AuthenticationData> observeAccount() {
        // The query has no parameters, so one acquired statement can serve every rerun of the
        // flow.
        final String SELECT_BY_IS_ACTIVE = "select * from authentication_data where is_active = 1";
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire(SELECT_BY_IS_ACTIVE, 0);

        // Only writes to this table make the flow run the query again. Changes to other tables do
        // not trigger a rerun.
        String[] tables = {"authentication_data"};

        // false means the query does not run inside a transaction. The callable runs when the flow
        // is collected and again after each invalidation of authentication_data.
        return CoroutinesRoom.createFlow(__db, false, tables, new Callable<AuthenticationData>() {
            @Override
            public AuthenticationData call() throws Exception {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // The column lookups and row decoding below repeat findAccount step for step.
                    // A schema or converter change has to be made in both places, or the two
                    // readers will disagree.
                    final int columnObjectId = CursorUtil.getColumnIndexOrThrow(cursor, "object_id");
                    final int columnAge = CursorUtil.getColumnIndexOrThrow(cursor, "age");
                    final int columnKarma = CursorUtil.getColumnIndexOrThrow(cursor, "karma");
                    final int columnIsVip = CursorUtil.getColumnIndexOrThrow(cursor, "is_vip");
                    final int columnIsAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "is_admin");
                    final int columnGender = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
                    final int columnMinKarma = CursorUtil.getColumnIndexOrThrow(cursor, "min_karma");
                    final int columnShowOnline = CursorUtil.getColumnIndexOrThrow(cursor, "show_online");
                    final int columnProfileName = CursorUtil.getColumnIndexOrThrow(cursor, "profile_name");
                    final int columnUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    final int columnEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    final int columnIsEmailVerified = CursorUtil.getColumnIndexOrThrow(cursor, "is_email_verified");
                    final int columnPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    final int columnAllAccessories = CursorUtil.getColumnIndexOrThrow(cursor, "all_accessories");
                    final int columnFreeAvatarChange = CursorUtil.getColumnIndexOrThrow(cursor, "free_avatar_change");
                    final int columnAvatarRegularId = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_regular_id");
                    final int columnAvatarPremiumId = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_premium_id");
                    final int columnGetRandoms = CursorUtil.getColumnIndexOrThrow(cursor, "get_randoms");
                    final int columnIsActive = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
                    final int columnIsAccountDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "is_account_deleted");
                    final int columnAcceptRandoms = CursorUtil.getColumnIndexOrThrow(cursor, "accept_randoms");
                    final int columnLikesMale = CursorUtil.getColumnIndexOrThrow(cursor, "likes_male");
                    final int columnLikesFemale = CursorUtil.getColumnIndexOrThrow(cursor, "likes_female");
                    final int columnUserLanguage = CursorUtil.getColumnIndexOrThrow(cursor, "language");
                    final int columnUserLanguages = CursorUtil.getColumnIndexOrThrow(cursor, "user_languages");
                    final int columnAntitokens = CursorUtil.getColumnIndexOrThrow(cursor, "antitokens");
                    final int columnBadgeColor = CursorUtil.getColumnIndexOrThrow(cursor, "badge_color");
                    final int columnBirthDate = CursorUtil.getColumnIndexOrThrow(cursor, "birth_date");
                    final int columnStickerSet = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_set");
                    final int columnColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    final int columnChatList = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_chat_list");
                    final int columnMessageCount = CursorUtil.getColumnIndexOrThrow(cursor, "message_count");
                    final int columnVipExpDate = CursorUtil.getColumnIndexOrThrow(cursor, "vip_expiry_date");
                    final int columnSessionToken = CursorUtil.getColumnIndexOrThrow(cursor, "session_token");
                    final int columnLastLoginDate = CursorUtil.getColumnIndexOrThrow(cursor, "last_login_date");
                    final int columnHighlightProfile = CursorUtil.getColumnIndexOrThrow(cursor, "highlight_profile");
                    final int columnKarmaBoost = CursorUtil.getColumnIndexOrThrow(cursor, "karma_boost");
                    final int columnHighlightChats = CursorUtil.getColumnIndexOrThrow(cursor, "highlight_chats");
                    final int columnPrivateChannelId = CursorUtil.getColumnIndexOrThrow(cursor, "pub_nub_private_channel_id");
                    final int columnProfileUpgradeFlags = CursorUtil.getColumnIndexOrThrow(cursor, "profile_upgrade_flags");
                    final int columnKarmaWallArtifacts = CursorUtil.getColumnIndexOrThrow(cursor, "karma_wall_artifact_list");
                    final int columnAllowUnsafeContent = CursorUtil.getColumnIndexOrThrow(cursor, "allow_unsafe_content");
                    final int columnAllowReferralLink = CursorUtil.getColumnIndexOrThrow(cursor, "allow_referral_link");
                    final int columnAvatarNumber = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_number");
                    final int columnAvatarBlessed = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_blessed");
                    final int columnAvatarAccessories = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_accessories");
                    final int columnArtifactsRoses = CursorUtil.getColumnIndexOrThrow(cursor, "artifacts_roses");
                    final int columnArtifactsTeddies = CursorUtil.getColumnIndexOrThrow(cursor, "artifacts_teddies");
                    final int columnArtifactsHearts = CursorUtil.getColumnIndexOrThrow(cursor, "artifacts_hearts");
                    final int columnArtifactsDiamonds = CursorUtil.getColumnIndexOrThrow(cursor, "artifacts_diamonds");
                    final AuthenticationData _result;
                    // An empty result, for example after clearAccount or on an empty table, makes
                    // the flow emit null.
                    if (cursor.moveToFirst()) {
                        final String _objectId;
                        _objectId = cursor.getString(columnObjectId);
                        final int _age;
                        _age = cursor.getInt(columnAge);
                        final long _karma;
                        _karma = cursor.getLong(columnKarma);
                        final boolean _vipStatus;
                        final int _tmpVip;
                        _tmpVip = cursor.getInt(columnIsVip);
                        _vipStatus = _tmpVip != 0;
                        final boolean _adminStatus;
                        final int _tmpAdmin;
                        _tmpAdmin = cursor.getInt(columnIsAdmin);
                        _adminStatus = _tmpAdmin != 0;
                        final String _tmpGender;
                        _tmpGender = cursor.getString(columnGender);
                        final Gender _gender = __converters.toGender(_tmpGender);
                        final long _minKarma;
                        _minKarma = cursor.getLong(columnMinKarma);
                        final boolean _showOnline;
                        final int _tmpShowOnline;
                        _tmpShowOnline = cursor.getInt(columnShowOnline);
                        _showOnline = _tmpShowOnline != 0;
                        final String _profileName;
                        _profileName = cursor.getString(columnProfileName);
                        final String _username;
                        _username = cursor.getString(columnUsername);
                        final String _email;
                        _email = cursor.getString(columnEmail);
                        final boolean _isEmailVerified;
                        final int _tmpIsEmailVerified;
                        _tmpIsEmailVerified = cursor.getInt(columnIsEmailVerified);
                        _isEmailVerified = _tmpIsEmailVerified != 0;
                        final String _phone;
                        _phone = cursor.getString(columnPhone);
                        final String _tmpAllAccessories;
                        _tmpAllAccessories = cursor.getString(columnAllAccessories);
                        final List<String> _allAccessories = __converters.stringToStringList(_tmpAllAccessories);
                        final boolean _freeAvatarChange;
                        final int _tmpFreeAvatarChange;
                        _tmpFreeAvatarChange = cursor.getInt(columnFreeAvatarChange);
                        _freeAvatarChange = _tmpFreeAvatarChange != 0;
                        final Integer _avatarRegularId;
                        if (cursor.isNull(columnAvatarRegularId)) {
                            _avatarRegularId = null;
                        } else {
                            _avatarRegularId = cursor.getInt(columnAvatarRegularId);
                        }
                        final Integer _avatarPremiumId;
                        if (cursor.isNull(columnAvatarPremiumId)) {
                            _avatarPremiumId = null;
                        } else {
                            _avatarPremiumId = cursor.getInt(columnAvatarPremiumId);
                        }
                        final boolean _getRandoms;
                        final int _tmpGetRandoms;
                        _tmpGetRandoms = cursor.getInt(columnGetRandoms);
                        _getRandoms = _tmpGetRandoms != 0;
                        final boolean _isActive;
                        final int _tmpIsActive;
                        _tmpIsActive = cursor.getInt(columnIsActive);
                        _isActive = _tmpIsActive != 0;
                        final boolean _isAccountDeleted;
                        final int _tmpIsAccountDeleted;
                        _tmpIsAccountDeleted = cursor.getInt(columnIsAccountDeleted);
                        _isAccountDeleted = _tmpIsAccountDeleted != 0;
                        final boolean _acceptRandoms;
                        final int _tmpAcceptRandoms;
                        _tmpAcceptRandoms = cursor.getInt(columnAcceptRandoms);
                        _acceptRandoms = _tmpAcceptRandoms != 0;
                        final boolean _likesMale;
                        final int _tmpLikesMale;
                        _tmpLikesMale = cursor.getInt(columnLikesMale);
                        _likesMale = _tmpLikesMale != 0;
                        final boolean _likesFemale;
                        final int _tmpLikesFemale;
                        _tmpLikesFemale = cursor.getInt(columnLikesFemale);
                        _likesFemale = _tmpLikesFemale != 0;
                        final String _userLanguage;
                        _userLanguage = cursor.getString(columnUserLanguage);
                        final String _tmpUserLanguages;
                        _tmpUserLanguages = cursor.getString(columnUserLanguages);
                        final List<String> _userLanguages = __converters.stringToStringList(_tmpUserLanguages);
                        final long _antiTokens;
                        _antiTokens = cursor.getLong(columnAntitokens);
                        final String _badgeColor;
                        _badgeColor = cursor.getString(columnBadgeColor);
                        final long _tmpBirthDate;
                        _tmpBirthDate = cursor.getLong(columnBirthDate);
                        final Date _birthDate = __converters.fromTimestamp(_tmpBirthDate);
                        final String _tmpStickerSet;
                        _tmpStickerSet = cursor.getString(columnStickerSet);
                        final List<String> _stickerSet = __converters.stringToStringList(_tmpStickerSet);
                        final int _color;
                        _color = cursor.getInt(columnColor);
                        final String _tmpChatList;
                        _tmpChatList = cursor.getString(columnChatList);
                        final List<String> _chatList = __converters.stringToStringList(_tmpChatList);
                        final int _messageCount;
                        _messageCount = cursor.getInt(columnMessageCount);
                        final long _tmpVipExpDate;
                        _tmpVipExpDate = cursor.getLong(columnVipExpDate);
                        final Date _vipExpDate = __converters.fromTimestamp(_tmpVipExpDate);
                        final String _sessionToken;
                        _sessionToken = cursor.getString(columnSessionToken);
                        final long _tmpLastLoginDate;
                        _tmpLastLoginDate = cursor.getLong(columnLastLoginDate);
                        final Date _lastLoginDate = __converters.fromTimestamp(_tmpLastLoginDate);
                        final boolean _highlightProfile;
                        final int _tmpHighlightProfile;
                        _tmpHighlightProfile = cursor.getInt(columnHighlightProfile);
                        _highlightProfile = _tmpHighlightProfile != 0;
                        final boolean _karmaBoost;
                        final int _tmpKarmaBoost;
                        _tmpKarmaBoost = cursor.getInt(columnKarmaBoost);
                        _karmaBoost = _tmpKarmaBoost != 0;
                        final boolean _highlightChats;
                        final int _tmpHighlightChats;
                        _tmpHighlightChats = cursor.getInt(columnHighlightChats);
                        _highlightChats = _tmpHighlightChats != 0;
                        final String _privateChannelId;
                        _privateChannelId = cursor.getString(columnPrivateChannelId);
                        final Integer _profileUpgradeFlags;
                        if (cursor.isNull(columnProfileUpgradeFlags)) {
                            _profileUpgradeFlags = null;
                        } else {
                            _profileUpgradeFlags = cursor.getInt(columnProfileUpgradeFlags);
                        }
                        final String _tmpKarmaWallArtifacts;
                        _tmpKarmaWallArtifacts = cursor.getString(columnKarmaWallArtifacts);
                        final List<GiftType> _karmaWallArtifacts = __converters.toGiftTypeList(_tmpKarmaWallArtifacts);
                        final boolean _allowUnsafeContent;
                        final int _tmpAllowUnsafeContent;
                        _tmpAllowUnsafeContent = cursor.getInt(columnAllowUnsafeContent);
                        _allowUnsafeContent = _tmpAllowUnsafeContent != 0;
                        final boolean _allowReferralLink;
                        final int _tmpAllowReferralLink;
                        _tmpAllowReferralLink = cursor.getInt(columnAllowReferralLink);
                        _allowReferralLink = _tmpAllowReferralLink != 0;
                        final AvatarData _avatar;
                        // As in findAccount, the avatar is rebuilt unless all three of its columns
                        // are NULL, and any NULL among the rest reads as 0 or false.
                        if (!(cursor.isNull(columnAvatarNumber) && cursor.isNull(columnAvatarBlessed) && cursor.isNull(columnAvatarAccessories))) {
                            final int _tmpAvatarNumber;
                            _tmpAvatarNumber = cursor.getInt(columnAvatarNumber);
                            final boolean _tmpAvatarBlessed;
                            final int _tmp;
                            _tmp = cursor.getInt(columnAvatarBlessed);
                            _tmpAvatarBlessed = _tmp != 0;
                            final List<String> _tmpAvatarAccessories;
                            final String _tmp_1;
                            _tmp_1 = cursor.getString(columnAvatarAccessories);
                            _tmpAvatarAccessories = __converters.stringToStringList(_tmp_1);
                            _avatar = new AvatarData(_tmpAvatarNumber, _tmpAvatarBlessed, _tmpAvatarAccessories);
                        } else {
                            _avatar = null;
                        }
                        final ArtifactsData _artifacts;
                        if (!(cursor.isNull(columnArtifactsRoses) && cursor.isNull(columnArtifactsTeddies) && cursor.isNull(columnArtifactsHearts) && cursor.isNull(columnArtifactsDiamonds))) {
                            final int _tmpRoses;
                            _tmpRoses = cursor.getInt(columnArtifactsRoses);
                            final int _tmpTeddies;
                            _tmpTeddies = cursor.getInt(columnArtifactsTeddies);
                            final int _tmpHearts;
                            _tmpHearts = cursor.getInt(columnArtifactsHearts);
                            final int _tmpDiamonds;
                            _tmpDiamonds = cursor.getInt(columnArtifactsDiamonds);
                            _artifacts = new ArtifactsData(_tmpRoses, _tmpTeddies, _tmpHearts, _tmpDiamonds);
                        } else {
                            _artifacts = null;
                        }
                        // The argument order must match findAccount's call and the
                        // AuthenticationData constructor, with avatar and artifacts placed out of
                        // column order.
                        _result = new AuthenticationData(_objectId, _age, _karma, _vipStatus, _adminStatus, _gender, _minKarma, _showOnline, _profileName, _avatar, _username, _email, _isEmailVerified, _phone, _allAccessories, _freeAvatarChange, _avatarRegularId, _avatarPremiumId, _getRandoms, _isActive, _isAccountDeleted, _acceptRandoms, _likesMale, _likesFemale, _userLanguage, _userLanguages, _artifacts, _antiTokens, _badgeColor, _birthDate, _stickerSet, _color, _chatList, _messageCount, _vipExpDate, _sessionToken, _lastLoginDate, _highlightProfile, _karmaBoost, _highlightChats, _privateChannelId, _profileUpgradeFlags, _karmaWallArtifacts, _allowUnsafeContent, _allowReferralLink);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every run, but the statement is kept for the next
                    // rerun.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Every rerun shares the one statement, so it is returned to the pool only here,
                // when the callable object is finalized, and not after each query.
                statement.release();
            }
        });
    }

    @Override
    public String getAccountId() {
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select username from authentication_data order by last_login_date desc limit 1",
                0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Column 0 is the only selected column. A NULL username also comes back as null, so a
            // null result does not by itself mean the table is empty.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public Integer getAccountVersion() {
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select count(*) from authentication_data", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Integer.valueOf boxes the count to fit the nullable return type. The cursor and the
            // pooled query are both released in the finally block.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}

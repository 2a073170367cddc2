/*
 * Sets up the app's local SQLite database through Room and hands out lazily built DAO objects. The
 * database holds 33 tables covering profiles, dialogs, messages, purchases, stickers and per-user
 * settings. createOpenHelper installs a RoomOpenHelper delegate with several jobs: it creates the
 * schema on a fresh file, drops it on destructive migration and checks every table against the
 * expected shape. On each open it also turns foreign-key enforcement on before the invalidation
 * tracker and user callbacks run. The same table list is repeated in create, drop, validate, the
 * invalidation tracker and clearAllTables, so a table change has to be made in all five places.
 * Each DAO getter caches one instance per database in a volatile field, guarded by double-checked
 * locking on this object.
 */
package anti.chat.antichatv2.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import anti.chat.antichatv2.data.database.dao.AccountDao;
import anti.chat.antichatv2.data.database.dao.AttachmentDao;
import anti.chat.antichatv2.data.database.dao.AuthenticationDataDao;
import anti.chat.antichatv2.data.database.dao.AvatarDao;
import anti.chat.antichatv2.data.database.dao.AddressBookContactDao;
import anti.chat.antichatv2.data.database.dao.BlockDao;
import anti.chat.antichatv2.data.database.dao.BlockedContactDao;
import anti.chat.antichatv2.data.database.dao.CallDao;
import anti.chat.antichatv2.data.database.dao.ChatDao;
import anti.chat.antichatv2.data.database.dao.ConfigDao;
import anti.chat.antichatv2.data.database.dao.ContactRelationDao;
import anti.chat.antichatv2.data.database.dao.ConversationDao;
import anti.chat.antichatv2.data.database.dao.DialogDao;
import anti.chat.antichatv2.data.database.dao.DialogPersonalDao;
import anti.chat.antichatv2.data.database.dao.DialogSyncDao_Impl;
import anti.chat.antichatv2.data.database.dao.DialogTopDao;
import anti.chat.antichatv2.data.database.dao.DraftDao;
import anti.chat.antichatv2.data.database.dao.FriendDao;
import anti.chat.antichatv2.data.database.dao.GiftHistoryDao;
import anti.chat.antichatv2.data.database.dao.InstallationDaoImpl;
import anti.chat.antichatv2.data.database.dao.MediaDao;
import anti.chat.antichatv2.data.database.dao.MessageDao;
import anti.chat.antichatv2.data.database.dao.MessageDao2;
import anti.chat.antichatv2.data.database.dao.MessageDaoImpl;
import anti.chat.antichatv2.data.database.dao.MessageDraftDao_Impl;
import anti.chat.antichatv2.data.database.dao.MessageLoverDao_Impl;
import anti.chat.antichatv2.data.database.dao.NoteDao;
import anti.chat.antichatv2.data.database.dao.PhoneWithCountryDao;
import anti.chat.antichatv2.data.database.dao.PhotoDao;
import anti.chat.antichatv2.data.database.dao.PresenceDao;
import anti.chat.antichatv2.data.database.dao.ProfileDaoImpl;
import anti.chat.antichatv2.data.database.dao.ProfileVisitDao;
import anti.chat.antichatv2.data.database.dao.PurchaseDao;
import anti.chat.antichatv2.data.database.dao.ReactionDao;
import anti.chat.antichatv2.data.database.dao.RegistrationCompletionDao;
import anti.chat.antichatv2.data.database.dao.ReportDao;
import anti.chat.antichatv2.data.database.dao.ReportedMessageDaoImpl;
import anti.chat.antichatv2.data.database.dao.SessionDao;
import anti.chat.antichatv2.data.database.dao.SettingsDao;
import anti.chat.antichatv2.data.database.dao.SnapshotDao;
import anti.chat.antichatv2.data.database.dao.StatusDao;
import anti.chat.antichatv2.data.database.dao.StickerDaoImpl;
import anti.chat.antichatv2.data.database.dao.StickerLastUseDaoImpl;
import anti.chat.antichatv2.data.database.dao.StickerSetDao;
import anti.chat.antichatv2.data.database.dao.StickerSetUserRelationDao;
import anti.chat.antichatv2.data.database.dao.StickerSyncDao;
import anti.chat.antichatv2.data.database.dao.SubscriptionDao;
import anti.chat.antichatv2.data.database.dao.TagDao;
import anti.chat.antichatv2.data.database.dao.TimestampDao;
import anti.chat.antichatv2.data.database.dao.UserDao;
import anti.chat.antichatv2.data.database.dao.UserEventDao;
import anti.chat.antichatv2.data.database.dao.VipSettingsDao;
import anti.chat.antichatv2.data.database.dao.VisitDao;
import anti.chat.antichatv2.data.database.dao.WhitelistDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Fills in AppDatabase's abstract hooks and uses the inherited members mCallbacks, mDatabase, the
 * transaction methods and assertNotMainThread. Each DAO field below starts null and is written at
 * most once, by its getter, while that getter holds this object's monitor.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The field is volatile so that a thread reading a non-null value outside the lock in
     * statusDao also sees the fully constructed DAO. It holds the ProfileDaoImpl built by
     * statusDao and is null until that first call.
     */
    private volatile StatusDao _statusDao;

    /**
     * Filled by giftHistoryDao with a UserEventDao; null means it has not been built yet.
     */
    private volatile GiftHistoryDao _giftHistoryDao;

    /**
     * Filled by snapshotDao with an AddressBookContactDao on first use.
     */
    private volatile SnapshotDao _snapshotDao;

    /**
     * Filled by draftDao with a DialogDao on first use.
     */
    private volatile DraftDao _draftDao;

    /**
     * Filled by messageDao with a MessageDaoImpl on first use.
     */
    private volatile MessageDao _messageDao;

    /**
     * Filled by conversationDao with a MessageLoverDao_Impl on first use.
     */
    private volatile ConversationDao _conversationDao;

    /**
     * Filled by subscriptionDao with a ContactRelationDao on first use.
     */
    private volatile SubscriptionDao _subscriptionDao;

    /**
     * Filled by accountDao with an AuthenticationDataDao on first use.
     */
    private volatile AccountDao _accountDao;

    /**
     * Filled by friendDao with a PurchaseDao on first use.
     */
    private volatile FriendDao _friendDao;

    /**
     * Filled by settingsDao with a PhoneWithCountryDao on first use.
     */
    private volatile SettingsDao _settingsDao;

    /**
     * Typed UserDao and filled by contactDao with an InstallationDaoImpl on first use.
     */
    private volatile UserDao _contactDao;

    /**
     * Filled by tagDao with a VipSettingsDao on first use.
     */
    private volatile TagDao _tagDao;

    /**
     * Filled by blockDao with a BlockedContactDao on first use.
     */
    private volatile BlockDao _blockDao;

    /**
     * Filled by avatarDao with a ReportedMessageDaoImpl on first use.
     */
    private volatile AvatarDao _avatarDao;

    /**
     * Typed MessageDao2 and filled by locationDao with a DialogPersonalDao on first use.
     */
    private volatile MessageDao2 _locationDao;

    /**
     * Typed TimestampDao and written only by deviceDao.
     */
    private volatile TimestampDao _deviceDao;

    /**
     * Typed AttachmentDao and filled by profileDao with a DialogTopDao on first use.
     */
    private volatile AttachmentDao _profileDao;

    /**
     * Filled by sessionDao with a WhitelistDao on first use.
     */
    private volatile SessionDao _sessionDao;

    /**
     * Filled by mediaDao with a MessageDraftDao_Impl on first use.
     */
    private volatile MediaDao _mediaDao;

    /**
     * Typed NoteDao; this is the cache behind registrationCompletionDao, which stores a
     * RegistrationCompletionDao here.
     */
    private volatile NoteDao _noteDao;

    /**
     * Filled by chatDao with a StickerDaoImpl on first use.
     */
    private volatile ChatDao _chatDao;

    /**
     * Filled by presenceDao with a ConfigDao on first use.
     */
    private volatile PresenceDao _presenceDao;

    /**
     * Filled by callDao with a ProfileVisitDao on first use.
     */
    private volatile CallDao _callDao;

    /**
     * Filled by photoDao with a StickerSetDao on first use.
     */
    private volatile PhotoDao _photoDao;

    /**
     * Filled by reportDao with a StickerSetUserRelationDao on first use.
     */
    private volatile ReportDao _reportDao;

    /**
     * Filled by reactionDao with a StickerLastUseDaoImpl on first use.
     */
    private volatile ReactionDao _reactionDao;

    /**
     * Filled by visitDao with a StickerSyncDao on first use.
     */
    private volatile VisitDao _visitDao;

    /**
     * Builds the open helper that Room uses for every connection. RoomOpenHelper wraps the
     * delegate below together with the schema version and two identity strings. When the file is
     * first opened, it decides whether to create tables, run migrations, or only check the stored
     * identity, and it calls back into the delegate for each step. The helper itself comes from
     * the factory in config, so the caller that built the DatabaseConfiguration chooses the file
     * name and the SQLite implementation.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(19) fixes the schema version. Raising it sends existing installs through Room's
        // migration path, which either applies registered migrations or, when destructive fallback
        // is allowed, calls dropAllTables and then createAllTables. The first identity string
        // passed after the delegate must equal the one inserted into room_master_table below; the
        // two have to change together.
        final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(19) {
            // Runs on a brand-new file, and again right after dropAllTables during a destructive
            // migration. Every statement uses IF NOT EXISTS, so a table that is already present is
            // left as it is instead of raising an error. Each table named in a REFERENCES clause
            // is created earlier in this list than the table that points at it.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Profile rows are keyed by text id, and karma_wall_artifact_list is the only
                // nullable column. profile_visit references this key, so deleting a profile also
                // removes its visit row once foreign keys are on.
                db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`id` TEXT NOT NULL, `age` INTEGER NOT NULL, `profile_name` TEXT NOT NULL, `is_admin` INTEGER NOT NULL, `karma` INTEGER NOT NULL, `gender` TEXT NOT NULL, `min_karma` INTEGER NOT NULL, `is_vip` INTEGER NOT NULL, `show_online` INTEGER NOT NULL, `activity` TEXT NOT NULL, `karma_wall_artifact_list` TEXT, `avatar_number` INTEGER NOT NULL, `avatar_blessed` INTEGER NOT NULL, `avatar_accessories` TEXT NOT NULL, `artifacts_roses` INTEGER NOT NULL, `artifacts_teddies` INTEGER NOT NULL, `artifacts_hearts` INTEGER NOT NULL, `artifacts_diamonds` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // This is the only table with an INTEGER AUTOINCREMENT key, so SQLite hands out
                // rising ids and does not reuse the ids of deleted rows. It has no foreign keys,
                // so these rows stay when the account row is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `address_book_contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `contact_name` TEXT NOT NULL, `contact_phones` TEXT NOT NULL)");
                // A standalone table keyed by text id; no table references it and it references
                // none, so no cascade reaches it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_chats` (`id` TEXT NOT NULL, `username` TEXT NOT NULL, `favorite_chat` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Parent of seven tables: messages, user_dialogs_join, dialog_meta,
                // reported_message, dialog_personal, dialog_top and dialog_message_draft. For
                // example, deleting one dialog row with enforcement on removes its messages.
                // Through those messages it also removes their photo_data, reported_message and
                // message_lovers rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dialogs` (`dialog_id` TEXT NOT NULL, `firebase_channel_id` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `msg_count` INTEGER NOT NULL, `admins` TEXT, `badge_color` TEXT, `flags` TEXT, `last_message_type` TEXT, `last_message_text` TEXT, `last_message_sender_id` TEXT, `founder_id` TEXT, `founder_name` TEXT, `founder_avatar_number` INTEGER, `founder_avatar_blessed` INTEGER, `founder_avatar_accessories` TEXT, `friend_id` TEXT, `friend_name` TEXT, `friend_avatar_number` INTEGER, `friend_avatar_blessed` INTEGER, `friend_avatar_accessories` TEXT, PRIMARY KEY(`dialog_id`))");
                // Messages are keyed by the pair (id, local_database_id), so one id may appear
                // with several local ids, and child tables must reference both columns together.
                // The dialog link uses ON UPDATE NO ACTION, so changing a dialog_id that messages
                // still use is refused while enforcement is on.
                db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `local_database_id` TEXT NOT NULL, `created_at` INTEGER, `updated_at` INTEGER, `dialog_id` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `color` TEXT, `likes` INTEGER NOT NULL, `sticker` TEXT, `gift` TEXT, `karma` INTEGER, `delivery_status` TEXT NOT NULL, `s` INTEGER NOT NULL, `sender_id` TEXT, `sender_name` TEXT NOT NULL, `sender_avatar_number` INTEGER NOT NULL, `sender_avatar_blessed` INTEGER NOT NULL, `sender_avatar_accessories` TEXT NOT NULL, `media_url` TEXT, `media_thumbUrl` TEXT, `presenter_id` TEXT, `presenter_name` TEXT, `presenter_avatar_number` INTEGER, `presenter_avatar_blessed` INTEGER, `presenter_avatar_accessories` TEXT, `receiver_id` TEXT, `receiver_name` TEXT, `receiver_avatar_number` INTEGER, `receiver_avatar_blessed` INTEGER, `receiver_avatar_accessories` TEXT, PRIMARY KEY(`id`, `local_database_id`), FOREIGN KEY(`dialog_id`) REFERENCES `dialogs`(`dialog_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Only the dialog side is a foreign key here; user_id references nothing, so
                // deleting an account leaves these join rows in place.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_dialogs_join` (`user_id` TEXT NOT NULL, `dialog_id` TEXT NOT NULL, PRIMARY KEY(`user_id`, `dialog_id`), FOREIGN KEY(`dialog_id`) REFERENCES `dialogs`(`dialog_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The primary key (id, message_local_id) is also the foreign key to messages. That
                // allows at most one photo_data row per message, and the row goes away with its
                // message.
                db.execSQL("CREATE TABLE IF NOT EXISTS `photo_data` (`id` TEXT NOT NULL, `message_local_id` TEXT NOT NULL, `file_name` TEXT NOT NULL, `local_file_uri` TEXT NOT NULL, `thumb_url` TEXT NOT NULL, `full_size_url` TEXT NOT NULL, `created_at` INTEGER, `updated_at` INTEGER, PRIMARY KEY(`id`, `message_local_id`), FOREIGN KEY(`id`, `message_local_id`) REFERENCES `messages`(`id`, `local_database_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The composite key (user_id, contact_id) rejects duplicate pairs, and neither
                // column references another table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `contacts_relation` (`user_id` TEXT NOT NULL, `contact_id` TEXT NOT NULL, PRIMARY KEY(`user_id`, `contact_id`))");
                // Seventeen tables reference object_id with ON DELETE CASCADE: purchases,
                // vip_settings, installation, dialog_meta, blocked_by_contacts, reported_message,
                // dialog_personal, dialog_top, dialog_sync, user_event, user_profile_whitelist,
                // dialog_message_draft, registration_completion, profile_visit, sticker_last_use,
                // sticker_set_user_relation and sticker_sync. Deleting one row here clears that
                // user's rows in each of them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `authentication_data` (`object_id` TEXT NOT NULL, `age` INTEGER NOT NULL, `karma` INTEGER NOT NULL, `is_vip` INTEGER NOT NULL, `is_admin` INTEGER NOT NULL, `gender` TEXT NOT NULL, `min_karma` INTEGER NOT NULL, `show_online` INTEGER NOT NULL, `profile_name` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT, `is_email_verified` INTEGER NOT NULL, `phone` TEXT, `all_accessories` TEXT NOT NULL, `free_avatar_change` INTEGER NOT NULL, `avatar_regular_id` INTEGER, `avatar_premium_id` INTEGER, `get_randoms` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `is_account_deleted` INTEGER NOT NULL, `accept_randoms` INTEGER NOT NULL, `likes_male` INTEGER NOT NULL, `likes_female` INTEGER NOT NULL, `language` TEXT NOT NULL, `user_languages` TEXT NOT NULL, `antitokens` INTEGER NOT NULL, `badge_color` TEXT, `birth_date` INTEGER, `sticker_set` TEXT NOT NULL, `color` INTEGER NOT NULL, `favorite_chat_list` TEXT NOT NULL, `message_count` INTEGER NOT NULL, `vip_expiry_date` INTEGER, `session_token` TEXT NOT NULL, `last_login_date` INTEGER, `highlight_profile` INTEGER NOT NULL, `karma_boost` INTEGER NOT NULL, `highlight_chats` INTEGER NOT NULL, `pub_nub_private_channel_id` TEXT NOT NULL, `profile_upgrade_flags` INTEGER, `karma_wall_artifact_list` TEXT, `allow_unsafe_content` INTEGER NOT NULL, `allow_referral_link` INTEGER NOT NULL, `avatar_number` INTEGER NOT NULL, `avatar_blessed` INTEGER NOT NULL, `avatar_accessories` TEXT NOT NULL, `artifacts_roses` INTEGER NOT NULL, `artifacts_teddies` INTEGER NOT NULL, `artifacts_hearts` INTEGER NOT NULL, `artifacts_diamonds` INTEGER NOT NULL, PRIMARY KEY(`object_id`))");
                // Purchases are keyed by token and each belongs to one account row through
                // user_id. Deleting a purchase cascades to antitoken_purchase. Because that child
                // uses ON UPDATE CASCADE, changing a token here rewrites the child's
                // purchase_token as well.
                db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`token` TEXT NOT NULL, `user_id` TEXT NOT NULL, `is_consumed` INTEGER NOT NULL, `is_confirmed` INTEGER NOT NULL, `order_id` TEXT NOT NULL, `package_name` TEXT NOT NULL, `sku` TEXT NOT NULL, `time` INTEGER NOT NULL, `type` TEXT NOT NULL, `price_string` TEXT NOT NULL, `price_micros` INTEGER NOT NULL, `currency_name` TEXT NOT NULL, `original_json` TEXT NOT NULL, PRIMARY KEY(`token`), FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Keyed by the number text, with no foreign keys in either direction.
                db.execSQL("CREATE TABLE IF NOT EXISTS `phone_with_country` (`number` TEXT NOT NULL, `country_name` TEXT NOT NULL, `country_code` TEXT NOT NULL, `country_iso_name` TEXT NOT NULL, PRIMARY KEY(`number`))");
                // user_id is both the primary key and the foreign key, so an account has at most
                // one vip_settings row. vip_exp_date is stored as TEXT here, while
                // authentication_data keeps vip_expiry_date as INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `vip_settings` (`user_id` TEXT NOT NULL, `highlight_profile` INTEGER NOT NULL, `karma_boost` INTEGER NOT NULL, `chats_highlight` INTEGER NOT NULL, `hide_online` INTEGER NOT NULL, `vip_exp_date` TEXT, PRIMARY KEY(`user_id`), FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The key is installation_id, not installation_server_id, which comes first and is
                // nullable. user_pointer_user_id must name an existing account row while
                // enforcement is on, so the account has to be written before its installation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `installation` (`installation_server_id` TEXT, `created_at` INTEGER, `updated_at` INTEGER, `app_name` TEXT NOT NULL, `app_version` TEXT NOT NULL, `app_identifier` TEXT NOT NULL, `installation_id` TEXT NOT NULL, `time_zone` TEXT NOT NULL, `locale_identifier` TEXT NOT NULL, `user_pointer_type` TEXT NOT NULL, `user_pointer_class_name` TEXT NOT NULL, `user_pointer_user_id` TEXT NOT NULL, PRIMARY KEY(`installation_id`), FOREIGN KEY(`user_pointer_user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // purchase_token is both the key and the link to purchases.token, which allows at
                // most one row per purchase. Renaming a token in purchases rewrites it here
                // because of ON UPDATE CASCADE.
                db.execSQL("CREATE TABLE IF NOT EXISTS `antitoken_purchase` (`purchase_token` TEXT NOT NULL, `purchase_type` TEXT NOT NULL, `value_type` TEXT NOT NULL, `amount` INTEGER NOT NULL, `price` TEXT NOT NULL, PRIMARY KEY(`purchase_token`), FOREIGN KEY(`purchase_token`) REFERENCES `purchases`(`token`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // One row per (dialog, user) pair; the row goes away when either the dialog or the
                // account is deleted. last_seen_message_date is required here but nullable in
                // dialog_personal.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dialog_meta` (`dialog_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `last_seen_message_date` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, PRIMARY KEY(`dialog_id`, `user_id`), FOREIGN KEY(`dialog_id`) REFERENCES `dialogs`(`dialog_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // This table has no foreign keys, so blocked pairs survive the deletion of the
                // owning account row; block_date is required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_contacts` (`user_id` TEXT NOT NULL, `blocked_user_id` TEXT NOT NULL, `block_date` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `blocked_user_id`))");
                // Only user_id references authentication_data. blocked_by_user_id is plain text,
                // so the blocking user need not exist locally.
                db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_by_contacts` (`user_id` TEXT NOT NULL, `blocked_by_user_id` TEXT NOT NULL, PRIMARY KEY(`user_id`, `blocked_by_user_id`), FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Has three foreign keys: the reported message by its id pair, the reporter, and
                // the dialog through the column spelled dialogue_id. reporter_id may be NULL, and
                // SQLite skips the foreign key check for a NULL child key, so a report without a
                // reporter is accepted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `reported_message` (`message_id` TEXT NOT NULL, `message_local_id` TEXT NOT NULL, `dialogue_id` TEXT NOT NULL, `reporter_id` TEXT, `reported_date` INTEGER NOT NULL, PRIMARY KEY(`message_id`, `message_local_id`), FOREIGN KEY(`message_id`, `message_local_id`) REFERENCES `messages`(`id`, `local_database_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`reporter_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`dialogue_id`) REFERENCES `dialogs`(`dialog_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Per-user dialog settings keyed by (dialog_id_ref, user_id_ref). Both links use
                // ON UPDATE CASCADE, so renaming a dialog_id or an object_id rewrites these rows
                // instead of being refused.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dialog_personal` (`dialog_id_ref` TEXT NOT NULL, `user_id_ref` TEXT NOT NULL, `last_seen_message_date` INTEGER, `is_favorite` INTEGER NOT NULL, `is_notifications_enabled` INTEGER NOT NULL, PRIMARY KEY(`dialog_id_ref`, `user_id_ref`), FOREIGN KEY(`dialog_id_ref`) REFERENCES `dialogs`(`dialog_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`user_id_ref`) REFERENCES `authentication_data`(`object_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Rows carry only the (dialog_id, user_id) key: whether a row exists is the whole
                // record. Both links cascade on update and delete.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dialog_top` (`dialog_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, PRIMARY KEY(`dialog_id`, `user_id`), FOREIGN KEY(`dialog_id`) REFERENCES `dialogs`(`dialog_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // One row per user and chat_type. last_sync_date may be NULL, so a pair can exist
                // without a recorded sync time.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dialog_sync` (`user_id` TEXT NOT NULL, `chat_type` TEXT NOT NULL, `last_sync_date` INTEGER, PRIMARY KEY(`user_id`, `chat_type`), FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // The column is spelled userId here, where the other tables use user_id, and
                // queries must match that spelling. The key (userId, event) stores each event
                // number at most once per user.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_event` (`userId` TEXT NOT NULL, `event` INTEGER NOT NULL, PRIMARY KEY(`userId`, `event`), FOREIGN KEY(`userId`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The primary key order is user_id, message_id, message_local_id, which differs
                // from the column order in the statement. The foreign key pairs message_id with id
                // and message_local_id with local_database_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `message_lovers` (`user_id` TEXT NOT NULL, `message_local_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, PRIMARY KEY(`user_id`, `message_id`, `message_local_id`), FOREIGN KEY(`message_id`, `message_local_id`) REFERENCES `messages`(`id`, `local_database_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // profile_id has no foreign key to profile, so entries may name profiles that are
                // not cached locally; only the user side cascades.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile_whitelist` (`user_id_ref` TEXT NOT NULL, `profile_id` TEXT NOT NULL, PRIMARY KEY(`user_id_ref`, `profile_id`), FOREIGN KEY(`user_id_ref`) REFERENCES `authentication_data`(`object_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Holds at most one draft per (dialog, user). Type and payload are both NOT NULL,
                // so a draft with no content cannot be stored with NULLs in those columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dialog_message_draft` (`dialog_id_ref` TEXT NOT NULL, `user_id_ref` TEXT NOT NULL, `draft_message_type` TEXT NOT NULL, `draft_message_payload` TEXT NOT NULL, PRIMARY KEY(`dialog_id_ref`, `user_id_ref`), FOREIGN KEY(`dialog_id_ref`) REFERENCES `dialogs`(`dialog_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`user_id_ref`) REFERENCES `authentication_data`(`object_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // One row per account recording last_registration_step; it is removed with the
                // account.
                db.execSQL("CREATE TABLE IF NOT EXISTS `registration_completion` (`user_id` TEXT NOT NULL, `last_registration_step` TEXT NOT NULL, PRIMARY KEY(`user_id`), FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Keyed by flavour_id and without foreign keys, so deleting accounts or dialogs
                // never touches it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`flavour_id` TEXT NOT NULL, `new_user_message_threshold` INTEGER NOT NULL, `private_chat_intro_message` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `min_version` INTEGER NOT NULL, `referral_link` TEXT NOT NULL, PRIMARY KEY(`flavour_id`))");
                // The primary key is profile_id alone, so each profile holds a single visit row no
                // matter which user visited. A second plain INSERT for the same profile fails on
                // the key. Deleting either the profile or the account removes the row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `profile_visit` (`user_id` TEXT NOT NULL, `profile_id` TEXT NOT NULL, `last_visited` INTEGER NOT NULL, PRIMARY KEY(`profile_id`), FOREIGN KEY(`profile_id`) REFERENCES `profile`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Parent of sticker and sticker_set_user_relation; avatar_id and both price
                // columns are nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_set` (`id` TEXT NOT NULL, `avatar_id` INTEGER, `price_karma` INTEGER, `price_tokens` INTEGER, PRIMARY KEY(`id`))");
                // Each sticker belongs to one set. Deleting a set removes its stickers, and
                // through sticker_last_use their usage rows too.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sticker` (`id` TEXT NOT NULL, `sticker_set_id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`sticker_set_id`) REFERENCES `sticker_set`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The key is (sticker_id, user_id), with the sticker first; the row goes away when
                // either the sticker or the account is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_last_use` (`sticker_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `last_used_at` INTEGER NOT NULL, PRIMARY KEY(`sticker_id`, `user_id`), FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sticker_id`) REFERENCES `sticker`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // is_purchased is required, so every user/set pair carries an explicit flag rather
                // than NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_set_user_relation` (`user_id` TEXT NOT NULL, `sticker_set_id` TEXT NOT NULL, `is_purchased` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `sticker_set_id`), FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sticker_set_id`) REFERENCES `sticker_set`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Holds one required sync timestamp per account, unlike the nullable
                // last_sync_date in dialog_sync.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_sync` (`user_id` TEXT NOT NULL, `last_sync_date` INTEGER NOT NULL, PRIMARY KEY(`user_id`), FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // room_master_table is Room's own bookkeeping table. It is not in the entity list
                // checked, tracked, dropped or cleared elsewhere in this class.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row under key 42. On later opens
                // RoomOpenHelper reads this identity string and compares it with the one passed to
                // its constructor. If they differ, the open fails instead of using a file whose
                // schema this class does not describe.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f038c59a4eaaf6c2a96a18dd459f5647')");
            }

            // Used by destructive migration. It removes all 33 entity tables and then calls
            // onDestructiveMigration on every registered callback. room_master_table is not
            // dropped; the createAllTables call that follows rewrites its row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS lets the sequence continue when an older file lacks some table.
                db.execSQL("DROP TABLE IF EXISTS `profile`");
                db.execSQL("DROP TABLE IF EXISTS `address_book_contacts`");
                db.execSQL("DROP TABLE IF EXISTS `favorite_chats`");
                db.execSQL("DROP TABLE IF EXISTS `dialogs`");
                db.execSQL("DROP TABLE IF EXISTS `messages`");
                db.execSQL("DROP TABLE IF EXISTS `user_dialogs_join`");
                db.execSQL("DROP TABLE IF EXISTS `photo_data`");
                db.execSQL("DROP TABLE IF EXISTS `contacts_relation`");
                db.execSQL("DROP TABLE IF EXISTS `authentication_data`");
                db.execSQL("DROP TABLE IF EXISTS `purchases`");
                db.execSQL("DROP TABLE IF EXISTS `phone_with_country`");
                db.execSQL("DROP TABLE IF EXISTS `vip_settings`");
                db.execSQL("DROP TABLE IF EXISTS `installation`");
                db.execSQL("DROP TABLE IF EXISTS `antitoken_purchase`");
                db.execSQL("DROP TABLE IF EXISTS `dialog_meta`");
                db.execSQL("DROP TABLE IF EXISTS `blocked_contacts`");
                db.execSQL("DROP TABLE IF EXISTS `blocked_by_contacts`");
                db.execSQL("DROP TABLE IF EXISTS `reported_message`");
                db.execSQL("DROP TABLE IF EXISTS `dialog_personal`");
                db.execSQL("DROP TABLE IF EXISTS `dialog_top`");
                db.execSQL("DROP TABLE IF EXISTS `dialog_sync`");
                db.execSQL("DROP TABLE IF EXISTS `user_event`");
                db.execSQL("DROP TABLE IF EXISTS `message_lovers`");
                db.execSQL("DROP TABLE IF EXISTS `user_profile_whitelist`");
                db.execSQL("DROP TABLE IF EXISTS `dialog_message_draft`");
                db.execSQL("DROP TABLE IF EXISTS `registration_completion`");
                db.execSQL("DROP TABLE IF EXISTS `config`");
                db.execSQL("DROP TABLE IF EXISTS `profile_visit`");
                db.execSQL("DROP TABLE IF EXISTS `sticker_set`");
                db.execSQL("DROP TABLE IF EXISTS `sticker`");
                db.execSQL("DROP TABLE IF EXISTS `sticker_last_use`");
                db.execSQL("DROP TABLE IF EXISTS `sticker_set_user_relation`");
                db.execSQL("DROP TABLE IF EXISTS `sticker_sync`");
                // The null check covers the case of no callback list. Otherwise the loop reads the
                // size once and calls each callback by index, in list order.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;
                    for (int size = AppDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables on a new file, passing the fresh database to each
            // registered callback's onCreate in list order, once every table exists.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;
                    for (int size = AppDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            // Runs on every open, after any create or migrate step, and the order of its steps
            // matters. mDatabase is set first so the base class can reach this connection. Foreign
            // keys are switched on before anything else touches data, and the invalidation tracker
            // is initialized on this same connection. User callbacks run last, so they see
            // cascades active and observers ready.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                AppDatabase_Impl.this.mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the tracker built in createInvalidationTracker on this connection, so
                // writes to the listed tables can be reported to observers.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;
                    for (int size = AppDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Called before migrations run and removes full-text-search sync triggers. None of the
            // 33 tables is declared as full-text, and the shadow table map below is empty.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares every table on disk with the schema the entities expect.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // For each table it builds a column map, a foreign key set and an index set, wraps
                // them in TableInfo and compares that with what TableInfo.read finds on disk.
                // TableInfo.Column takes the name, SQL type, not-null flag, primary key position
                // and default value. Position 0 means the column is outside the key; 1 and up give
                // its place in a composite key. The map capacity matches the column count, 18 for
                // profile.
                HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<>(18);
                _columnsProfile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsProfile.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("profile_name", new TableInfo.Column("profile_name", "TEXT", true, 0, null, 1));
                _columnsProfile.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("karma", new TableInfo.Column("karma", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
                _columnsProfile.put("min_karma", new TableInfo.Column("min_karma", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("is_vip", new TableInfo.Column("is_vip", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("show_online", new TableInfo.Column("show_online", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("activity", new TableInfo.Column("activity", "TEXT", true, 0, null, 1));
                _columnsProfile.put("karma_wall_artifact_list", new TableInfo.Column("karma_wall_artifact_list", "TEXT", false, 0, null, 1));
                _columnsProfile.put("avatar_number", new TableInfo.Column("avatar_number", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("avatar_blessed", new TableInfo.Column("avatar_blessed", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("avatar_accessories", new TableInfo.Column("avatar_accessories", "TEXT", true, 0, null, 1));
                _columnsProfile.put("artifacts_roses", new TableInfo.Column("artifacts_roses", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("artifacts_teddies", new TableInfo.Column("artifacts_teddies", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("artifacts_hearts", new TableInfo.Column("artifacts_hearts", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("artifacts_diamonds", new TableInfo.Column("artifacts_diamonds", "INTEGER", true, 0, null, 1));
                // Empty sets mean profile must declare no foreign keys and no indices. Adding
                // either in the CREATE statement without adding it here makes the comparison fail.
                HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesProfile = new HashSet<>(0);
                TableInfo _infoProfile = new TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
                // TableInfo.read asks the file for its actual columns, foreign keys and indices,
                // and equals compares that against the expected shape.
                TableInfo _existingProfile = TableInfo.read(_db, "profile");
                if (!_infoProfile.equals(_existingProfile)) {
                    // The message carries the table name, its entity class and both shapes, which
                    // shows which column or key differs. Returning here means tables later in the
                    // list are not checked.
                    return new RoomOpenHelper.ValidationResult(false, "profile(anti.chat.antichatv2.data.entitiy.ProfileData).\n Expected:\n" + _infoProfile + "\n Found:\n" + _existingProfile);
                }
                // id is INTEGER at key position 1. TableInfo.Column has no AUTOINCREMENT flag, so
                // that part of the CREATE statement is not compared.
                HashMap<String, TableInfo.Column> _columnsAddressBookContacts = new HashMap<>(4);
                _columnsAddressBookContacts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAddressBookContacts.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsAddressBookContacts.put("contact_name", new TableInfo.Column("contact_name", "TEXT", true, 0, null, 1));
                _columnsAddressBookContacts.put("contact_phones", new TableInfo.Column("contact_phones", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysAddressBookContacts = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesAddressBookContacts = new HashSet<>(0);
                TableInfo _infoAddressBookContacts = new TableInfo("address_book_contacts", _columnsAddressBookContacts, _foreignKeysAddressBookContacts, _indicesAddressBookContacts);
                TableInfo _existingAddressBookContacts = TableInfo.read(_db, "address_book_contacts");
                if (!_infoAddressBookContacts.equals(_existingAddressBookContacts)) {
                    return new RoomOpenHelper.ValidationResult(false, "address_book_contacts(anti.chat.antichatv2.data.entitiy.AddressBookContactData).\n Expected:\n" + _infoAddressBookContacts + "\n Found:\n" + _existingAddressBookContacts);
                }
                // All three columns are required TEXT, and id is the key. Making an entity field
                // nullable means flipping its not-null flag here as well.
                HashMap<String, TableInfo.Column> _columnsFavoriteChats = new HashMap<>(3);
                _columnsFavoriteChats.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsFavoriteChats.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                _columnsFavoriteChats.put("favorite_chat", new TableInfo.Column("favorite_chat", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteChats = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFavoriteChats = new HashSet<>(0);
                TableInfo _infoFavoriteChats = new TableInfo("favorite_chats", _columnsFavoriteChats, _foreignKeysFavoriteChats, _indicesFavoriteChats);
                TableInfo _existingFavoriteChats = TableInfo.read(_db, "favorite_chats");
                if (!_infoFavoriteChats.equals(_existingFavoriteChats)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorite_chats(anti.chat.antichatv2.data.entitiy.FavoriteChatData).\n Expected:\n" + _infoFavoriteChats + "\n Found:\n" + _existingFavoriteChats);
                }
                // Has 23 columns: the key, required metadata such as created_at and msg_count,
                // then nullable founder_ and friend_ fields. Their false not-null flags match the
                // missing NOT NULL clauses in the CREATE statement.
                HashMap<String, TableInfo.Column> _columnsDialogs = new HashMap<>(23);
                _columnsDialogs.put("dialog_id", new TableInfo.Column("dialog_id", "TEXT", true, 1, null, 1));
                _columnsDialogs.put("firebase_channel_id", new TableInfo.Column("firebase_channel_id", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsDialogs.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsDialogs.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsDialogs.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsDialogs.put("msg_count", new TableInfo.Column("msg_count", "INTEGER", true, 0, null, 1));
                _columnsDialogs.put("admins", new TableInfo.Column("admins", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("badge_color", new TableInfo.Column("badge_color", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("flags", new TableInfo.Column("flags", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("last_message_type", new TableInfo.Column("last_message_type", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("last_message_text", new TableInfo.Column("last_message_text", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("last_message_sender_id", new TableInfo.Column("last_message_sender_id", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("founder_id", new TableInfo.Column("founder_id", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("founder_name", new TableInfo.Column("founder_name", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("founder_avatar_number", new TableInfo.Column("founder_avatar_number", "INTEGER", false, 0, null, 1));
                _columnsDialogs.put("founder_avatar_blessed", new TableInfo.Column("founder_avatar_blessed", "INTEGER", false, 0, null, 1));
                _columnsDialogs.put("founder_avatar_accessories", new TableInfo.Column("founder_avatar_accessories", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("friend_id", new TableInfo.Column("friend_id", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("friend_name", new TableInfo.Column("friend_name", "TEXT", false, 0, null, 1));
                _columnsDialogs.put("friend_avatar_number", new TableInfo.Column("friend_avatar_number", "INTEGER", false, 0, null, 1));
                _columnsDialogs.put("friend_avatar_blessed", new TableInfo.Column("friend_avatar_blessed", "INTEGER", false, 0, null, 1));
                _columnsDialogs.put("friend_avatar_accessories", new TableInfo.Column("friend_avatar_accessories", "TEXT", false, 0, null, 1));
                // dialogs declares no foreign keys even though seven tables point at it, because
                // TableInfo records only the links a table declares itself.
                HashSet<TableInfo.ForeignKey> _foreignKeysDialogs = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDialogs = new HashSet<>(0);
                TableInfo _infoDialogs = new TableInfo("dialogs", _columnsDialogs, _foreignKeysDialogs, _indicesDialogs);
                TableInfo _existingDialogs = TableInfo.read(_db, "dialogs");
                if (!_infoDialogs.equals(_existingDialogs)) {
                    return new RoomOpenHelper.ValidationResult(false, "dialogs(anti.chat.antichatv2.data.entitiy.DialogData).\n Expected:\n" + _infoDialogs + "\n Found:\n" + _existingDialogs);
                }
                // id has position 1 and local_database_id position 2, matching PRIMARY KEY(id,
                // local_database_id). Swapping the positions would describe a different key and
                // fail against an existing file.
                HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<>(31);
                _columnsMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsMessages.put("local_database_id", new TableInfo.Column("local_database_id", "TEXT", true, 2, null, 1));
                _columnsMessages.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("dialog_id", new TableInfo.Column("dialog_id", "TEXT", true, 0, null, 1));
                _columnsMessages.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsMessages.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
                _columnsMessages.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
                _columnsMessages.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("sticker", new TableInfo.Column("sticker", "TEXT", false, 0, null, 1));
                _columnsMessages.put("gift", new TableInfo.Column("gift", "TEXT", false, 0, null, 1));
                _columnsMessages.put("karma", new TableInfo.Column("karma", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("delivery_status", new TableInfo.Column("delivery_status", "TEXT", true, 0, null, 1));
                _columnsMessages.put("s", new TableInfo.Column("s", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("sender_name", new TableInfo.Column("sender_name", "TEXT", true, 0, null, 1));
                _columnsMessages.put("sender_avatar_number", new TableInfo.Column("sender_avatar_number", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("sender_avatar_blessed", new TableInfo.Column("sender_avatar_blessed", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("sender_avatar_accessories", new TableInfo.Column("sender_avatar_accessories", "TEXT", true, 0, null, 1));
                _columnsMessages.put("media_url", new TableInfo.Column("media_url", "TEXT", false, 0, null, 1));
                _columnsMessages.put("media_thumbUrl", new TableInfo.Column("media_thumbUrl", "TEXT", false, 0, null, 1));
                _columnsMessages.put("presenter_id", new TableInfo.Column("presenter_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("presenter_name", new TableInfo.Column("presenter_name", "TEXT", false, 0, null, 1));
                _columnsMessages.put("presenter_avatar_number", new TableInfo.Column("presenter_avatar_number", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("presenter_avatar_blessed", new TableInfo.Column("presenter_avatar_blessed", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("presenter_avatar_accessories", new TableInfo.Column("presenter_avatar_accessories", "TEXT", false, 0, null, 1));
                _columnsMessages.put("receiver_id", new TableInfo.Column("receiver_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("receiver_name", new TableInfo.Column("receiver_name", "TEXT", false, 0, null, 1));
                _columnsMessages.put("receiver_avatar_number", new TableInfo.Column("receiver_avatar_number", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("receiver_avatar_blessed", new TableInfo.Column("receiver_avatar_blessed", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("receiver_avatar_accessories", new TableInfo.Column("receiver_avatar_accessories", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<>(1);
                // ForeignKey takes the referenced table, the on-delete action, the on-update
                // action, the local columns and the referenced columns. CASCADE then NO ACTION
                // here mirrors SQL written as ON UPDATE NO ACTION ON DELETE CASCADE, in the
                // opposite order.
                _foreignKeysMessages.add(new TableInfo.ForeignKey("dialogs", "CASCADE", "NO ACTION", Arrays.asList("dialog_id"), Arrays.asList("dialog_id")));
                HashSet<TableInfo.Index> _indicesMessages = new HashSet<>(0);
                TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                TableInfo _existingMessages = TableInfo.read(_db, "messages");
                if (!_infoMessages.equals(_existingMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages(anti.chat.antichatv2.data.entitiy.MessageData).\n Expected:\n" + _infoMessages + "\n Found:\n" + _existingMessages);
                }
                // Both columns are in the key, user_id at position 1 and dialog_id at position 2;
                // the dialog link is the only foreign key.
                HashMap<String, TableInfo.Column> _columnsUserDialogsJoin = new HashMap<>(2);
                _columnsUserDialogsJoin.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsUserDialogsJoin.put("dialog_id", new TableInfo.Column("dialog_id", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUserDialogsJoin = new HashSet<>(1);
                _foreignKeysUserDialogsJoin.add(new TableInfo.ForeignKey("dialogs", "CASCADE", "NO ACTION", Arrays.asList("dialog_id"), Arrays.asList("dialog_id")));
                HashSet<TableInfo.Index> _indicesUserDialogsJoin = new HashSet<>(0);
                TableInfo _infoUserDialogsJoin = new TableInfo("user_dialogs_join", _columnsUserDialogsJoin, _foreignKeysUserDialogsJoin, _indicesUserDialogsJoin);
                TableInfo _existingUserDialogsJoin = TableInfo.read(_db, "user_dialogs_join");
                if (!_infoUserDialogsJoin.equals(_existingUserDialogsJoin)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_dialogs_join(anti.chat.antichatv2.data.entitiy.UserDialogsJoinData).\n Expected:\n" + _infoUserDialogsJoin + "\n Found:\n" + _existingUserDialogsJoin);
                }
                // Has eight columns, and created_at and updated_at are the only nullable ones.
                HashMap<String, TableInfo.Column> _columnsPhotoData = new HashMap<>(8);
                _columnsPhotoData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPhotoData.put("message_local_id", new TableInfo.Column("message_local_id", "TEXT", true, 2, null, 1));
                _columnsPhotoData.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
                _columnsPhotoData.put("local_file_uri", new TableInfo.Column("local_file_uri", "TEXT", true, 0, null, 1));
                _columnsPhotoData.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", true, 0, null, 1));
                _columnsPhotoData.put("full_size_url", new TableInfo.Column("full_size_url", "TEXT", true, 0, null, 1));
                _columnsPhotoData.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
                _columnsPhotoData.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPhotoData = new HashSet<>(1);
                // The local columns pair with the referenced ones by list position: id with id,
                // and message_local_id with local_database_id.
                _foreignKeysPhotoData.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("id", "message_local_id"), Arrays.asList("id", "local_database_id")));
                HashSet<TableInfo.Index> _indicesPhotoData = new HashSet<>(0);
                TableInfo _infoPhotoData = new TableInfo("photo_data", _columnsPhotoData, _foreignKeysPhotoData, _indicesPhotoData);
                TableInfo _existingPhotoData = TableInfo.read(_db, "photo_data");
                if (!_infoPhotoData.equals(_existingPhotoData)) {
                    return new RoomOpenHelper.ValidationResult(false, "photo_data(anti.chat.antichatv2.data.entitiy.PhotoData).\n Expected:\n" + _infoPhotoData + "\n Found:\n" + _existingPhotoData);
                }
                // Two key columns and no foreign keys; both sets stay empty.
                HashMap<String, TableInfo.Column> _columnsContactsRelation = new HashMap<>(2);
                _columnsContactsRelation.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsContactsRelation.put("contact_id", new TableInfo.Column("contact_id", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysContactsRelation = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesContactsRelation = new HashSet<>(0);
                TableInfo _infoContactsRelation = new TableInfo("contacts_relation", _columnsContactsRelation, _foreignKeysContactsRelation, _indicesContactsRelation);
                TableInfo _existingContactsRelation = TableInfo.read(_db, "contacts_relation");
                if (!_infoContactsRelation.equals(_existingContactsRelation)) {
                    return new RoomOpenHelper.ValidationResult(false, "contacts_relation(anti.chat.antichatv2.data.entitiy.ContactsRelationData).\n Expected:\n" + _infoContactsRelation + "\n Found:\n" + _existingContactsRelation);
                }
                // The largest table, with 50 columns and only object_id in the key. Ten columns
                // are nullable: email, phone, avatar_regular_id, avatar_premium_id, badge_color,
                // birth_date, vip_expiry_date, last_login_date, profile_upgrade_flags and
                // karma_wall_artifact_list. Writing NULL into any other column violates its NOT
                // NULL constraint.
                HashMap<String, TableInfo.Column> _columnsAuthenticationData = new HashMap<>(50);
                _columnsAuthenticationData.put("object_id", new TableInfo.Column("object_id", "TEXT", true, 1, null, 1));
                _columnsAuthenticationData.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("karma", new TableInfo.Column("karma", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("is_vip", new TableInfo.Column("is_vip", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("min_karma", new TableInfo.Column("min_karma", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("show_online", new TableInfo.Column("show_online", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("profile_name", new TableInfo.Column("profile_name", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsAuthenticationData.put("is_email_verified", new TableInfo.Column("is_email_verified", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                _columnsAuthenticationData.put("all_accessories", new TableInfo.Column("all_accessories", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("free_avatar_change", new TableInfo.Column("free_avatar_change", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("avatar_regular_id", new TableInfo.Column("avatar_regular_id", "INTEGER", false, 0, null, 1));
                _columnsAuthenticationData.put("avatar_premium_id", new TableInfo.Column("avatar_premium_id", "INTEGER", false, 0, null, 1));
                _columnsAuthenticationData.put("get_randoms", new TableInfo.Column("get_randoms", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("is_account_deleted", new TableInfo.Column("is_account_deleted", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("accept_randoms", new TableInfo.Column("accept_randoms", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("likes_male", new TableInfo.Column("likes_male", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("likes_female", new TableInfo.Column("likes_female", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("user_languages", new TableInfo.Column("user_languages", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("antitokens", new TableInfo.Column("antitokens", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("badge_color", new TableInfo.Column("badge_color", "TEXT", false, 0, null, 1));
                _columnsAuthenticationData.put("birth_date", new TableInfo.Column("birth_date", "INTEGER", false, 0, null, 1));
                _columnsAuthenticationData.put("sticker_set", new TableInfo.Column("sticker_set", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("favorite_chat_list", new TableInfo.Column("favorite_chat_list", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("message_count", new TableInfo.Column("message_count", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("vip_expiry_date", new TableInfo.Column("vip_expiry_date", "INTEGER", false, 0, null, 1));
                _columnsAuthenticationData.put("session_token", new TableInfo.Column("session_token", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("last_login_date", new TableInfo.Column("last_login_date", "INTEGER", false, 0, null, 1));
                _columnsAuthenticationData.put("highlight_profile", new TableInfo.Column("highlight_profile", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("karma_boost", new TableInfo.Column("karma_boost", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("highlight_chats", new TableInfo.Column("highlight_chats", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("pub_nub_private_channel_id", new TableInfo.Column("pub_nub_private_channel_id", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("profile_upgrade_flags", new TableInfo.Column("profile_upgrade_flags", "INTEGER", false, 0, null, 1));
                _columnsAuthenticationData.put("karma_wall_artifact_list", new TableInfo.Column("karma_wall_artifact_list", "TEXT", false, 0, null, 1));
                _columnsAuthenticationData.put("allow_unsafe_content", new TableInfo.Column("allow_unsafe_content", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("allow_referral_link", new TableInfo.Column("allow_referral_link", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("avatar_number", new TableInfo.Column("avatar_number", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("avatar_blessed", new TableInfo.Column("avatar_blessed", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("avatar_accessories", new TableInfo.Column("avatar_accessories", "TEXT", true, 0, null, 1));
                _columnsAuthenticationData.put("artifacts_roses", new TableInfo.Column("artifacts_roses", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("artifacts_teddies", new TableInfo.Column("artifacts_teddies", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("artifacts_hearts", new TableInfo.Column("artifacts_hearts", "INTEGER", true, 0, null, 1));
                _columnsAuthenticationData.put("artifacts_diamonds", new TableInfo.Column("artifacts_diamonds", "INTEGER", true, 0, null, 1));
                // No foreign keys leave authentication_data; it is only the target of other
                // tables' links.
                HashSet<TableInfo.ForeignKey> _foreignKeysAuthenticationData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesAuthenticationData = new HashSet<>(0);
                TableInfo _infoAuthenticationData = new TableInfo("authentication_data", _columnsAuthenticationData, _foreignKeysAuthenticationData, _indicesAuthenticationData);
                TableInfo _existingAuthenticationData = TableInfo.read(_db, "authentication_data");
                if (!_infoAuthenticationData.equals(_existingAuthenticationData)) {
                    return new RoomOpenHelper.ValidationResult(false, "authentication_data(anti.chat.antichatv2.data.entitiy.AuthenticationData).\n Expected:\n" + _infoAuthenticationData + "\n Found:\n" + _existingAuthenticationData);
                }
                // Has 13 required columns with token as the only key column; price_micros is
                // INTEGER and price_string is TEXT.
                HashMap<String, TableInfo.Column> _columnsPurchases = new HashMap<>(13);
                _columnsPurchases.put("token", new TableInfo.Column("token", "TEXT", true, 1, null, 1));
                _columnsPurchases.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsPurchases.put("is_consumed", new TableInfo.Column("is_consumed", "INTEGER", true, 0, null, 1));
                _columnsPurchases.put("is_confirmed", new TableInfo.Column("is_confirmed", "INTEGER", true, 0, null, 1));
                _columnsPurchases.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 0, null, 1));
                _columnsPurchases.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
                _columnsPurchases.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, 1));
                _columnsPurchases.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsPurchases.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsPurchases.put("price_string", new TableInfo.Column("price_string", "TEXT", true, 0, null, 1));
                _columnsPurchases.put("price_micros", new TableInfo.Column("price_micros", "INTEGER", true, 0, null, 1));
                _columnsPurchases.put("currency_name", new TableInfo.Column("currency_name", "TEXT", true, 0, null, 1));
                _columnsPurchases.put("original_json", new TableInfo.Column("original_json", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPurchases = new HashSet<>(1);
                // user_id must match an authentication_data object_id: cascade on delete, no
                // action on update.
                _foreignKeysPurchases.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesPurchases = new HashSet<>(0);
                TableInfo _infoPurchases = new TableInfo("purchases", _columnsPurchases, _foreignKeysPurchases, _indicesPurchases);
                TableInfo _existingPurchases = TableInfo.read(_db, "purchases");
                if (!_infoPurchases.equals(_existingPurchases)) {
                    return new RoomOpenHelper.ValidationResult(false, "purchases(anti.chat.antichatv2.data.entitiy.PurchaseData).\n Expected:\n" + _infoPurchases + "\n Found:\n" + _existingPurchases);
                }
                // Four required TEXT columns keyed by number, with no links.
                HashMap<String, TableInfo.Column> _columnsPhoneWithCountry = new HashMap<>(4);
                _columnsPhoneWithCountry.put("number", new TableInfo.Column("number", "TEXT", true, 1, null, 1));
                _columnsPhoneWithCountry.put("country_name", new TableInfo.Column("country_name", "TEXT", true, 0, null, 1));
                _columnsPhoneWithCountry.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 0, null, 1));
                _columnsPhoneWithCountry.put("country_iso_name", new TableInfo.Column("country_iso_name", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPhoneWithCountry = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPhoneWithCountry = new HashSet<>(0);
                TableInfo _infoPhoneWithCountry = new TableInfo("phone_with_country", _columnsPhoneWithCountry, _foreignKeysPhoneWithCountry, _indicesPhoneWithCountry);
                TableInfo _existingPhoneWithCountry = TableInfo.read(_db, "phone_with_country");
                if (!_infoPhoneWithCountry.equals(_existingPhoneWithCountry)) {
                    return new RoomOpenHelper.ValidationResult(false, "phone_with_country(anti.chat.antichatv2.data.entitiy.PhoneNumberWithCountryData).\n Expected:\n" + _infoPhoneWithCountry + "\n Found:\n" + _existingPhoneWithCountry);
                }
                // user_id is key position 1 and also the local column of the single foreign key.
                // vip_exp_date is the only nullable column.
                HashMap<String, TableInfo.Column> _columnsVipSettings = new HashMap<>(6);
                _columnsVipSettings.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsVipSettings.put("highlight_profile", new TableInfo.Column("highlight_profile", "INTEGER", true, 0, null, 1));
                _columnsVipSettings.put("karma_boost", new TableInfo.Column("karma_boost", "INTEGER", true, 0, null, 1));
                _columnsVipSettings.put("chats_highlight", new TableInfo.Column("chats_highlight", "INTEGER", true, 0, null, 1));
                _columnsVipSettings.put("hide_online", new TableInfo.Column("hide_online", "INTEGER", true, 0, null, 1));
                _columnsVipSettings.put("vip_exp_date", new TableInfo.Column("vip_exp_date", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysVipSettings = new HashSet<>(1);
                _foreignKeysVipSettings.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesVipSettings = new HashSet<>(0);
                TableInfo _infoVipSettings = new TableInfo("vip_settings", _columnsVipSettings, _foreignKeysVipSettings, _indicesVipSettings);
                TableInfo _existingVipSettings = TableInfo.read(_db, "vip_settings");
                if (!_infoVipSettings.equals(_existingVipSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "vip_settings(anti.chat.antichatv2.data.entitiy.VipSettingsData).\n Expected:\n" + _infoVipSettings + "\n Found:\n" + _existingVipSettings);
                }
                // installation_id is the seventh entry but carries key position 1. Only the
                // recorded positions matter, since a HashMap keeps no order.
                HashMap<String, TableInfo.Column> _columnsInstallation = new HashMap<>(12);
                _columnsInstallation.put("installation_server_id", new TableInfo.Column("installation_server_id", "TEXT", false, 0, null, 1));
                _columnsInstallation.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
                _columnsInstallation.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
                _columnsInstallation.put("app_name", new TableInfo.Column("app_name", "TEXT", true, 0, null, 1));
                _columnsInstallation.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, 1));
                _columnsInstallation.put("app_identifier", new TableInfo.Column("app_identifier", "TEXT", true, 0, null, 1));
                _columnsInstallation.put("installation_id", new TableInfo.Column("installation_id", "TEXT", true, 1, null, 1));
                _columnsInstallation.put("time_zone", new TableInfo.Column("time_zone", "TEXT", true, 0, null, 1));
                _columnsInstallation.put("locale_identifier", new TableInfo.Column("locale_identifier", "TEXT", true, 0, null, 1));
                _columnsInstallation.put("user_pointer_type", new TableInfo.Column("user_pointer_type", "TEXT", true, 0, null, 1));
                _columnsInstallation.put("user_pointer_class_name", new TableInfo.Column("user_pointer_class_name", "TEXT", true, 0, null, 1));
                _columnsInstallation.put("user_pointer_user_id", new TableInfo.Column("user_pointer_user_id", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysInstallation = new HashSet<>(1);
                // The link uses user_pointer_user_id, not a column named user_id, as its local
                // column.
                _foreignKeysInstallation.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("user_pointer_user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesInstallation = new HashSet<>(0);
                TableInfo _infoInstallation = new TableInfo("installation", _columnsInstallation, _foreignKeysInstallation, _indicesInstallation);
                TableInfo _existingInstallation = TableInfo.read(_db, "installation");
                if (!_infoInstallation.equals(_existingInstallation)) {
                    return new RoomOpenHelper.ValidationResult(false, "installation(anti.chat.antichatv2.data.entitiy.InstallationData).\n Expected:\n" + _infoInstallation + "\n Found:\n" + _existingInstallation);
                }
                // Has five required columns, with purchase_token as the key.
                HashMap<String, TableInfo.Column> _columnsAntitokenPurchase = new HashMap<>(5);
                _columnsAntitokenPurchase.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", true, 1, null, 1));
                _columnsAntitokenPurchase.put("purchase_type", new TableInfo.Column("purchase_type", "TEXT", true, 0, null, 1));
                _columnsAntitokenPurchase.put("value_type", new TableInfo.Column("value_type", "TEXT", true, 0, null, 1));
                _columnsAntitokenPurchase.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, 1));
                _columnsAntitokenPurchase.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysAntitokenPurchase = new HashSet<>(1);
                // CASCADE in both action slots matches ON UPDATE CASCADE ON DELETE CASCADE in the
                // CREATE statement.
                _foreignKeysAntitokenPurchase.add(new TableInfo.ForeignKey("purchases", "CASCADE", "CASCADE", Arrays.asList("purchase_token"), Arrays.asList("token")));
                HashSet<TableInfo.Index> _indicesAntitokenPurchase = new HashSet<>(0);
                TableInfo _infoAntitokenPurchase = new TableInfo("antitoken_purchase", _columnsAntitokenPurchase, _foreignKeysAntitokenPurchase, _indicesAntitokenPurchase);
                TableInfo _existingAntitokenPurchase = TableInfo.read(_db, "antitoken_purchase");
                if (!_infoAntitokenPurchase.equals(_existingAntitokenPurchase)) {
                    return new RoomOpenHelper.ValidationResult(false, "antitoken_purchase(anti.chat.antichatv2.data.entitiy.AntitokenPurchaseData).\n Expected:\n" + _infoAntitokenPurchase + "\n Found:\n" + _existingAntitokenPurchase);
                }
                // Two key columns and two links, one to dialogs and one to authentication_data, so
                // the foreign key set is sized for 2.
                HashMap<String, TableInfo.Column> _columnsDialogMeta = new HashMap<>(4);
                _columnsDialogMeta.put("dialog_id", new TableInfo.Column("dialog_id", "TEXT", true, 1, null, 1));
                _columnsDialogMeta.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, 1));
                _columnsDialogMeta.put("last_seen_message_date", new TableInfo.Column("last_seen_message_date", "INTEGER", true, 0, null, 1));
                _columnsDialogMeta.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDialogMeta = new HashSet<>(2);
                _foreignKeysDialogMeta.add(new TableInfo.ForeignKey("dialogs", "CASCADE", "NO ACTION", Arrays.asList("dialog_id"), Arrays.asList("dialog_id")));
                _foreignKeysDialogMeta.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesDialogMeta = new HashSet<>(0);
                TableInfo _infoDialogMeta = new TableInfo("dialog_meta", _columnsDialogMeta, _foreignKeysDialogMeta, _indicesDialogMeta);
                TableInfo _existingDialogMeta = TableInfo.read(_db, "dialog_meta");
                if (!_infoDialogMeta.equals(_existingDialogMeta)) {
                    return new RoomOpenHelper.ValidationResult(false, "dialog_meta(anti.chat.antichatv2.data.entitiy.DialogMetaData).\n Expected:\n" + _infoDialogMeta + "\n Found:\n" + _existingDialogMeta);
                }
                // The key pairs user_id with blocked_user_id; block_date is required, and there
                // are no links.
                HashMap<String, TableInfo.Column> _columnsBlockedContacts = new HashMap<>(3);
                _columnsBlockedContacts.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsBlockedContacts.put("blocked_user_id", new TableInfo.Column("blocked_user_id", "TEXT", true, 2, null, 1));
                _columnsBlockedContacts.put("block_date", new TableInfo.Column("block_date", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysBlockedContacts = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesBlockedContacts = new HashSet<>(0);
                TableInfo _infoBlockedContacts = new TableInfo("blocked_contacts", _columnsBlockedContacts, _foreignKeysBlockedContacts, _indicesBlockedContacts);
                TableInfo _existingBlockedContacts = TableInfo.read(_db, "blocked_contacts");
                if (!_infoBlockedContacts.equals(_existingBlockedContacts)) {
                    return new RoomOpenHelper.ValidationResult(false, "blocked_contacts(anti.chat.antichatv2.data.entitiy.BlockedContactData).\n Expected:\n" + _infoBlockedContacts + "\n Found:\n" + _existingBlockedContacts);
                }
                // Only user_id is linked; blocked_by_user_id is key position 2 but references
                // nothing.
                HashMap<String, TableInfo.Column> _columnsBlockedByContacts = new HashMap<>(2);
                _columnsBlockedByContacts.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsBlockedByContacts.put("blocked_by_user_id", new TableInfo.Column("blocked_by_user_id", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysBlockedByContacts = new HashSet<>(1);
                _foreignKeysBlockedByContacts.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesBlockedByContacts = new HashSet<>(0);
                TableInfo _infoBlockedByContacts = new TableInfo("blocked_by_contacts", _columnsBlockedByContacts, _foreignKeysBlockedByContacts, _indicesBlockedByContacts);
                TableInfo _existingBlockedByContacts = TableInfo.read(_db, "blocked_by_contacts");
                if (!_infoBlockedByContacts.equals(_existingBlockedByContacts)) {
                    return new RoomOpenHelper.ValidationResult(false, "blocked_by_contacts(anti.chat.antichatv2.data.entitiy.BlockedByContactsData).\n Expected:\n" + _infoBlockedByContacts + "\n Found:\n" + _existingBlockedByContacts);
                }
                // The foreign key set is sized for its three links. Because the set is unordered,
                // the order of the add calls does not affect the comparison.
                HashMap<String, TableInfo.Column> _columnsReportedMessage = new HashMap<>(5);
                _columnsReportedMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, 1));
                _columnsReportedMessage.put("message_local_id", new TableInfo.Column("message_local_id", "TEXT", true, 2, null, 1));
                _columnsReportedMessage.put("dialogue_id", new TableInfo.Column("dialogue_id", "TEXT", true, 0, null, 1));
                _columnsReportedMessage.put("reporter_id", new TableInfo.Column("reporter_id", "TEXT", false, 0, null, 1));
                _columnsReportedMessage.put("reported_date", new TableInfo.Column("reported_date", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysReportedMessage = new HashSet<>(3);
                _foreignKeysReportedMessage.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("message_id", "message_local_id"), Arrays.asList("id", "local_database_id")));
                _foreignKeysReportedMessage.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("reporter_id"), Arrays.asList("object_id")));
                _foreignKeysReportedMessage.add(new TableInfo.ForeignKey("dialogs", "CASCADE", "NO ACTION", Arrays.asList("dialogue_id"), Arrays.asList("dialog_id")));
                HashSet<TableInfo.Index> _indicesReportedMessage = new HashSet<>(0);
                TableInfo _infoReportedMessage = new TableInfo("reported_message", _columnsReportedMessage, _foreignKeysReportedMessage, _indicesReportedMessage);
                TableInfo _existingReportedMessage = TableInfo.read(_db, "reported_message");
                if (!_infoReportedMessage.equals(_existingReportedMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "reported_message(anti.chat.antichatv2.data.entitiy.ReportedMessageData).\n Expected:\n" + _infoReportedMessage + "\n Found:\n" + _existingReportedMessage);
                }
                // last_seen_message_date is nullable here, and both links use CASCADE for delete
                // and update.
                HashMap<String, TableInfo.Column> _columnsDialogPersonal = new HashMap<>(5);
                _columnsDialogPersonal.put("dialog_id_ref", new TableInfo.Column("dialog_id_ref", "TEXT", true, 1, null, 1));
                _columnsDialogPersonal.put("user_id_ref", new TableInfo.Column("user_id_ref", "TEXT", true, 2, null, 1));
                _columnsDialogPersonal.put("last_seen_message_date", new TableInfo.Column("last_seen_message_date", "INTEGER", false, 0, null, 1));
                _columnsDialogPersonal.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
                _columnsDialogPersonal.put("is_notifications_enabled", new TableInfo.Column("is_notifications_enabled", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDialogPersonal = new HashSet<>(2);
                _foreignKeysDialogPersonal.add(new TableInfo.ForeignKey("dialogs", "CASCADE", "CASCADE", Arrays.asList("dialog_id_ref"), Arrays.asList("dialog_id")));
                _foreignKeysDialogPersonal.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "CASCADE", Arrays.asList("user_id_ref"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesDialogPersonal = new HashSet<>(0);
                TableInfo _infoDialogPersonal = new TableInfo("dialog_personal", _columnsDialogPersonal, _foreignKeysDialogPersonal, _indicesDialogPersonal);
                TableInfo _existingDialogPersonal = TableInfo.read(_db, "dialog_personal");
                if (!_infoDialogPersonal.equals(_existingDialogPersonal)) {
                    return new RoomOpenHelper.ValidationResult(false, "dialog_personal(anti.chat.antichatv2.data.entitiy.DialogPersonalData).\n Expected:\n" + _infoDialogPersonal + "\n Found:\n" + _existingDialogPersonal);
                }
                // Has only the two key columns, each also a cascading link.
                HashMap<String, TableInfo.Column> _columnsDialogTop = new HashMap<>(2);
                _columnsDialogTop.put("dialog_id", new TableInfo.Column("dialog_id", "TEXT", true, 1, null, 1));
                _columnsDialogTop.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDialogTop = new HashSet<>(2);
                _foreignKeysDialogTop.add(new TableInfo.ForeignKey("dialogs", "CASCADE", "CASCADE", Arrays.asList("dialog_id"), Arrays.asList("dialog_id")));
                _foreignKeysDialogTop.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "CASCADE", Arrays.asList("user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesDialogTop = new HashSet<>(0);
                TableInfo _infoDialogTop = new TableInfo("dialog_top", _columnsDialogTop, _foreignKeysDialogTop, _indicesDialogTop);
                TableInfo _existingDialogTop = TableInfo.read(_db, "dialog_top");
                if (!_infoDialogTop.equals(_existingDialogTop)) {
                    return new RoomOpenHelper.ValidationResult(false, "dialog_top(anti.chat.antichatv2.data.entitiy.DialogTopData).\n Expected:\n" + _infoDialogTop + "\n Found:\n" + _existingDialogTop);
                }
                // chat_type is key position 2 and last_sync_date is nullable.
                HashMap<String, TableInfo.Column> _columnsDialogSync = new HashMap<>(3);
                _columnsDialogSync.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsDialogSync.put("chat_type", new TableInfo.Column("chat_type", "TEXT", true, 2, null, 1));
                _columnsDialogSync.put("last_sync_date", new TableInfo.Column("last_sync_date", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDialogSync = new HashSet<>(1);
                _foreignKeysDialogSync.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "CASCADE", Arrays.asList("user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesDialogSync = new HashSet<>(0);
                TableInfo _infoDialogSync = new TableInfo("dialog_sync", _columnsDialogSync, _foreignKeysDialogSync, _indicesDialogSync);
                TableInfo _existingDialogSync = TableInfo.read(_db, "dialog_sync");
                if (!_infoDialogSync.equals(_existingDialogSync)) {
                    return new RoomOpenHelper.ValidationResult(false, "dialog_sync(anti.chat.antichatv2.data.entitiy.DialogSyncData).\n Expected:\n" + _infoDialogSync + "\n Found:\n" + _existingDialogSync);
                }
                // The key is userId then event. The foreign key's local column must use the same
                // camelCase spelling or the comparison fails.
                HashMap<String, TableInfo.Column> _columnsUserEvent = new HashMap<>(2);
                _columnsUserEvent.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
                _columnsUserEvent.put("event", new TableInfo.Column("event", "INTEGER", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUserEvent = new HashSet<>(1);
                _foreignKeysUserEvent.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesUserEvent = new HashSet<>(0);
                TableInfo _infoUserEvent = new TableInfo("user_event", _columnsUserEvent, _foreignKeysUserEvent, _indicesUserEvent);
                TableInfo _existingUserEvent = TableInfo.read(_db, "user_event");
                if (!_infoUserEvent.equals(_existingUserEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_event(anti.chat.antichatv2.data.entitiy.UserEventData).\n Expected:\n" + _infoUserEvent + "\n Found:\n" + _existingUserEvent);
                }
                // For example, the key PRIMARY KEY(user_id, message_id, message_local_id) gives
                // user_id 1, message_id 2 and message_local_id 3. message_local_id is entered
                // first here yet still gets 3.
                HashMap<String, TableInfo.Column> _columnsMessageLovers = new HashMap<>(3);
                _columnsMessageLovers.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsMessageLovers.put("message_local_id", new TableInfo.Column("message_local_id", "TEXT", true, 3, null, 1));
                _columnsMessageLovers.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMessageLovers = new HashSet<>(1);
                _foreignKeysMessageLovers.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("message_id", "message_local_id"), Arrays.asList("id", "local_database_id")));
                HashSet<TableInfo.Index> _indicesMessageLovers = new HashSet<>(0);
                TableInfo _infoMessageLovers = new TableInfo("message_lovers", _columnsMessageLovers, _foreignKeysMessageLovers, _indicesMessageLovers);
                TableInfo _existingMessageLovers = TableInfo.read(_db, "message_lovers");
                if (!_infoMessageLovers.equals(_existingMessageLovers)) {
                    return new RoomOpenHelper.ValidationResult(false, "message_lovers(anti.chat.antichatv2.data.entitiy.MessageLoversData).\n Expected:\n" + _infoMessageLovers + "\n Found:\n" + _existingMessageLovers);
                }
                // Only user_id_ref is linked; profile_id is key position 2 with no reference.
                HashMap<String, TableInfo.Column> _columnsUserProfileWhitelist = new HashMap<>(2);
                _columnsUserProfileWhitelist.put("user_id_ref", new TableInfo.Column("user_id_ref", "TEXT", true, 1, null, 1));
                _columnsUserProfileWhitelist.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUserProfileWhitelist = new HashSet<>(1);
                _foreignKeysUserProfileWhitelist.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "CASCADE", Arrays.asList("user_id_ref"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesUserProfileWhitelist = new HashSet<>(0);
                TableInfo _infoUserProfileWhitelist = new TableInfo("user_profile_whitelist", _columnsUserProfileWhitelist, _foreignKeysUserProfileWhitelist, _indicesUserProfileWhitelist);
                TableInfo _existingUserProfileWhitelist = TableInfo.read(_db, "user_profile_whitelist");
                if (!_infoUserProfileWhitelist.equals(_existingUserProfileWhitelist)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_profile_whitelist(anti.chat.antichatv2.data.entitiy.WhiteListProfileData).\n Expected:\n" + _infoUserProfileWhitelist + "\n Found:\n" + _existingUserProfileWhitelist);
                }
                // Both payload columns are required, and both links cascade on update as well as
                // delete.
                HashMap<String, TableInfo.Column> _columnsDialogMessageDraft = new HashMap<>(4);
                _columnsDialogMessageDraft.put("dialog_id_ref", new TableInfo.Column("dialog_id_ref", "TEXT", true, 1, null, 1));
                _columnsDialogMessageDraft.put("user_id_ref", new TableInfo.Column("user_id_ref", "TEXT", true, 2, null, 1));
                _columnsDialogMessageDraft.put("draft_message_type", new TableInfo.Column("draft_message_type", "TEXT", true, 0, null, 1));
                _columnsDialogMessageDraft.put("draft_message_payload", new TableInfo.Column("draft_message_payload", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDialogMessageDraft = new HashSet<>(2);
                _foreignKeysDialogMessageDraft.add(new TableInfo.ForeignKey("dialogs", "CASCADE", "CASCADE", Arrays.asList("dialog_id_ref"), Arrays.asList("dialog_id")));
                _foreignKeysDialogMessageDraft.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "CASCADE", Arrays.asList("user_id_ref"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesDialogMessageDraft = new HashSet<>(0);
                TableInfo _infoDialogMessageDraft = new TableInfo("dialog_message_draft", _columnsDialogMessageDraft, _foreignKeysDialogMessageDraft, _indicesDialogMessageDraft);
                TableInfo _existingDialogMessageDraft = TableInfo.read(_db, "dialog_message_draft");
                if (!_infoDialogMessageDraft.equals(_existingDialogMessageDraft)) {
                    return new RoomOpenHelper.ValidationResult(false, "dialog_message_draft(anti.chat.antichatv2.data.entitiy.DialogMessageDraftData).\n Expected:\n" + _infoDialogMessageDraft + "\n Found:\n" + _existingDialogMessageDraft);
                }
                // user_id is the single key column and the single link.
                HashMap<String, TableInfo.Column> _columnsRegistrationCompletion = new HashMap<>(2);
                _columnsRegistrationCompletion.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsRegistrationCompletion.put("last_registration_step", new TableInfo.Column("last_registration_step", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysRegistrationCompletion = new HashSet<>(1);
                _foreignKeysRegistrationCompletion.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesRegistrationCompletion = new HashSet<>(0);
                TableInfo _infoRegistrationCompletion = new TableInfo("registration_completion", _columnsRegistrationCompletion, _foreignKeysRegistrationCompletion, _indicesRegistrationCompletion);
                TableInfo _existingRegistrationCompletion = TableInfo.read(_db, "registration_completion");
                if (!_infoRegistrationCompletion.equals(_existingRegistrationCompletion)) {
                    return new RoomOpenHelper.ValidationResult(false, "registration_completion(anti.chat.antichatv2.data.entitiy.RegistrationCompletionData).\n Expected:\n" + _infoRegistrationCompletion + "\n Found:\n" + _existingRegistrationCompletion);
                }
                // Has six required columns keyed by flavour_id, with no links.
                HashMap<String, TableInfo.Column> _columnsConfig = new HashMap<>(6);
                _columnsConfig.put("flavour_id", new TableInfo.Column("flavour_id", "TEXT", true, 1, null, 1));
                _columnsConfig.put("new_user_message_threshold", new TableInfo.Column("new_user_message_threshold", "INTEGER", true, 0, null, 1));
                _columnsConfig.put("private_chat_intro_message", new TableInfo.Column("private_chat_intro_message", "INTEGER", true, 0, null, 1));
                _columnsConfig.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
                _columnsConfig.put("min_version", new TableInfo.Column("min_version", "INTEGER", true, 0, null, 1));
                _columnsConfig.put("referral_link", new TableInfo.Column("referral_link", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesConfig = new HashSet<>(0);
                TableInfo _infoConfig = new TableInfo("config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
                TableInfo _existingConfig = TableInfo.read(_db, "config");
                if (!_infoConfig.equals(_existingConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "config(anti.chat.antichatv2.data.entitiy.ConfigData).\n Expected:\n" + _infoConfig + "\n Found:\n" + _existingConfig);
                }
                // user_id has position 0 and profile_id position 1, which is how PRIMARY
                // KEY(profile_id) is expressed; user_id is required but outside the key.
                HashMap<String, TableInfo.Column> _columnsProfileVisit = new HashMap<>(3);
                _columnsProfileVisit.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsProfileVisit.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 1, null, 1));
                _columnsProfileVisit.put("last_visited", new TableInfo.Column("last_visited", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysProfileVisit = new HashSet<>(2);
                _foreignKeysProfileVisit.add(new TableInfo.ForeignKey("profile", "CASCADE", "NO ACTION", Arrays.asList("profile_id"), Arrays.asList("id")));
                _foreignKeysProfileVisit.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesProfileVisit = new HashSet<>(0);
                TableInfo _infoProfileVisit = new TableInfo("profile_visit", _columnsProfileVisit, _foreignKeysProfileVisit, _indicesProfileVisit);
                TableInfo _existingProfileVisit = TableInfo.read(_db, "profile_visit");
                if (!_infoProfileVisit.equals(_existingProfileVisit)) {
                    return new RoomOpenHelper.ValidationResult(false, "profile_visit(anti.chat.antichatv2.data.entitiy.VisitedProfileData).\n Expected:\n" + _infoProfileVisit + "\n Found:\n" + _existingProfileVisit);
                }
                // id is the key; avatar_id, price_karma and price_tokens are nullable.
                HashMap<String, TableInfo.Column> _columnsStickerSet = new HashMap<>(4);
                _columnsStickerSet.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsStickerSet.put("avatar_id", new TableInfo.Column("avatar_id", "INTEGER", false, 0, null, 1));
                _columnsStickerSet.put("price_karma", new TableInfo.Column("price_karma", "INTEGER", false, 0, null, 1));
                _columnsStickerSet.put("price_tokens", new TableInfo.Column("price_tokens", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysStickerSet = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesStickerSet = new HashSet<>(0);
                TableInfo _infoStickerSet = new TableInfo("sticker_set", _columnsStickerSet, _foreignKeysStickerSet, _indicesStickerSet);
                TableInfo _existingStickerSet = TableInfo.read(_db, "sticker_set");
                if (!_infoStickerSet.equals(_existingStickerSet)) {
                    return new RoomOpenHelper.ValidationResult(false, "sticker_set(anti.chat.antichatv2.data.entitiy.StickerSetData).\n Expected:\n" + _infoStickerSet + "\n Found:\n" + _existingStickerSet);
                }
                // sticker_set_id is required and links to sticker_set; id is the only key column.
                HashMap<String, TableInfo.Column> _columnsSticker = new HashMap<>(2);
                _columnsSticker.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsSticker.put("sticker_set_id", new TableInfo.Column("sticker_set_id", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSticker = new HashSet<>(1);
                _foreignKeysSticker.add(new TableInfo.ForeignKey("sticker_set", "CASCADE", "NO ACTION", Arrays.asList("sticker_set_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesSticker = new HashSet<>(0);
                TableInfo _infoSticker = new TableInfo("sticker", _columnsSticker, _foreignKeysSticker, _indicesSticker);
                TableInfo _existingSticker = TableInfo.read(_db, "sticker");
                if (!_infoSticker.equals(_existingSticker)) {
                    return new RoomOpenHelper.ValidationResult(false, "sticker(anti.chat.antichatv2.data.entitiy.StickerData).\n Expected:\n" + _infoSticker + "\n Found:\n" + _existingSticker);
                }
                // sticker_id is key position 1 and user_id position 2; each is also the local
                // column of its own link.
                HashMap<String, TableInfo.Column> _columnsStickerLastUse = new HashMap<>(3);
                _columnsStickerLastUse.put("sticker_id", new TableInfo.Column("sticker_id", "TEXT", true, 1, null, 1));
                _columnsStickerLastUse.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, 1));
                _columnsStickerLastUse.put("last_used_at", new TableInfo.Column("last_used_at", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysStickerLastUse = new HashSet<>(2);
                _foreignKeysStickerLastUse.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("object_id")));
                _foreignKeysStickerLastUse.add(new TableInfo.ForeignKey("sticker", "CASCADE", "NO ACTION", Arrays.asList("sticker_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesStickerLastUse = new HashSet<>(0);
                TableInfo _infoStickerLastUse = new TableInfo("sticker_last_use", _columnsStickerLastUse, _foreignKeysStickerLastUse, _indicesStickerLastUse);
                TableInfo _existingStickerLastUse = TableInfo.read(_db, "sticker_last_use");
                if (!_infoStickerLastUse.equals(_existingStickerLastUse)) {
                    return new RoomOpenHelper.ValidationResult(false, "sticker_last_use(anti.chat.antichatv2.data.entitiy.StickerLastUseData).\n Expected:\n" + _infoStickerLastUse + "\n Found:\n" + _existingStickerLastUse);
                }
                // user_id and sticker_set_id form the key and are each linked. is_purchased is
                // required.
                HashMap<String, TableInfo.Column> _columnsStickerSetUserRelation = new HashMap<>(3);
                _columnsStickerSetUserRelation.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsStickerSetUserRelation.put("sticker_set_id", new TableInfo.Column("sticker_set_id", "TEXT", true, 2, null, 1));
                _columnsStickerSetUserRelation.put("is_purchased", new TableInfo.Column("is_purchased", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysStickerSetUserRelation = new HashSet<>(2);
                _foreignKeysStickerSetUserRelation.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("object_id")));
                _foreignKeysStickerSetUserRelation.add(new TableInfo.ForeignKey("sticker_set", "CASCADE", "NO ACTION", Arrays.asList("sticker_set_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesStickerSetUserRelation = new HashSet<>(0);
                TableInfo _infoStickerSetUserRelation = new TableInfo("sticker_set_user_relation", _columnsStickerSetUserRelation, _foreignKeysStickerSetUserRelation, _indicesStickerSetUserRelation);
                TableInfo _existingStickerSetUserRelation = TableInfo.read(_db, "sticker_set_user_relation");
                if (!_infoStickerSetUserRelation.equals(_existingStickerSetUserRelation)) {
                    return new RoomOpenHelper.ValidationResult(false, "sticker_set_user_relation(anti.chat.antichatv2.data.entitiy.StickerSetUserData).\n Expected:\n" + _infoStickerSetUserRelation + "\n Found:\n" + _existingStickerSetUserRelation);
                }
                // last_sync_date is required here, and the account link cascades on update.
                HashMap<String, TableInfo.Column> _columnsStickerSync = new HashMap<>(2);
                _columnsStickerSync.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsStickerSync.put("last_sync_date", new TableInfo.Column("last_sync_date", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysStickerSync = new HashSet<>(1);
                _foreignKeysStickerSync.add(new TableInfo.ForeignKey("authentication_data", "CASCADE", "CASCADE", Arrays.asList("user_id"), Arrays.asList("object_id")));
                HashSet<TableInfo.Index> _indicesStickerSync = new HashSet<>(0);
                TableInfo _infoStickerSync = new TableInfo("sticker_sync", _columnsStickerSync, _foreignKeysStickerSync, _indicesStickerSync);
                TableInfo _existingStickerSync = TableInfo.read(_db, "sticker_sync");
                if (!_infoStickerSync.equals(_existingStickerSync)) {
                    return new RoomOpenHelper.ValidationResult(false, "sticker_sync(anti.chat.antichatv2.data.entitiy.StickerSyncData).\n Expected:\n" + _infoStickerSync + "\n Found:\n" + _existingStickerSync);
                }
                // Reached only when all 33 tables match; a true result lets the open continue.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Left empty: no work runs after migrations.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "f038c59a4eaaf6c2a96a18dd459f5647", "f1e2a0411f0826f90ba93a8e3eec5420");
        // The configuration carries the context, the database name and openHelper as the callback.
        // The helper's create, upgrade and open events therefore reach RoomOpenHelper, and from
        // there the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openHelper)
                .build();
        // The factory comes from config, so this class never opens the file itself; that happens
        // when a readable or writable database is first requested.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the 33 tables whose writes observers can watch, and a table left out would change
     * without any observer being told. The shadow table map is empty because no table is
     * full-text, and the view map is empty because the schema declares no views.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "profile", "address_book_contacts", "favorite_chats", "dialogs", "messages", "user_dialogs_join", "photo_data", "contacts_relation", "authentication_data", "purchases", "phone_with_country", "vip_settings", "installation", "antitoken_purchase", "dialog_meta", "blocked_contacts", "blocked_by_contacts", "reported_message", "dialog_personal", "dialog_top", "dialog_sync", "user_event", "message_lovers", "user_profile_whitelist", "dialog_message_draft", "registration_completion", "config", "profile_visit", "sticker_set", "sticker", "sticker_last_use", "sticker_set_user_relation", "sticker_sync");
    }

    /**
     * Empties every table but keeps the schema. assertNotMainThread throws on the main thread
     * unless main-thread queries were allowed. All 33 deletes run in one transaction, so either
     * all of them commit or none do.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // The API level decides which of two ways keeps foreign keys from blocking the deletes.
        boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            // defer_foreign_keys postpones constraint checks to commit and resets when the
            // transaction ends. Every table is empty by then, so the commit finds nothing to
            // violate.
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // The delete order does not change the result. With checks deferred or disabled,
            // parents such as dialogs can be emptied before their children, and any cascades that
            // fire only remove rows that are being deleted anyway.
            _db.execSQL("DELETE FROM `profile`");
            _db.execSQL("DELETE FROM `address_book_contacts`");
            _db.execSQL("DELETE FROM `favorite_chats`");
            _db.execSQL("DELETE FROM `dialogs`");
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `user_dialogs_join`");
            _db.execSQL("DELETE FROM `photo_data`");
            _db.execSQL("DELETE FROM `contacts_relation`");
            _db.execSQL("DELETE FROM `authentication_data`");
            _db.execSQL("DELETE FROM `purchases`");
            _db.execSQL("DELETE FROM `phone_with_country`");
            _db.execSQL("DELETE FROM `vip_settings`");
            _db.execSQL("DELETE FROM `installation`");
            _db.execSQL("DELETE FROM `antitoken_purchase`");
            _db.execSQL("DELETE FROM `dialog_meta`");
            _db.execSQL("DELETE FROM `blocked_contacts`");
            _db.execSQL("DELETE FROM `blocked_by_contacts`");
            _db.execSQL("DELETE FROM `reported_message`");
            _db.execSQL("DELETE FROM `dialog_personal`");
            _db.execSQL("DELETE FROM `dialog_top`");
            _db.execSQL("DELETE FROM `dialog_sync`");
            _db.execSQL("DELETE FROM `user_event`");
            _db.execSQL("DELETE FROM `message_lovers`");
            _db.execSQL("DELETE FROM `user_profile_whitelist`");
            _db.execSQL("DELETE FROM `dialog_message_draft`");
            _db.execSQL("DELETE FROM `registration_completion`");
            _db.execSQL("DELETE FROM `config`");
            _db.execSQL("DELETE FROM `profile_visit`");
            _db.execSQL("DELETE FROM `sticker_set`");
            _db.execSQL("DELETE FROM `sticker`");
            _db.execSQL("DELETE FROM `sticker_last_use`");
            _db.execSQL("DELETE FROM `sticker_set_user_relation`");
            _db.execSQL("DELETE FROM `sticker_sync`");
            // This step is skipped if any delete throws. endTransaction then rolls back and every
            // table keeps its rows.
            super.setTransactionSuccessful();
        } finally {
            // The finally block always ends the transaction and restores settings, even after a
            // failed delete.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                // Re-enables enforcement on the older path; otherwise this connection would keep
                // ignoring every foreign key until it is reopened.
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full WAL checkpoint copies logged pages into the main file. The cursor is closed
            // right away because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. It is issued only when none is open on this
            // connection, so it is skipped when clearAllTables was called within an outer
            // transaction. It rebuilds the file to give back the space the deletes freed.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Each DAO is created once, on first use, under the database lock.
    @Override
    public StatusDao statusDao() {
        // Fast path: once the field is set, callers return without taking the lock. statusDao
        // returns a ProfileDaoImpl typed as StatusDao.
        if (this._statusDao != null)
            return this._statusDao;
        // Every getter locks the same object, so first-time construction of any two DAOs is
        // serialized, not only two calls to the same getter.
        synchronized (this) {
            // Second check: another thread may have built the DAO while this one waited for the
            // lock, and without this check it would be replaced by a second instance.
            if (this._statusDao == null)
                this._statusDao = new ProfileDaoImpl(this);
            return this._statusDao;
        }
    }

    @Override
    public GiftHistoryDao giftHistoryDao() {
        // Returns a UserEventDao typed as GiftHistoryDao, built once with this database and shared
        // by all later callers.
        if (this._giftHistoryDao != null)
            return this._giftHistoryDao;
        synchronized (this) {
            if (this._giftHistoryDao == null)
                this._giftHistoryDao = new UserEventDao(this);
            return this._giftHistoryDao;
        }
    }

    @Override
    public SnapshotDao snapshotDao() {
        // Returns an AddressBookContactDao typed as SnapshotDao, constructed with this database on
        // the first call only.
        if (this._snapshotDao != null)
            return this._snapshotDao;
        synchronized (this) {
            if (this._snapshotDao == null)
                this._snapshotDao = new AddressBookContactDao(this);
            return this._snapshotDao;
        }
    }

    @Override
    public DraftDao draftDao() {
        // Returns a DialogDao typed as DraftDao, with the same unlocked read and locked recheck as
        // statusDao.
        if (this._draftDao != null)
            return this._draftDao;
        synchronized (this) {
            if (this._draftDao == null)
                this._draftDao = new DialogDao(this);
            return this._draftDao;
        }
    }

    @Override
    public MessageDao messageDao() {
        // Returns the single MessageDaoImpl for this database, creating it on the first call.
        if (this._messageDao != null)
            return this._messageDao;
        synchronized (this) {
            if (this._messageDao == null)
                this._messageDao = new MessageDaoImpl(this);
            return this._messageDao;
        }
    }

    @Override
    public ConversationDao conversationDao() {
        // Returns a MessageLoverDao_Impl typed as ConversationDao, built once under this object's
        // lock.
        if (this._conversationDao != null)
            return this._conversationDao;
        synchronized (this) {
            if (this._conversationDao == null)
                this._conversationDao = new MessageLoverDao_Impl(this);
            return this._conversationDao;
        }
    }

    @Override
    public SubscriptionDao subscriptionDao() {
        // Returns a ContactRelationDao typed as SubscriptionDao, created on first use and cached
        // in _subscriptionDao.
        if (this._subscriptionDao != null)
            return this._subscriptionDao;
        synchronized (this) {
            if (this._subscriptionDao == null)
                this._subscriptionDao = new ContactRelationDao(this);
            return this._subscriptionDao;
        }
    }

    @Override
    public AccountDao accountDao() {
        // Returns an AuthenticationDataDao typed as AccountDao, created on first use and shared
        // afterwards.
        if (this._accountDao != null)
            return this._accountDao;
        synchronized (this) {
            if (this._accountDao == null)
                this._accountDao = new AuthenticationDataDao(this);
            return this._accountDao;
        }
    }

    @Override
    public FriendDao friendDao() {
        // Returns a PurchaseDao typed as FriendDao, built with this database on the first call.
        if (this._friendDao != null)
            return this._friendDao;
        synchronized (this) {
            if (this._friendDao == null)
                this._friendDao = new PurchaseDao(this);
            return this._friendDao;
        }
    }

    @Override
    public SettingsDao settingsDao() {
        // Returns a PhoneWithCountryDao typed as SettingsDao, built once and then read without
        // locking.
        if (this._settingsDao != null)
            return this._settingsDao;
        synchronized (this) {
            if (this._settingsDao == null)
                this._settingsDao = new PhoneWithCountryDao(this);
            return this._settingsDao;
        }
    }

    @Override
    public UserDao contactDao() {
        // Returns an InstallationDaoImpl typed as UserDao and cached in _contactDao.
        if (this._contactDao != null)
            return this._contactDao;
        synchronized (this) {
            if (this._contactDao == null)
                this._contactDao = new InstallationDaoImpl(this);
            return this._contactDao;
        }
    }

    @Override
    public TagDao tagDao() {
        // Returns a VipSettingsDao typed as TagDao, created on first use under this object's lock.
        if (this._tagDao != null)
            return this._tagDao;
        synchronized (this) {
            if (this._tagDao == null)
                this._tagDao = new VipSettingsDao(this);
            return this._tagDao;
        }
    }

    @Override
    public BlockDao blockDao() {
        // Returns a BlockedContactDao typed as BlockDao, built once with this database.
        if (this._blockDao != null)
            return this._blockDao;
        synchronized (this) {
            if (this._blockDao == null)
                this._blockDao = new BlockedContactDao(this);
            return this._blockDao;
        }
    }

    @Override
    public AvatarDao avatarDao() {
        // Returns a ReportedMessageDaoImpl typed as AvatarDao, created on first use and reused
        // afterwards.
        if (this._avatarDao != null)
            return this._avatarDao;
        synchronized (this) {
            if (this._avatarDao == null)
                this._avatarDao = new ReportedMessageDaoImpl(this);
            return this._avatarDao;
        }
    }

    @Override
    public MessageDao2 locationDao() {
        // Returns a DialogPersonalDao typed as MessageDao2 and cached in _locationDao.
        if (this._locationDao != null)
            return this._locationDao;
        synchronized (this) {
            if (this._locationDao == null)
                this._locationDao = new DialogPersonalDao(this);
            return this._locationDao;
        }
    }

    /**
     * deviceDao is served by a DialogSyncDao_Impl held as TimestampDao. It is built on first call and
     * reused afterwards.
     */
    @Override
    public TimestampDao deviceDao() {
        if (this._deviceDao != null)
            return this._deviceDao;
        synchronized (this) {
            if (this._deviceDao == null)
                this._deviceDao = new DialogSyncDao_Impl(this);
            return this._deviceDao;
        }
    }

    @Override
    public AttachmentDao profileDao() {
        // Returns a DialogTopDao typed as AttachmentDao and cached in _profileDao.
        if (this._profileDao != null)
            return this._profileDao;
        synchronized (this) {
            if (this._profileDao == null)
                this._profileDao = new DialogTopDao(this);
            return this._profileDao;
        }
    }

    @Override
    public SessionDao sessionDao() {
        // Returns a WhitelistDao typed as SessionDao, built with this database on first use.
        if (this._sessionDao != null)
            return this._sessionDao;
        synchronized (this) {
            if (this._sessionDao == null)
                this._sessionDao = new WhitelistDao(this);
            return this._sessionDao;
        }
    }

    /**
     * mediaDao is served by a MessageDraftDao_Impl. It is built on first call and reused afterwards.
     */
    @Override
    public MediaDao mediaDao() {
        if (this._mediaDao != null)
            return this._mediaDao;
        synchronized (this) {
            if (this._mediaDao == null)
                this._mediaDao = new MessageDraftDao_Impl(this);
            return this._mediaDao;
        }
    }

    /**
     * registrationCompletionDao is served by a RegistrationCompletionDao. It is built on first call and reused
     * afterwards.
     */
    @Override
    public NoteDao registrationCompletionDao() {
        // The cache for this getter is the _noteDao field, typed NoteDao, and it is checked both
        // outside and inside the lock.
        if (this._noteDao != null)
            return this._noteDao;
        synchronized (this) {
            if (this._noteDao == null)
                this._noteDao = new RegistrationCompletionDao(this);
            return this._noteDao;
        }
    }

    @Override
    public ChatDao chatDao() {
        // Returns a StickerDaoImpl typed as ChatDao, created on first use under this object's
        // lock.
        if (this._chatDao != null)
            return this._chatDao;
        synchronized (this) {
            if (this._chatDao == null)
                this._chatDao = new StickerDaoImpl(this);
            return this._chatDao;
        }
    }

    @Override
    public PresenceDao presenceDao() {
        // Returns a ConfigDao typed as PresenceDao, built once with this database.
        if (this._presenceDao != null)
            return this._presenceDao;
        synchronized (this) {
            if (this._presenceDao == null)
                this._presenceDao = new ConfigDao(this);
            return this._presenceDao;
        }
    }

    @Override
    public CallDao callDao() {
        // Returns a ProfileVisitDao typed as CallDao, created on the first call and reused
        // afterwards.
        if (this._callDao != null)
            return this._callDao;
        synchronized (this) {
            if (this._callDao == null)
                this._callDao = new ProfileVisitDao(this);
            return this._callDao;
        }
    }

    @Override
    public PhotoDao photoDao() {
        // Returns a StickerSetDao typed as PhotoDao, built once and then returned without locking.
        if (this._photoDao != null)
            return this._photoDao;
        synchronized (this) {
            if (this._photoDao == null)
                this._photoDao = new StickerSetDao(this);
            return this._photoDao;
        }
    }

    @Override
    public ReportDao reportDao() {
        // Returns a StickerSetUserRelationDao typed as ReportDao and cached in _reportDao.
        if (this._reportDao != null)
            return this._reportDao;
        synchronized (this) {
            if (this._reportDao == null)
                this._reportDao = new StickerSetUserRelationDao(this);
            return this._reportDao;
        }
    }

    @Override
    public ReactionDao reactionDao() {
        // Returns a StickerLastUseDaoImpl typed as ReactionDao, created on first use.
        if (this._reactionDao != null)
            return this._reactionDao;
        synchronized (this) {
            if (this._reactionDao == null)
                this._reactionDao = new StickerLastUseDaoImpl(this);
            return this._reactionDao;
        }
    }

    @Override
    public VisitDao visitDao() {
        // Returns a StickerSyncDao typed as VisitDao, built with this database on the first call
        // and shared afterwards.
        if (this._visitDao != null)
            return this._visitDao;
        synchronized (this) {
            if (this._visitDao == null)
                this._visitDao = new StickerSyncDao(this);
            return this._visitDao;
        }
    }
}

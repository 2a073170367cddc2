/*
 * Defines the Room schema steps that take the app's SQLite database from version 1 to version 19,
 * one Migration per adjacent version pair, and exposes each one through a getter on AppMigrations.
 * Each step runs its SQL in order on the SupportSQLiteDatabase it receives. Most structural
 * changes follow one pattern: create a replacement table, optionally copy rows with INSERT ...
 * SELECT, drop the old table, then rename the replacement into its place. Some steps copy no rows,
 * so the tables they rebuild start empty. The steps depend on one another and are meant to run in
 * version order: for example, dialog_top is dropped at 2→3 and created again at 9→10, and
 * security_settings is rebuilt at 11→12 and dropped at 13→14.
 */
package anti.chat.antichatv2.presentation.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Replaces messages with a table keyed by the pair (id, local_database_id), so the same id may
 * appear once for each local_database_id value. No INSERT copies the old rows, so messages is
 * empty after this step.
 */
private val MIGRATION_1_2 = object : Migration(1,2){
    override fun migrate(database: SupportSQLiteDatabase){

        // CREATE runs before DROP and RENAME so the replacement exists under a separate name while
        // the old table is still there. dialog_id is tied to dialogs with ON DELETE CASCADE, so
        // deleting a dialog removes its messages whenever SQLite enforces foreign keys.
        database.execSQL("""
            CREATE TABLE IF NOT EXISTS messages_v2 (
                id TEXT NOT NULL,
                local_database_id TEXT NOT NULL,
                created_at INTEGER,
                updated_at INTEGER,
                dialog_id TEXT NOT NULL,
                type TEXT NOT NULL,
                text TEXT,
                color TEXT,
                likes INTEGER NOT NULL,
                sticker TEXT,
                gift TEXT,
                karma INTEGER,
                delivery_status TEXT NOT NULL,
                s INTEGER NOT NULL,
                sender_id TEXT,
                sender_name TEXT NOT NULL,
                sender_avatar_number INTEGER NOT NULL,
                sender_avatar_blessed INTEGER NOT NULL,
                sender_avatar_accessories TEXT NOT NULL,
                media_url TEXT,
                media_thumbUrl TEXT,
                presenter_id TEXT,
                presenter_name TEXT,
                presenter_avatar_number INTEGER,
                presenter_avatar_blessed INTEGER,
                presenter_avatar_accessories TEXT,
                receiver_id TEXT,
                receiver_name TEXT,
                receiver_avatar_number INTEGER,
                receiver_avatar_blessed INTEGER,
                receiver_avatar_accessories TEXT, PRIMARY KEY(id,
                local_database_id), 
                FOREIGN KEY(dialog_id) REFERENCES dialogs(dialog_id) 
                ON UPDATE NO ACTION 
                ON DELETE CASCADE )
            """)

        // The old table must be gone before the rename on the next line, because ALTER TABLE ...
        // RENAME TO fails when the target name is already taken.
        database.execSQL("DROP TABLE messages")
        database.execSQL("ALTER TABLE messages_v2 RENAME TO messages")
    }
}

/**
 * Rebuilds dialog_sync with one row per user_id, tied to authentication_data(object_id) so that
 * updating or deleting a user cascades to its sync row. Old rows are not copied, so every stored
 * last_sync_date is gone after this step. dialog_top is dropped outright.
 */
private val MIGRATION_2_3 = object : Migration(2,3){
    override fun migrate(database: SupportSQLiteDatabase){

        // last_sync_date is nullable here, so a user's row can exist before any sync time has been
        // recorded.
        database.execSQL(
            """
           CREATE TABLE IF NOT EXISTS `dialog_sync_v2`(
           `user_id` TEXT NOT NULL,
           `last_sync_date`INTEGER,
           PRIMARY KEY(`user_id`),
           FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`)
           ON UPDATE CASCADE
           ON DELETE CASCADE )
        """
        )

        database.execSQL("DROP TABLE dialog_sync")
        database.execSQL("ALTER TABLE dialog_sync_v2 RENAME TO dialog_sync")

        // dialog_top is dropped without IF EXISTS, so this step requires the table to exist at
        // version 2. MIGRATION_9_10 creates it again.
        database.execSQL("DROP TABLE dialog_top")
    }
}

/**
 * Adds the config table with one row per config_id. Nothing is inserted, so config starts empty.
 * MIGRATION_10_11 later drops this table and recreates it with renamed columns.
 */
private val MIGRATION_3_4 = object : Migration(3,4){
    override fun migrate(database: SupportSQLiteDatabase){
        database.execSQL(
            """
           CREATE TABLE IF NOT EXISTS `config`(
           `config_id` TEXT NOT NULL,
           `chatty_new_user_message_threshold` INTEGER NOT NULL,
           `chatty_private_chat_intro_message` INTEGER NOT NULL,
           `chatty_package_name` TEXT NOT NULL,
           `chatty_min_version` INTEGER NOT NULL,
           PRIMARY KEY(`config_id`))
        """
        )
    }
}

/**
 * Adds profile_visit keyed only by profile_id, so at most one row exists per visited profile
 * whatever its user_id. A second row for the same profile_id under another user_id violates the
 * key. Both foreign keys cascade deletes, so removing the profile or the user removes the row.
 */
private val MIGRATION_4_5 = object : Migration(4,5){
    override fun migrate(database: SupportSQLiteDatabase){
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `profile_visit`(
                `user_id` TEXT NOT NULL,
                `profile_id` TEXT NOT NULL,
                `last_visited` INTEGER NOT NULL,
                PRIMARY KEY(`profile_id`),
                FOREIGN KEY(`profile_id`) REFERENCES `profile`(`id`)
                ON DELETE CASCADE,
                FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`)
                ON DELETE CASCADE
                )
        """
        )
    }
}

/**
 * Drops personal_profile and authentication_data, then creates authentication_data again with no
 * rows, so any locally stored account data is discarded at this step. IF EXISTS lets both drops
 * succeed even when a table is absent.
 */
private val MIGRATION_5_6 = object : Migration(5,6){
    override fun migrate(database: SupportSQLiteDatabase){
        database.execSQL("DROP TABLE IF EXISTS personal_profile")
        database.execSQL("DROP TABLE IF EXISTS authentication_data")
        // Each NOT NULL column needs a value on every insert into this table. Nullable ones such
        // as email, phone, birth_date and vip_expiry_date may be left out.
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `authentication_data` (
            `object_id` TEXT NOT NULL, 
            `age` INTEGER NOT NULL, 
            `karma` INTEGER NOT NULL, 
            `is_vip` INTEGER NOT NULL, 
            `is_admin` INTEGER NOT NULL, 
            `gender` TEXT NOT NULL, 
            `min_karma` INTEGER NOT NULL, 
            `show_online` INTEGER NOT NULL, 
            `profile_name` TEXT NOT NULL, 
            `username` TEXT NOT NULL, 
            `email` TEXT, 
            `is_email_verified` INTEGER NOT NULL, 
            `phone` TEXT, 
            `all_accessories` TEXT NOT NULL, 
            `free_avatar_change` INTEGER NOT NULL, 
            `avatar_regular_id` INTEGER, 
            `avatar_premium_id` INTEGER, 
            `get_randoms` INTEGER NOT NULL, 
            `is_active` INTEGER NOT NULL, 
            `is_account_deleted` INTEGER NOT NULL, 
            `accept_randoms` INTEGER NOT NULL, 
            `likes_male` INTEGER NOT NULL, 
            `likes_female` INTEGER NOT NULL, 
            `language` TEXT NOT NULL, 
            `user_languages` TEXT NOT NULL, 
            `antitokens` INTEGER NOT NULL, 
            `badge_color` TEXT, 
            `birth_date` INTEGER, 
            `sticker_set` TEXT NOT NULL, 
            `color` INTEGER NOT NULL, 
            `favorite_chat_list` TEXT NOT NULL, 
            `message_count` INTEGER NOT NULL, 
            `vip_expiry_date` INTEGER, 
            `session_token` TEXT NOT NULL, 
            `last_login_date` INTEGER, 
            `avatar_number` INTEGER NOT NULL, 
            `avatar_blessed` INTEGER NOT NULL, 
            `avatar_accessories` TEXT NOT NULL, 
            `artifacts_roses` INTEGER NOT NULL, 
            `artifacts_teddies` INTEGER NOT NULL, 
            `artifacts_hearts` INTEGER NOT NULL, 
            `artifacts_diamonds` INTEGER NOT NULL, 
            PRIMARY KEY(`object_id`)
            )
            """
        )
    }
}

/**
 * Swaps the stickers table for four tables: sticker_set, sticker (each belonging to one set),
 * sticker_last_use (per sticker and user) and sticker_set_user_relation (per user and set). Each
 * parent table is created before the tables that reference it.
 */
private val MIGRATION_6_7 = object : Migration(6,7){
    override fun migrate(database: SupportSQLiteDatabase){
        // Old sticker rows are dropped with this table and are not copied into the new ones.
        database.execSQL(
            """
            DROP TABLE IF EXISTS stickers
        """
        )

        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `sticker_set` (
                `id` TEXT NOT NULL,
                `avatar_id` INTEGER,
                `price_karma` INTEGER,
                `price_tokens` INTEGER, 
                PRIMARY KEY(`id`)
            )"""
        )

        // Deleting a sticker_set cascades to its stickers, and from there to their
        // sticker_last_use rows, whenever foreign keys are enforced.
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `sticker` (
                `id` TEXT NOT NULL,
                `sticker_set_id` TEXT NOT NULL, 
                PRIMARY KEY(`id`), 
                FOREIGN KEY(`sticker_set_id`) REFERENCES `sticker_set`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )"""
        )

        // The composite key (sticker_id, user_id) keeps one last_used_at per sticker for each
        // user.
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `sticker_last_use` (`sticker_id` TEXT NOT NULL,
                `user_id` TEXT NOT NULL,
                `last_used_at` INTEGER NOT NULL, 
                PRIMARY KEY(`sticker_id`, `user_id`), 
                FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE , 
                FOREIGN KEY(`sticker_id`) REFERENCES `sticker`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )"""
        )

        // is_purchased is kept per (user_id, sticker_set_id) pair, so each user has at most one
        // row per set. The row goes away when either the user or the set is deleted.
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `sticker_set_user_relation` (`user_id` TEXT NOT NULL,
                `sticker_set_id` TEXT NOT NULL,
                `is_purchased` INTEGER NOT NULL, 
                PRIMARY KEY(`user_id`, `sticker_set_id`), 
                FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE , 
                FOREIGN KEY(`sticker_set_id`) REFERENCES `sticker_set`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )"""
        )
    }
}

/**
 * Recreates user_event empty with the key (userId, event), which allows one row per distinct event
 * value for each user. The column is spelled userId, unlike the snake_case names elsewhere, and
 * queries must use it exactly as written.
 */
private val MIGRATION_7_8 = object : Migration(7,8){
    override fun migrate(database: SupportSQLiteDatabase){
        // Dropping first replaces whatever shape user_event had before and discards its rows. IF
        // EXISTS covers databases where the table was never created.
        database.execSQL(
            """DROP TABLE IF EXISTS user_event"""
        )
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `user_event` (
            `userId` TEXT NOT NULL,
            `event` INTEGER NOT NULL,
            PRIMARY KEY(`userId`, `event`),
            FOREIGN KEY(`userId`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )
            """
        )
    }
}

/**
 * Adds sticker_sync with one row per user. Unlike dialog_sync, last_sync_date is NOT NULL, so a
 * row can only be written together with a sync time. Updates and deletes of the user cascade.
 */
private val MIGRATION_8_9 = object : Migration(8,9){
    override fun migrate(database: SupportSQLiteDatabase){
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `sticker_sync` (
            `user_id` TEXT NOT NULL,
            `last_sync_date` INTEGER NOT NULL, 
            PRIMARY KEY(`user_id`), 
            FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE CASCADE ON DELETE CASCADE )
            """
        )
    }
}

/**
 * Rebuilds dialog_sync keyed by (user_id, chat_type), so one user holds a separate sync date for
 * each chat_type. Also recreates dialog_top, which MIGRATION_2_3 dropped. No rows are copied into
 * the new dialog_sync, so all stored sync dates are cleared.
 */
private val MIGRATION_9_10 = object : Migration(9,10){
    override fun migrate(database: SupportSQLiteDatabase){

        database.execSQL(
            """ 
            CREATE TABLE IF NOT EXISTS `dialog_sync_tmp` (
            `user_id` TEXT NOT NULL, 
            `chat_type` TEXT NOT NULL, 
            `last_sync_date` INTEGER, 
            PRIMARY KEY(`user_id`, `chat_type`), 
            FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) 
            ON UPDATE CASCADE 
            ON DELETE CASCADE )
        """
        )

        // Drop, then rename, in this order, because the rename target must be free.
        database.execSQL("DROP TABLE dialog_sync")
        database.execSQL("ALTER TABLE dialog_sync_tmp RENAME TO dialog_sync")


        // dialog_top has no earlier table to copy from, so it starts empty. It holds one row per
        // (dialog_id, user_id) pair, removed when either the dialog or the user is deleted.
        database.execSQL(
            """
             CREATE TABLE IF NOT EXISTS `dialog_top` (
             `dialog_id` TEXT NOT NULL, 
             `user_id` TEXT NOT NULL, 
             PRIMARY KEY(`dialog_id`, `user_id`), 
             FOREIGN KEY(`dialog_id`) REFERENCES `dialogs`(`dialog_id`) 
             ON UPDATE CASCADE 
             ON DELETE CASCADE , 
             FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) 
             ON UPDATE CASCADE 
             ON DELETE CASCADE )
        """
        )
    }
}
/**
 * Replaces config with a version keyed by flavour_id whose columns lack the chatty_ prefix used at
 * 3→4. The table is dropped without copying, so config is empty afterwards.
 */
private val MIGRATION_10_11 = object : Migration(10, 11) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // DROP without IF EXISTS requires config to exist at version 10. MIGRATION_3_4 creates it
        // on databases that went through every step.
        db.execSQL("DROP TABLE config")
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `config` (
            `flavour_id` TEXT NOT NULL, 
            `new_user_message_threshold` INTEGER NOT NULL, 
            `private_chat_intro_message` INTEGER NOT NULL, 
            `package_name` TEXT NOT NULL, 
            `min_version` INTEGER NOT NULL, 
            PRIMARY KEY(`flavour_id`)
            )
            """
        )
    }
}

/**
 * Recreates security_settings empty, with one row per user_id that is deleted along with the user.
 */
private val MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Without IF EXISTS, this statement requires security_settings to exist at version 11.
        // MIGRATION_13_14 drops the table again.
        db.execSQL("DROP TABLE `security_settings`")
        db.execSQL("""CREATE TABLE IF NOT EXISTS `security_settings` (	
            `user_id` TEXT NOT NULL, 	
            `min_karma` INTEGER NOT NULL, 	
            `allow_random_chats` INTEGER NOT NULL, 	
            `accept_all_requests` INTEGER NOT NULL, 	
            `is_deleted_after_inactivity` INTEGER NOT NULL, 	
            `allow_unsafe_content` INTEGER NOT NULL, 	
            PRIMARY KEY(`user_id`), 	
            FOREIGN KEY(`user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE 	
            )	
            """)
    }
}

/**
 * Adds five columns to authentication_data by copying into a rebuilt table, which keeps existing
 * users. Also adds a nullable firebase_channel_id column to dialogs.
 */
private val MIGRATION_12_13 = object : Migration(12, 13) {
    // The SELECT fills the new columns by position with literals: highlight_profile, karma_boost
    // and highlight_chats get 0, pub_nub_private_channel_id gets 0, and profile_upgrade_flags gets
    // null. Because pub_nub_private_channel_id has TEXT affinity, SQLite stores that 0 as the text
    // '0', which meets its NOT NULL. Every other column keeps its value; a user with karma 120
    // still has karma 120 after the copy.
    override fun migrate(db: SupportSQLiteDatabase) {

        //create a temporal AuthenticationDate table
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `authentication_data_temp` (
                `object_id` TEXT NOT NULL,
                `age` INTEGER NOT NULL,
                `karma` INTEGER NOT NULL,
                `is_vip` INTEGER NOT NULL,
                `is_admin` INTEGER NOT NULL,
                `gender` TEXT NOT NULL,
                `min_karma` INTEGER NOT NULL,
                `show_online` INTEGER NOT NULL,
                `profile_name` TEXT NOT NULL,
                `username` TEXT NOT NULL,
                `email` TEXT,
                `is_email_verified` INTEGER NOT NULL,
                `phone` TEXT,
                `all_accessories` TEXT NOT NULL,
                `free_avatar_change` INTEGER NOT NULL,
                `avatar_regular_id` INTEGER,
                `avatar_premium_id` INTEGER,
                `get_randoms` INTEGER NOT NULL,
                `is_active` INTEGER NOT NULL,
                `is_account_deleted` INTEGER NOT NULL,
                `accept_randoms` INTEGER NOT NULL,
                `likes_male` INTEGER NOT NULL,
                `likes_female` INTEGER NOT NULL,
                `language` TEXT NOT NULL,
                `user_languages` TEXT NOT NULL,
                `antitokens` INTEGER NOT NULL,
                `badge_color` TEXT,
                `birth_date` INTEGER,
                `sticker_set` TEXT NOT NULL,
                `color` INTEGER NOT NULL,
                `favorite_chat_list` TEXT NOT NULL,
                `message_count` INTEGER NOT NULL,
                `vip_expiry_date` INTEGER,
                `session_token` TEXT NOT NULL,
                `last_login_date` INTEGER,
                `highlight_profile` INTEGER NOT NULL,
                `karma_boost` INTEGER NOT NULL,
                `highlight_chats` INTEGER NOT NULL,
                `pub_nub_private_channel_id` TEXT NOT NULL,
                `profile_upgrade_flags` INTEGER,
                `avatar_number` INTEGER NOT NULL,
                `avatar_blessed` INTEGER NOT NULL,
                `avatar_accessories` TEXT NOT NULL,
                `artifacts_roses` INTEGER NOT NULL,
                `artifacts_teddies` INTEGER NOT NULL,
                `artifacts_hearts` INTEGER NOT NULL,
                `artifacts_diamonds` INTEGER NOT NULL, 
                PRIMARY KEY(`object_id`)
                )
                """)
        //populate temp table with data previously placed on authentication table
        db.execSQL("""
            INSERT INTO `authentication_data_temp` (
                `object_id`,
                `age`,
                `karma`,
                `is_vip`,
                `is_admin`,
                `gender`,
                `min_karma`,
                `show_online`,
                `profile_name`,
                `username`,
                `email`,
                `is_email_verified`,
                `phone`,
                `all_accessories`,
                `free_avatar_change`,
                `avatar_regular_id`,
                `avatar_premium_id`,
                `get_randoms`,
                `is_active`,
                `is_account_deleted`,
                `accept_randoms`,
                `likes_male`,
                `likes_female`,
                `language`,
                `user_languages`,
                `antitokens`,
                `badge_color`,
                `birth_date`,
                `sticker_set`,
                `color`,
                `favorite_chat_list`,
                `message_count`,
                `vip_expiry_date`,
                `session_token`,
                `last_login_date`,
                `highlight_profile`,
                `karma_boost`,
                `highlight_chats`,
                `pub_nub_private_channel_id`,
                `profile_upgrade_flags`,
                `avatar_number`,
                `avatar_blessed`,
                `avatar_accessories`,
                `artifacts_roses`,
                `artifacts_teddies`,
                `artifacts_hearts`,
                `artifacts_diamonds`
            ) 
            SELECT 
                object_id,
                age,
                karma,
                is_vip,
                is_admin,
                gender,
                min_karma,
                show_online,
                profile_name,
                username,
                email,
                is_email_verified,
                phone,
                all_accessories,
                free_avatar_change,
                avatar_regular_id,
                avatar_premium_id,
                get_randoms,
                is_active,
                is_account_deleted,
                accept_randoms,
                likes_male,
                likes_female,
                language,
                user_languages,
                antitokens,
                badge_color,
                birth_date,
                sticker_set,
                color,
                favorite_chat_list,
                message_count,
                vip_expiry_date,
                session_token,
                last_login_date,
                0,
                0,
                0,
                0,
                null,
                avatar_number,
                avatar_blessed,
                avatar_accessories,
                artifacts_roses,
                artifacts_teddies,
                artifacts_hearts,
                artifacts_diamonds
             FROM `authentication_data` 
        """
        )
        // The copy must finish before this drop, since the old table is the only source of the
        // rows. The rename then puts the rebuilt table under the name that other tables' foreign
        // keys reference.
        db.execSQL("DROP TABLE IF EXISTS authentication_data")
        db.execSQL("ALTER TABLE authentication_data_temp RENAME TO authentication_data")

        // A nullable column can be added by ALTER TABLE without a default, and existing dialogs
        // get null. MIGRATION_16_17 checks for this column again before it rebuilds dialogs.
        db.execSQL("""
            ALTER TABLE `dialogs`
            ADD `firebase_channel_id` TEXT
            """)
    }
}

/**
 * Rebuilds authentication_data, profile and installation by copying their rows, and drops
 * security_settings.
 */
private val MIGRATION_13_14 = object : Migration(13, 14) {
    // The authentication_data copy adds allow_unsafe_content, NOT NULL and filled with 0, and
    // karma_wall_artifact_list, filled with null. These two names come last in the INSERT column
    // list although they sit elsewhere in the table. The trailing 0 and null in the SELECT match
    // that list, not the table order, so reordering either list alone would put the literals into
    // the wrong columns.
    override fun migrate(db: SupportSQLiteDatabase) {

        //create a temporal AuthenticationDate table
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS authentication_data_temp (
                `object_id` TEXT NOT NULL,
                `age` INTEGER NOT NULL,
                `karma` INTEGER NOT NULL,
                `is_vip` INTEGER NOT NULL,
                `is_admin` INTEGER NOT NULL,
                `gender` TEXT NOT NULL,
                `min_karma` INTEGER NOT NULL,
                `show_online` INTEGER NOT NULL,
                `profile_name` TEXT NOT NULL,
                `username` TEXT NOT NULL,
                `email` TEXT,
                `is_email_verified` INTEGER NOT NULL,
                `phone` TEXT,
                `all_accessories` TEXT NOT NULL,
                `free_avatar_change` INTEGER NOT NULL,
                `avatar_regular_id` INTEGER,
                `avatar_premium_id` INTEGER,
                `get_randoms` INTEGER NOT NULL,
                `is_active` INTEGER NOT NULL,
                `is_account_deleted` INTEGER NOT NULL,
                `accept_randoms` INTEGER NOT NULL,
                `likes_male` INTEGER NOT NULL,
                `likes_female` INTEGER NOT NULL,
                `language` TEXT NOT NULL,
                `user_languages` TEXT NOT NULL,
                `antitokens` INTEGER NOT NULL,
                `badge_color` TEXT,
                `birth_date` INTEGER,
                `sticker_set` TEXT NOT NULL,
                `color` INTEGER NOT NULL,
                `favorite_chat_list` TEXT NOT NULL,
                `message_count` INTEGER NOT NULL,
                `vip_expiry_date` INTEGER,
                `session_token` TEXT NOT NULL,
                `last_login_date` INTEGER,
                `highlight_profile` INTEGER NOT NULL,
                `karma_boost` INTEGER NOT NULL,
                `highlight_chats` INTEGER NOT NULL,
                `pub_nub_private_channel_id` TEXT NOT NULL,
                `profile_upgrade_flags` INTEGER,
                `karma_wall_artifact_list` TEXT,
                `allow_unsafe_content` INTEGER NOT NULL,
                `avatar_number` INTEGER NOT NULL,
                `avatar_blessed` INTEGER NOT NULL,
                `avatar_accessories` TEXT NOT NULL,
                `artifacts_roses` INTEGER NOT NULL,
                `artifacts_teddies` INTEGER NOT NULL,
                `artifacts_hearts` INTEGER NOT NULL,
                `artifacts_diamonds` INTEGER NOT NULL, 
                PRIMARY KEY(`object_id`)
            )
            """)
        //populate temp table with data previously placed on authentication table
        db.execSQL("""
            INSERT INTO `authentication_data_temp` (
                `object_id`,
                `age`,
                `karma`,
                `is_vip`,
                `is_admin`,
                `gender`,
                `min_karma`,
                `show_online`,
                `profile_name`,
                `username`,
                `email`,
                `is_email_verified`,
                `phone`,
                `all_accessories`,
                `free_avatar_change`,
                `avatar_regular_id`,
                `avatar_premium_id`,
                `get_randoms`,
                `is_active`,
                `is_account_deleted`,
                `accept_randoms`,
                `likes_male`,
                `likes_female`,
                `language`,
                `user_languages`,
                `antitokens`,
                `badge_color`,
                `birth_date`,
                `sticker_set`,
                `color`,
                `favorite_chat_list`,
                `message_count`,
                `vip_expiry_date`,
                `session_token`,
                `last_login_date`,
                `highlight_profile`,
                `karma_boost`,
                `highlight_chats`,
                `pub_nub_private_channel_id`,
                `profile_upgrade_flags`,
                `avatar_number`,
                `avatar_blessed`,
                `avatar_accessories`,
                `artifacts_roses`,
                `artifacts_teddies`,
                `artifacts_hearts`,
                `artifacts_diamonds`,
                `allow_unsafe_content`,
                `karma_wall_artifact_list`
            ) 
            SELECT 
                object_id,
                age,
                karma,
                is_vip,
                is_admin,
                gender,
                min_karma,
                show_online,
                profile_name,
                username,
                email,
                is_email_verified,
                phone,
                all_accessories,
                free_avatar_change,
                avatar_regular_id,
                avatar_premium_id,
                get_randoms,
                is_active,
                is_account_deleted,
                accept_randoms,
                likes_male,
                likes_female,
                language,
                user_languages,
                antitokens,
                badge_color,
                birth_date,
                sticker_set,
                color,
                favorite_chat_list,
                message_count,
                vip_expiry_date,
                session_token,
                last_login_date,
                highlight_profile,
                karma_boost,
                highlight_chats,
                pub_nub_private_channel_id,
                profile_upgrade_flags,
                avatar_number,
                avatar_blessed,
                avatar_accessories,
                artifacts_roses,
                artifacts_teddies,
                artifacts_hearts,
                artifacts_diamonds,
                0,
                null
             FROM `authentication_data` 
        """
        )
        // Drop only after the INSERT above has read every row, then rename the copy into place.
        db.execSQL("DROP TABLE IF EXISTS authentication_data")
        db.execSQL("ALTER TABLE authentication_data_temp RENAME TO authentication_data")

        //create a temporal profile table
        db.execSQL("""
           CREATE TABLE IF NOT EXISTS `profile_temp` (
                `id` TEXT NOT NULL,
                `age` INTEGER NOT NULL,
                `profile_name` TEXT NOT NULL,
                `is_admin` INTEGER NOT NULL,
                `karma` INTEGER NOT NULL,
                `gender` TEXT NOT NULL,
                `min_karma` INTEGER NOT NULL,
                `is_vip` INTEGER NOT NULL,
                `show_online` INTEGER NOT NULL,
                `activity` TEXT NOT NULL,
                `karma_wall_artifact_list` TEXT,
                `avatar_number` INTEGER NOT NULL,
                `avatar_blessed` INTEGER NOT NULL,
                `avatar_accessories` TEXT NOT NULL,
                `artifacts_roses` INTEGER NOT NULL,
                `artifacts_teddies` INTEGER NOT NULL,
                `artifacts_hearts` INTEGER NOT NULL,
                `artifacts_diamonds` INTEGER NOT NULL, 
                PRIMARY KEY(`id`)
            ) 
        """)

        // Profile rows keep their values. karma_wall_artifact_list, new at this version, is set to
        // null for every existing profile. profile_visit references profile(id), and the rebuilt
        // table keeps id as its primary key under the same final name.
        db.execSQL("""
            INSERT INTO `profile_temp` (
                `id`,
                `age`,
                `profile_name`,
                `is_admin`,
                `karma`,
                `gender`,
                `min_karma`,
                `is_vip`,
                `show_online`,
                `activity`,
                `karma_wall_artifact_list`,
                `avatar_number`,
                `avatar_blessed`,
                `avatar_accessories`,
                `artifacts_roses`,
                `artifacts_teddies`,
                `artifacts_hearts`,
                `artifacts_diamonds`
            ) SELECT 
                id,
                age,
                profile_name,
                is_admin,
                karma,
                gender,
                min_karma,
                is_vip,
                show_online,
                activity,
                null,
                avatar_number,
                avatar_blessed,
                avatar_accessories,
                artifacts_roses,
                artifacts_teddies,
                artifacts_hearts,
                artifacts_diamonds
            FROM `profile` 
        """
        )

        // The old profile table is dropped only after its rows are in profile_temp, and the rename
        // must follow the drop because the name has to be free.
        db.execSQL("DROP TABLE IF EXISTS profile")
        db.execSQL("ALTER TABLE profile_temp RENAME TO profile")

        // security_settings is removed with IF EXISTS. The allow_unsafe_content column now in
        // authentication_data is filled with 0 above, not copied from this table.
        db.execSQL("DROP TABLE IF EXISTS `security_settings`")

        //update installation

        //create a temporal installation table
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS installationTmp (
                `installation_server_id` TEXT, 
                `created_at` INTEGER,
                `updated_at` INTEGER,
                `app_name` TEXT NOT NULL,
                `app_version` TEXT NOT NULL,
                `device_type` TEXT NOT NULL,
                `app_identifier` TEXT NOT NULL,
                `installation_id` TEXT NOT NULL,
                `push_type` TEXT NOT NULL,
                `time_zone` TEXT NOT NULL,
                `locale_identifier` TEXT NOT NULL,
                `group_pushes` INTEGER,
                `private_pushes` INTEGER,
                `super_pushes` INTEGER,
                `user_pointer_type` TEXT NOT NULL,
                `user_pointer_class_name` TEXT NOT NULL,
                `user_pointer_user_id` TEXT NOT NULL, 
                PRIMARY KEY(`installation_id`), 
                FOREIGN KEY(`user_pointer_user_id`) 
                REFERENCES `authentication_data`(`object_id`) 
                ON UPDATE NO ACTION ON DELETE CASCADE
            )  
        """
        )
        //populate temp table with data previously placed on installation table
        db.execSQL("""
            INSERT INTO installationTmp (
                `installation_server_id`, 
                `created_at`,
                `updated_at`,
                `app_name`,
                `app_version`,
                `device_type`,
                `app_identifier`,
                `installation_id`,
                `push_type`,
                `time_zone`,
                `locale_identifier`,
                `group_pushes` ,
                `private_pushes`,
                `super_pushes`,
                `user_pointer_type`,
                `user_pointer_class_name`,
                `user_pointer_user_id`
            ) SELECT 
                installation_server_id, 
                created_at,
                updated_at,
                app_name,
                app_version,
                device_type,
                app_identifier,
                installation_id,
                push_type,
                time_zone,
                locale_identifier,
                group_pushes ,
                private_pushes,
                super_pushes,
                user_pointer_type,
                user_pointer_class_name,
                user_pointer_user_id
            FROM installation
            
        """
        )
        // installation is copied column by column with no value changes. The rebuild gives the
        // table the primary key on installation_id and the cascading foreign key on
        // user_pointer_user_id declared in installationTmp, constraints that SQLite's ALTER TABLE
        // cannot attach to an existing table.
        db.execSQL("DROP TABLE IF EXISTS installation")
        db.execSQL("ALTER TABLE installationTmp RENAME TO installation")
    }
}

/**
 * Adds is_notifications_enabled to dialog_personal through a rebuild and turns it on for every
 * existing row.
 */
private val MIGRATION_14_15 = object : Migration(14, 15) {

    override fun migrate(db: SupportSQLiteDatabase) {

        // Both foreign keys cascade on update and delete, so a row follows changes to its dialog
        // and its user.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS dialog_personal_temp (
                `dialog_id_ref` TEXT NOT NULL, 
                `user_id_ref` TEXT NOT NULL, 
                `last_seen_message_date` INTEGER, 
                `is_favorite` INTEGER NOT NULL, 
                `is_notifications_enabled` INTEGER NOT NULL,
                PRIMARY KEY(`dialog_id_ref`, `user_id_ref`), 
                FOREIGN KEY(`dialog_id_ref`) REFERENCES `dialogs`(`dialog_id`) ON UPDATE CASCADE ON DELETE CASCADE , 
                FOREIGN KEY(`user_id_ref`) REFERENCES `authentication_data`(`object_id`) ON UPDATE CASCADE ON DELETE CASCADE 
            ) 
        """
        )
        // The literal 1 fills is_notifications_enabled for each copied row, and the other four
        // columns keep their values. For example, a row with is_favorite 0 comes across as
        // is_favorite 0 and is_notifications_enabled 1.
        db.execSQL("""
            INSERT INTO dialog_personal_temp (
                `dialog_id_ref`, 
                `user_id_ref`, 
                `last_seen_message_date`, 
                `is_favorite`,
                `is_notifications_enabled`
            ) SELECT 
                `dialog_id_ref`, 
                `user_id_ref`, 
                `last_seen_message_date`,
                `is_favorite`,
                1
            FROM dialog_personal
        """
        )

        // The drop comes only after the copy above, and the rename after the drop, so
        // dialog_personal is never missing once the step completes.
        db.execSQL("DROP TABLE IF EXISTS dialog_personal")
        db.execSQL("ALTER TABLE dialog_personal_temp RENAME TO dialog_personal")
    }
}

/**
 * Rebuilds installation with fewer columns. device_type, push_type, group_pushes, private_pushes
 * and super_pushes are left out of the new table, so their values are discarded. Every remaining
 * column is copied as is.
 */
private val MIGRATION_15_16 = object : Migration(15, 16) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // update installation
        db.execSQL(
            """
           CREATE TABLE IF NOT EXISTS installation_temp (
            `installation_server_id` TEXT, 
            `created_at` INTEGER,
            `updated_at` INTEGER,
            `app_name` TEXT NOT NULL,
            `app_version` TEXT NOT NULL,
            `app_identifier` TEXT NOT NULL,
            `installation_id` TEXT NOT NULL,
            `time_zone` TEXT NOT NULL,
            `locale_identifier` TEXT NOT NULL,
            `user_pointer_type` TEXT NOT NULL,
            `user_pointer_class_name` TEXT NOT NULL,
            `user_pointer_user_id` TEXT NOT NULL, 
            PRIMARY KEY(`installation_id`), 
            FOREIGN KEY(`user_pointer_user_id`) REFERENCES `authentication_data`(`object_id`) ON UPDATE NO ACTION ON DELETE CASCADE ) 
        """
        )
        // The INSERT and SELECT lists name the same columns in the same order, so each value lands
        // in the column of the same name.
        db.execSQL("""
            INSERT INTO installation_temp ( 
                `installation_server_id`, 
                `created_at`,
                `updated_at`,
                `app_name`,
                `app_version`,
                `app_identifier`,
                `installation_id`,
                `time_zone`,
                `locale_identifier`,
                `user_pointer_type`,
                `user_pointer_class_name`,
                `user_pointer_user_id`
            ) SELECT 
                `installation_server_id`, 
                `created_at`,
                `updated_at`,
                `app_name`,
                `app_version`,
                `app_identifier`,
                `installation_id`,
                `time_zone`,
                `locale_identifier`,
                `user_pointer_type`,
                `user_pointer_class_name`,
                `user_pointer_user_id`
            FROM installation
        """
        )
        // The old table is dropped after the copy, and the rename restores the name that the rest
        // of the schema uses.
        db.execSQL("DROP TABLE IF EXISTS installation")
        db.execSQL("ALTER TABLE installation_temp RENAME TO installation")

    }
}

/**
 * Rebuilds dialogs so that flags is null on every row and the table has firebase_channel_id,
 * adding that column first if an earlier step did not.
 */
private val MIGRATION_16_17 = object : Migration(16, 17) {
    // The check reads the column set of dialogs from a query cursor, which use closes once the
    // index is read. getColumnIndex returns -1 when no column has that name, and only then is the
    // column added. The INSERT ... SELECT below reads firebase_channel_id and fails if the column
    // is missing, while adding it unconditionally fails when it already exists.
    override fun migrate(db: SupportSQLiteDatabase) {
        //add column just in case it is not added and before updating table

        if (db.query("SELECT * FROM dialogs")
                .use { it.getColumnIndex("firebase_channel_id") } == -1
        ) {
            // The added column is nullable, so existing dialogs get null in it.
            db.execSQL(
                """
                ALTER TABLE `dialogs`
                ADD `firebase_channel_id` TEXT
                """
            )
        }

        // dialogs_temp declares no foreign keys of its own. Other tables point at
        // dialogs(dialog_id), and the rebuilt table keeps dialog_id as its primary key.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS dialogs_temp (
                `dialog_id` TEXT NOT NULL,
                `firebase_channel_id` TEXT,
                `created_at` INTEGER NOT NULL,
                `updated_at` INTEGER NOT NULL,
                `type` TEXT NOT NULL,
                `name` TEXT NOT NULL,
                `msg_count` INTEGER NOT NULL,
                `admins` TEXT,
                `badge_color` TEXT,
                `flags` TEXT,
                `last_message_type` TEXT,
                `last_message_text` TEXT,
                `last_message_sender_id` TEXT,
                `founder_id` TEXT,
                `founder_name` TEXT,
                `founder_avatar_number` INTEGER,
                `founder_avatar_blessed` INTEGER,
                `founder_avatar_accessories` TEXT,
                `friend_id` TEXT,
                `friend_name` TEXT,
                `friend_avatar_number` INTEGER,
                `friend_avatar_blessed` INTEGER,
                `friend_avatar_accessories` TEXT, 
                PRIMARY KEY(`dialog_id`)
            )
        """
        )
        // The SELECT passes null in the flags position, so every copied dialog starts with flags
        // null. All other columns are copied by name.
        db.execSQL(
            """
            INSERT INTO dialogs_temp ( 
                `dialog_id`,
                `firebase_channel_id`,
                `created_at`,
                `updated_at`,
                `type`,
                `name`,
                `msg_count`,
                `admins`,
                `badge_color`,
                `flags`,
                `last_message_type`,
                `last_message_text`,
                `last_message_sender_id`,
                `founder_id`,
                `founder_name`,
                `founder_avatar_number`,
                `founder_avatar_blessed`,
                `founder_avatar_accessories`,
                `friend_id`,
                `friend_name`,
                `friend_avatar_number`,
                `friend_avatar_blessed`,
                `friend_avatar_accessories`
            ) SELECT 
                `dialog_id`,
                `firebase_channel_id`,
                `created_at`,
                `updated_at`,
                `type`,
                `name`,
                `msg_count`,
                `admins`,
                `badge_color`,
                null,
                `last_message_type`,
                `last_message_text`,
                `last_message_sender_id`,
                `founder_id`,
                `founder_name`,
                `founder_avatar_number`,
                `founder_avatar_blessed`,
                `founder_avatar_accessories`,
                `friend_id`,
                `friend_name`,
                `friend_avatar_number`,
                `friend_avatar_blessed`,
                `friend_avatar_accessories`
            FROM dialogs
        """
        )

        // Dropping dialogs before the rename frees the name for dialogs_temp. The copy must
        // already be complete, since the old table is the only source of the dialogs.
        db.execSQL("DROP TABLE IF EXISTS dialogs")
        db.execSQL("ALTER TABLE dialogs_temp RENAME TO dialogs")
    }
}

/**
 * Adds allow_referral_link without a rebuild. SQLite lets ALTER TABLE ADD COLUMN add a NOT NULL
 * column only when it has a non-null default, so DEFAULT 0 is required, and every existing user
 * row gets 0.
 */
private val MIGRATION_17_18 = object : Migration(17, 18) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `authentication_data` ADD COLUMN `allow_referral_link` INTEGER NOT NULL DEFAULT 0")
    }
}

/**
 * Adds referral_link to config in place. As in the previous step, NOT NULL needs the DEFAULT for
 * ALTER TABLE to succeed, and existing config rows take that default.
 */
private val MIGRATION_18_19 = object : Migration(18, 19) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `config` ADD COLUMN `referral_link` TEXT NOT NULL DEFAULT \"\"")
    }
}

/**
 * Public getters for the private migrations, reached as AppMigrations.getMigrationXToY(). Room
 * only applies a migration whose start version equals the stored one, so an installed database
 * can reach version 19 only if every step from its version onward is registered.
 */
object AppMigrations {
/**
 * Each getter returns the same top-level instance on every call; the migration objects hold no
 * fields, so one instance serves every database open.
 */
fun getMigration1To2(): Migration{
    return MIGRATION_1_2
}

fun getMigration2To3(): Migration{
    return MIGRATION_2_3
}

fun getMigration3To4(): Migration{
    return MIGRATION_3_4
}

fun getMigration4To5(): Migration{
    return MIGRATION_4_5
}

fun getMigration5To6(): Migration{
    return MIGRATION_5_6
}

fun getMigration6To7(): Migration{
    return MIGRATION_6_7
}

fun getMigration7To8(): Migration{
    return MIGRATION_7_8
}

fun getMigration8To9(): Migration{
    return MIGRATION_8_9
}

fun getMigration9To10(): Migration{
    return MIGRATION_9_10
}

fun getMigration10To11(): Migration {
    return MIGRATION_10_11
}

fun getMigration11To12(): Migration {
    return MIGRATION_11_12
}

/**
 * This step and the next both rebuild authentication_data by copying, so a version-12 database
 * gains the five columns here before 13→14 reads them in its SELECT.
 */
fun getMigration12To13(): Migration {
    return MIGRATION_12_13
}

fun getMigration13To14(): Migration {
    return MIGRATION_13_14
}

fun getMigration14To15(): Migration {
    return MIGRATION_14_15
}

fun getMigration15To16(): Migration {
    return MIGRATION_15_16
}

/**
 * The step returned here checks for firebase_channel_id before copying dialogs, so it runs whether
 * or not the column from 12→13 is present.
 */
fun getMigration16To17(): Migration {
    return MIGRATION_16_17
}

fun getMigration17To18(): Migration {
    return MIGRATION_17_18
}

/**
 * This is the last step. A database that reaches it ends at version 19, the highest version any
 * migration here produces.
 */
fun getMigration18To19(): Migration {
    return MIGRATION_18_19
}
}

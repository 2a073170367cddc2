/*
 * Keeps one locator in the companion and hands out two Room databases from it: the main app
 * database and an optional accessory coordinates database. The main database is built on first
 * access of the lazy database property, which first checks that the migration list matches the
 * schema version. The coordinates database is built only by initialize, which needs a locator that
 * one of the two create calls has already made. The first context passed to a create call is the
 * one the locator keeps.
 */
package anti.chat.antichatv2.presentation.connection

import android.content.Context
import androidx.room.Room
import anti.chat.antichatv2.data.database.AppDatabase
import anti.chat.antichatv2.data.database.AvatarCoordinatesDatabase
import anti.chat.antichatv2.presentation.migrations.AppMigrations
import timber.log.Timber

class AvatarDatabaseLocator private constructor(private val context: Context) {

    /**
     * Must equal the number of migrations plus one, so 18 steps from version 1 give 19.
     */
    private val version = 19
    private val migrations = listOf(
        AppMigrations.getMigration1To2(),
        AppMigrations.getMigration2To3(),
        AppMigrations.getMigration3To4(),
        AppMigrations.getMigration4To5(),
        AppMigrations.getMigration5To6(),
        AppMigrations.getMigration6To7(),
        AppMigrations.getMigration7To8(),
        AppMigrations.getMigration8To9(),
        AppMigrations.getMigration9To10(),
        AppMigrations.getMigration10To11(),
        AppMigrations.getMigration11To12(),
        AppMigrations.getMigration12To13(),
        AppMigrations.getMigration13To14(),
        AppMigrations.getMigration14To15(),
        AppMigrations.getMigration15To16(),
        AppMigrations.getMigration16To17(),
        AppMigrations.getMigration17To18(),
        AppMigrations.getMigration18To19()
    )
    private var avatarCoordinatesDatabase: AvatarCoordinatesDatabase? = null

    private val roomBuilder by lazy {
        Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "antiphone_database"
        ).allowMainThreadQueries() // the view models reach the DAOs from their main-thread coroutines
    }

    private val database by lazy {
        // With version 19 and 18 migrations the check passes. Raising the version to 20 without
        // adding a migration throws on first database access instead of building.
        if (migrations.size != (version - 1)) {
            throw IllegalArgumentException(
                "Database version is [$version] but only [${migrations.size}] migrations " +
                        "were provided. Haven't you forgot to add migration script for database " +
                        "version change?"
            )
        }
        // This runs inside the lazy block, so each migration is registered on the builder once
        // before the single build.
        migrations.forEach {
            roomBuilder.addMigrations(it)
        }
        roomBuilder.build()
    }

    companion object AvatarDatabaseFactory {

        private var instance: AvatarDatabaseLocator? = null

        fun createAppDatabase(context: Context): AppDatabase {
            if (instance == null) {
                instance = AvatarDatabaseLocator(context)
            }
            // Later calls return the same database, and their context argument is not used.
            return instance!!.database
        }

        // Stays null until initialize has been called on an existing instance
        fun createCoordinatesDatabase(context: Context): AvatarCoordinatesDatabase? {
            if (instance == null) {
                instance = AvatarDatabaseLocator(context)
            }
            // Gives null until initialize has built the coordinates database on this instance.
            return instance!!.avatarCoordinatesDatabase
        }

        /**
         * This only logs when no locator exists yet, so createAppDatabase or
         * createCoordinatesDatabase must run first. Calling it again replaces the coordinates
         * database with a newly built one.
         */
        fun initialize(context: Context) {
            Timber.i("Initializing Room database for accessory coordinates")
            instance?.apply {
                // Uses the context passed to initialize, not the stored one. With destructive
                // fallback, Room drops and recreates this database when a migration path is
                // missing, instead of failing.
                avatarCoordinatesDatabase = Room.databaseBuilder(
                    context,
                    AvatarCoordinatesDatabase::class.java,
                    "accessories_coordinates_database"
                )
                    .fallbackToDestructiveMigration()
                    .build()
            }
            // Checked after the apply, so a locator that was missing leaves the coordinates
            // database unset and logs an error.
            if (instance == null) {
                Timber.e("Room database for accessory coordinates was not built")
            } else {
                Timber.i("Room Accessory database successfully initialized")
            }
        }
    }
}

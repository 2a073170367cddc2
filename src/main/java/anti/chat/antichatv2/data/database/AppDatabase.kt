/*
 * Declares the Room database that the data layer uses to reach its tables. A caller gets the
 * database instance and then asks it for one of the accessors below. Each accessor returns a DAO
 * built on BaseDao, which carries the shared insert, update and upsert helpers, plus the DAO's own
 * queries. This class keeps no state of its own beyond what RoomDatabase holds, so the order in
 * which the accessors are called does not matter.
 */
package anti.chat.antichatv2.data.database

import androidx.room.RoomDatabase

import anti.chat.antichatv2.data.database.dao.AccountDao
import anti.chat.antichatv2.data.database.dao.AttachmentDao
import anti.chat.antichatv2.data.database.dao.AvatarDao
import anti.chat.antichatv2.data.database.dao.BlockDao
import anti.chat.antichatv2.data.database.dao.CallDao
import anti.chat.antichatv2.data.database.dao.ChatDao
import anti.chat.antichatv2.data.database.dao.ConversationDao
import anti.chat.antichatv2.data.database.dao.DraftDao
import anti.chat.antichatv2.data.database.dao.FriendDao
import anti.chat.antichatv2.data.database.dao.GiftHistoryDao
import anti.chat.antichatv2.data.database.dao.MediaDao
import anti.chat.antichatv2.data.database.dao.MessageDao
import anti.chat.antichatv2.data.database.dao.MessageDao2
import anti.chat.antichatv2.data.database.dao.NoteDao
import anti.chat.antichatv2.data.database.dao.PhotoDao
import anti.chat.antichatv2.data.database.dao.PresenceDao
import anti.chat.antichatv2.data.database.dao.ReactionDao
import anti.chat.antichatv2.data.database.dao.ReportDao
import anti.chat.antichatv2.data.database.dao.SessionDao
import anti.chat.antichatv2.data.database.dao.SettingsDao
import anti.chat.antichatv2.data.database.dao.SnapshotDao
import anti.chat.antichatv2.data.database.dao.StatusDao
import anti.chat.antichatv2.data.database.dao.SubscriptionDao
import anti.chat.antichatv2.data.database.dao.TagDao
import anti.chat.antichatv2.data.database.dao.TimestampDao
import anti.chat.antichatv2.data.database.dao.UserDao
import anti.chat.antichatv2.data.database.dao.VisitDao

/**
 * Kept abstract because Room generates the concrete subclass, and that generated code fills in
 * each accessor. Adding a DAO means adding another abstract method whose return type is the DAO
 * class.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao
    abstract fun avatarDao(): AvatarDao
    abstract fun accountDao(): AccountDao
    abstract fun photoDao(): PhotoDao
    abstract fun conversationDao(): ConversationDao
    abstract fun reactionDao(): ReactionDao
    abstract fun friendDao(): FriendDao
    abstract fun tagDao(): TagDao
    abstract fun blockDao(): BlockDao
    abstract fun registrationCompletionDao(): NoteDao
    abstract fun giftHistoryDao(): GiftHistoryDao
    abstract fun subscriptionDao(): SubscriptionDao
    abstract fun visitDao(): VisitDao
    abstract fun reportDao(): ReportDao
    abstract fun profileDao(): AttachmentDao
    abstract fun statusDao(): StatusDao
    abstract fun presenceDao(): PresenceDao
    abstract fun draftDao(): DraftDao
    abstract fun chatDao(): ChatDao
    abstract fun callDao(): CallDao
    abstract fun deviceDao(): TimestampDao
    abstract fun sessionDao(): SessionDao
    abstract fun mediaDao(): MediaDao
    abstract fun settingsDao(): SettingsDao
    abstract fun snapshotDao(): SnapshotDao
    abstract fun locationDao(): MessageDao2
    abstract fun contactDao(): UserDao
}

package anti.chat.antichatv2.presentation.cache

import anti.chat.antichatv2.data.authentication.NotificationFactory
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.LookupDao
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.PushMessageEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.info.HashUtils
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import fm.chatty.R
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Seconds
import timber.log.Timber

/**
 * Builds heads-up notifications
 */
class HeadsUpNotificationManagerImpl(private val application: MainApplication,
                                     private val avatarImageRepository: BitmapRenderer<AvatarImage>,
                                     private val authenticationManager: SessionRepository,
                                     private val dialogRepository: ChatRepository,
                                     private val userPreferences: PreferencesStore,
                                     private val registrationCompletionRepository: LookupDao,
                                     private val buildConfigReader: AppSettings) :
        NotificationFactory {

    /**
     * A map tracking by dialog ID the last heads up notification build date.
     */
    private val lastBuiltTimes: MutableMap<String?, Date?> = LinkedHashMap()

    /**
     * Builds a new notification to be displayed.
     * <br></br>If current authenticated user is same as message sender, null is returned.
     * <br></br>If avatar cannot be fetched a default one is then used.
     * <br></br> Also does the following checks to prevent notifications from being build:
     * <br></br> 1) Notifications are disabled for current dialog. In that case null is returned.
     * <br></br> 2) Defined time interval between two heads-up notifications for the same dialog has not elapsed yet.
     *
     * @param pushMessage Message
     */
    override suspend fun buildPushNotification(pushMessage: PushMessageEntity): Notification? {
        val dialogId = pushMessage.getDialogueId()
        if (dialogId == null) {
            Timber.e("Cannot display heads-up notification, dialog ID is null")
            return null
        }
        // A false result from isBlocked stops the build here, and true lets it continue.
        val areNotificationsEnabled = dialogRepository.isBlocked(dialogId)
        if (!areNotificationsEnabled) {
            Timber.d("Notifications are disabled for dialog id [$dialogId], not building a notification")
            return null
        }
        Timber.d("Trying to build heads up notification for dialog [$dialogId]")
        val isTimeIntervalElapsed = isIntervalElapsed(dialogId, application, buildConfigReader)
        if (!isTimeIntervalElapsed) {
            Timber.d("Dialog ID [$dialogId] is currently filtered, not building notification")
            return null
        }
        val avatarFile = pushMessage.getAvatar()
        // When the message has no avatar, or rendering returns null, the launcher icon is used, so
        // buildNotification always receives a bitmap.
        val avatarBitmap: Bitmap = if (avatarFile == null) {
            BitmapFactory.decodeResource(application.resources, R.mipmap.ic_launcher) //Default image
        } else {
            val avatarImage = AvatarImage(AvatarEntity(avatarFile, false, emptyList()),
                    QualityLevel.SMALL)
            val burbotAvatarBitmap = avatarImageRepository.render(avatarImage)
            burbotAvatarBitmap ?: BitmapFactory.decodeResource(application.resources, R.mipmap.ic_launcher) //Default image
        }
        val intent = buildDialogIntent(dialogId, application)
        val title = pushMessage.getTitle() ?: buildConfigReader.userAgent.capitalize(
                Locale.US)
        // When the push has no body, a generic reminder string is shown instead.
        val body: String = pushMessage.getBody() ?: application.getString(R.string.NOTIFICATION_REMINDER)
        val sender = pushMessage.getSenderId()
        val hasSound = pushMessage.getSound() != null
        val notification = buildNotification(dialogId,
                avatarBitmap,
                title,
                body,
                sender,
                hasSound,
                intent)
        if (notification != null) {
            Timber.d("Heads up notification for dialog [$dialogId] built")
            // The time is recorded only after a notification was actually built, so messages
            // dropped for any reason do not restart the per-dialog interval that isIntervalElapsed
            // checks.
            lastBuiltTimes[dialogId] = Date()
        }
        return notification
    }

    /**
     * Builds notification to join a dialog.
     *
     */
    override suspend fun buildDialogNotification(dialog: DialogEntity): Notification? {
        val dialogId = dialog.id
        val friend = dialog.friend
        val avatarEntity = friend?.avatar
        val avatarBitmap: Bitmap
        avatarBitmap = if (avatarEntity == null) {
            BitmapFactory.decodeResource(application.resources, R.mipmap.ic_launcher) //Default image
        } else {
            val avatarImage = AvatarImage(avatarEntity,
                    QualityLevel.SMALL)
            avatarImageRepository.render(avatarImage)
                    ?: BitmapFactory.decodeResource(application.resources, R.mipmap.ic_launcher) //Default image
        }
        val openDialogIntent = buildDialogIntent(dialogId, application)
        val title = application.getString(R.string.JOINING_CHAT) + ": " + dialog.name
        // Public and group dialogs share one text, and any type other than these three falls back
        // to R.string.empty.
        val content = when (dialog.type) {
            DialogType.PUBLIC,
            DialogType.GROUP ->
                R.string.GROUP_CHATS
            DialogType.PRIVATE ->
                R.string.OPEN_PRIVATE_CHAT
            else -> R.string.empty
        }
        val body = application.getString(content)
        return buildNotification(dialogId,
                avatarBitmap,
                title,
                body,
                null,
                true,
                openDialogIntent)
    }

    /**
     * Builds a new intent with the given dialog id
     */
    private fun buildDialogIntent(dialogId: String?, application: MainApplication): Intent {
        val date = Date()
        val timestamp = date.time
        // Using the dialog ID as the intent data keeps intents for different dialogs distinct
        // under Intent.filterEquals, which ignores extras.
        val uri = Uri.parse(dialogId)
        val intent = Intent(null, uri, application, MainActivity::class.java)
        // With SINGLE_TOP, an already visible MainActivity receives the intent through onNewIntent
        // instead of a second instance being created.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("dialog_id", dialogId)
        // The build timestamp travels as an extra. Extras do not change how the intent is matched.
        intent.putExtra("action_intent_id", timestamp)
        return intent
    }

    /**
     * Builds a new notification
     *
     * @param dialogueId   Dialog id - Used for the notification id
     * @param avatarBitmap Avatar image
     * @param title        Notification title
     * @param content      Notification content/body
     * @param sender       User ID of sender
     * @param hasSound     Indicates to the system that sound should reproduced for this notification
     * @param pendingIntent Intent opened when the notification is clicked
     * @return A new heads up notification, or null if it should not be displayed
     */
    private suspend fun buildNotification(dialogueId: String?,
                                          avatarBitmap: Bitmap,
                                          title: String,
                                          content: String,
                                          sender: String?,
                                          hasSound: Boolean,
                                          pendingIntent: Intent): Notification? {
        // Without a current profile nothing is built, so both public build methods return null for
        // signed-out users.
        val profile = authenticationManager.getCurrentProfile()
        if (profile == null) {
            Timber.d("Heads up will now be displayed, no authenticated account found.")
            return null
        }
        // Messages sent by the signed-in user never produce a notification. Join notifications
        // pass a null sender, so they are not filtered here.
        if (sender == profile.objectId) {
            Timber.d("Notification has same sender ID as current authenticated user")
            return null
        }
        val profileId = profile.objectId
        // A non-null lookup result means registration is still incomplete, and no notification is
        // built until it is finished.
        val userCompletion = registrationCompletionRepository.lookup(profileId)
        if (userCompletion != null) {
            Timber.d("Heads up will now be displayed, user id [" + profileId +
                    "] hasn't finished their registration yet. Step [" + userCompletion.lastRegistrationStep + "] is not completed.")
            return null
        }
        val now = Date()
        // Long.toInt keeps only the low 32 bits of the millisecond time, so the value can be
        // negative. It differs between builds made in different milliseconds, giving each build
        // its own PendingIntent request code.
        val intentId = now.time.toInt()
        val activityIntent = PendingIntent.getActivity(application, intentId, pendingIntent, 0)
        // The notification ID is derived from the dialog ID, so every notification for one dialog
        // gets the same ID and showNotification replaces the previous one instead of stacking a
        // new one.
        val notificationId = HashUtils().hashCodeAsInt(dialogueId)
        val bundle = Bundle()
        bundle.putInt("notification_id", notificationId)
        val colorResId = R.color.colorPrimaryDark
        val notificationBuilder = NotificationCompat.Builder(application, buildConfigReader.packageName)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(avatarBitmap)
                .setColor(ContextCompat.getColor(application, colorResId))
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(2)
                .setContentIntent(activityIntent)
                .setAutoCancel(true)
                .addExtras(bundle)
        val pattern: LongArray
        val isDeviceLocked = userPreferences.isLocked
        // Locked state vibrates with no delay, then 500 ms on, 250 ms off and 500 ms on. Otherwise
        // an empty pattern is set.
        if (isDeviceLocked) {
            pattern = LongArray(4)
            pattern[0] = 0
            pattern[1] = 500
            pattern[2] = 250
            pattern[3] = 500
        } else {
            pattern = LongArray(0)
        }
        notificationBuilder.setVibrate(pattern)
        // A custom sound is set only when the message carries a sound and the user is logged in.
        // Join notifications always request sound.
        if (hasSound && userPreferences.isLoggedIn) {
            val environment = buildConfigReader.environment
            // The environment value is the authority of the resource URI, and the raw resource ID
            // is appended as the path.
            val soundUri = Uri.parse("android.resource://$environment/" + R.raw.crunch)
            notificationBuilder.setSound(soundUri)
        }

        // Checks for vibration permission and sets notification vibration option
        val permissionCheckResult = ContextCompat.checkSelfPermission(application,
                "android.permission.VIBRATE")
        // DEFAULT_VIBRATE is applied only when the VIBRATE permission check reports
        // PERMISSION_GRANTED.
        if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
        }
        val notification = notificationBuilder.build()
        Timber.d("Heads up notification id [" + notificationId + "] built")
        return notification
    }

    /**
     * Displays a new notification
     *
     * @param notification Notification to be displayed
     */
    override fun showNotification(notification: Notification, applicationContext: Context) {
        val bundle = notification.extras
        // The 1337 fallback applies only when extras is null. If extras exist without
        // "notification_id", Bundle.getInt returns 0.
        val notificationId = bundle?.getInt("notification_id") ?: 1337
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Indicates whether building a new heads-up notification should be performed or not. If notification
     * build is kept in pending state (because of heads-up notification interval not being elapsed) then false is returned.
     * @param dialogId      Dialog id of incoming message that will eventually render the heads-up notification.
     * @param buildConfigReader  Build configuration for application
     * @return true if notification build should be performed, false otherwise. If user currently views
     * the dialog {@param dialogId} false is returned.
     * <br></br>
     * <br></br>
     * If given dialog exists into the filter and the defined time has not elapsed yet false is returned. If {@param dialogId}
     * isn't present into the filter (list) return true, meaning notification build should be performed.
     */
    private fun isIntervalElapsed(dialogId: String?,
                                  application: MainApplication,
                                  buildConfigReader: AppSettings): Boolean {
        val currentDialogId = application.currentDialogId

        /* If user currently views dialog for whom heads up
           notification is generated then there is no need to display a heads-up notification*/
        if (currentDialogId == dialogId) {
            return false
        }

        /* If last build date for given dialog ID is null then it means that at least in current
           application session no notification has been built before */
        if (lastBuiltTimes[dialogId] == null) {
            return true
        }
        // The minimum gap comes from iconResId and is compared in whole seconds. For example, with
        // 30 and a build 20 seconds ago this returns false; at 30 seconds or more it returns true.
        val minimumIntervalSeconds = buildConfigReader.iconResId
        val lastNotificationBuildTime = lastBuiltTimes[dialogId]
        val currentTime = DateTime(Date())
        val lastNotificationBuildDateTime = DateTime(lastNotificationBuildTime)
        val secondsElapsedBetweenCurrentAndLastBuild = try {
            Seconds.secondsBetween(lastNotificationBuildDateTime,
                    currentTime).seconds
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
            Timber.e("Unable to get seconds between lastly build heads-up notification. Error: " + ise.message)
            // On failure the elapsed time counts as 0, so the notification is built only if the
            // configured minimum is 0 or less.
            0
        }
        return secondsElapsedBetweenCurrentAndLastBuild >= minimumIntervalSeconds
    }
}

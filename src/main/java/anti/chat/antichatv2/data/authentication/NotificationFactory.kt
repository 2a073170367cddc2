/*
 * Declares how push messages and dialogs become Android notifications, where building may return
 * null, and how a built notification is shown.
 */
package anti.chat.antichatv2.data.authentication

import android.app.Notification
import android.content.Context
import anti.chat.antichatv2.domain.dto.PushMessageEntity
import anti.chat.antichatv2.domain.entity.DialogEntity

interface NotificationFactory {
    suspend fun buildPushNotification(pushMessage: PushMessageEntity): Notification?
    suspend fun buildDialogNotification(dialog: DialogEntity): Notification?
    fun showNotification(notification: Notification, context: Context)
}

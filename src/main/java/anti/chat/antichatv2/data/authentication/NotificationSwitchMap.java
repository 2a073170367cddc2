/*
 * Builds a lookup from each NotificationType constant's ordinal to a branch number from 1 to 9,
 * filled once when the class initializes. Any constant not listed keeps Java's default int value
 * of 0.
 */
package anti.chat.antichatv2.data.authentication;

import anti.chat.antichatv2.domain.model.NotificationType;

//маппер для моделей NotificationType
public final class NotificationSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] NOTIFICATION_TYPE = new int[NotificationType.values().length];

    static
    {
        // Numbering starts at 1, so reading 0 from the table means the type has no entry here.
        NOTIFICATION_TYPE[NotificationType.BLOCKED_BY_OTHER.ordinal()] = 1;
        NOTIFICATION_TYPE[NotificationType.UNBLOCKED_BY_OTHER.ordinal()] = 2;
        NOTIFICATION_TYPE[NotificationType.PRIVATE_NOTIFICATION.ordinal()] = 3;
        NOTIFICATION_TYPE[NotificationType.MESSAGE.ordinal()] = 4;
        NOTIFICATION_TYPE[NotificationType.JOIN_NOTIFICATION.ordinal()] = 5;
        NOTIFICATION_TYPE[NotificationType.MESSAGE_LIKE.ordinal()] = 6;
        NOTIFICATION_TYPE[NotificationType.LOVE_NOTIFICATION.ordinal()] = 7;
        NOTIFICATION_TYPE[NotificationType.MENTION.ordinal()] = 8;
        NOTIFICATION_TYPE[NotificationType.MESSAGE_GIFT.ordinal()] = 9;
    }
}

/*
 * Keeps seven ordinal-to-case-number tables for DialogType, MessageType, NotificationType and
 * MessageDeliveryStatus, all built in one static initialiser when the class is first used. Each
 * table is an int array sized by its enum's constant count and indexed by ordinal(), so the
 * numbers stay right even if the constants are reordered. Names ending in $ are second tables for
 * the same enum with their own set of listed constants, and any constant a table does not list
 * reads 0.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.model.DialogType;
import anti.chat.antichatv2.domain.model.MessageType;
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus;
import anti.chat.antichatv2.domain.model.NotificationType;

/**
 * Ordinal lookup tables for switches over chat, message and notification enums.
 */
public final class EnumSwitchMaps {
    /**
     * Initialised at its declaration, which runs before the static block, so the block can write
     * into it at once.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatType = new int[DialogType.values().length];
    /**
     * The remaining finals have no initialiser and must each be assigned exactly once in the
     * static block, before any element is written.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatType$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageStatus;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatType[DialogType.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatType[DialogType.GROUP.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatType[DialogType.PRIVATE.ordinal()] = 3;
        // Only TEXT is listed here, so PHOTO or any other type reads 0; the $ table below numbers
        // five types.
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType = new int[MessageType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType[MessageType.TEXT.ordinal()] = 1;
        // Lists three notification types; a lookup for MENTION, for example, yields 0 here but 7
        // in the $ table.
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType = new int[NotificationType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType[NotificationType.MESSAGE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType[NotificationType.MESSAGE_LIKE.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType[NotificationType.MESSAGE_GIFT.ordinal()] = 3;
        // Covers nine notification types, numbered 1 to 9 in listing order; MESSAGE, MESSAGE_LIKE
        // and MESSAGE_GIFT keep the same numbers as in the shorter table.
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$ = new int[NotificationType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$[NotificationType.MESSAGE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$[NotificationType.MESSAGE_LIKE.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$[NotificationType.MESSAGE_GIFT.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$[NotificationType.LOVE_NOTIFICATION.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$[NotificationType.PRIVATE_NOTIFICATION.ordinal()] = 5;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$[NotificationType.JOIN_NOTIFICATION.ordinal()] = 6;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$[NotificationType.MENTION.ordinal()] = 7;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$[NotificationType.BLOCKED_BY_OTHER.ordinal()] = 8;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$NotificationType$[NotificationType.UNBLOCKED_BY_OTHER.ordinal()] = 9;
        // Repeats the ChatType numbering exactly: PUBLIC 1, GROUP 2, PRIVATE 3.
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatType$ = new int[DialogType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatType$[DialogType.PUBLIC.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatType$[DialogType.GROUP.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$ChatType$[DialogType.PRIVATE.ordinal()] = 3;
        // TEXT keeps 1 as in the shorter table, then PHOTO, VIDEO, STICKER and GIFT follow as 2 to
        // 5.
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType$ = new int[MessageType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType$[MessageType.TEXT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType$[MessageType.PHOTO.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType$[MessageType.VIDEO.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType$[MessageType.STICKER.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageContentType$[MessageType.GIFT.ordinal()] = 5;
        // Only PROCESSING (1) and DELIVERED (2) are numbered; any other delivery status reads 0.
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageStatus = new int[MessageDeliveryStatus.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageStatus[MessageDeliveryStatus.PROCESSING.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$MessageStatus[MessageDeliveryStatus.DELIVERED.ordinal()] = 2;
    }
}

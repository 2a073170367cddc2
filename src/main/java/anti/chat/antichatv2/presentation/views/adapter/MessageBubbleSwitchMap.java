/*
 * Builds eight int tables that turn MessageType, MessageDeliveryStatus and MessageBackgroundStyle
 * constants into case numbers for separate switch statements. Only the first table is allocated at
 * its declaration. The others are allocated inside the static block, each right before its entries
 * are written, so the order of statements matters. Each table numbers its listed constants from 1
 * and leaves the rest at 0. Tables over the same enum differ in which constants they list, so one
 * constant can read different numbers in different tables.
 */
package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.entity.MessageBackgroundStyle;
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus;
import anti.chat.antichatv2.domain.model.MessageType;

/**
 * Ordinal lookup tables used by switch statements over {@link MessageType}, {@link MessageStatus}
 * and {@link MessageStackPosition}.
 */
public final class MessageBubbleSwitchMap {
    /**
     * Lists TEXT, VIDEO and PHOTO only, so STICKER and GIFT read 0 in this table.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType = new int[MessageType.values().length];
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType[MessageType.TEXT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType[MessageType.VIDEO.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType[MessageType.PHOTO.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType$ = new int[MessageType.values().length];
        // This table picks out STICKER alone: STICKER reads 1 and every other MessageType reads 0,
        // so a switch on it has a single case.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType$[MessageType.STICKER.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType$$ = new int[MessageType.values().length];
        // TEXT is 1 here as in the first table, but GIFT takes 2, while 2 in the first table is
        // VIDEO. A case number only has meaning within its own table.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType$$[MessageType.TEXT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageType$$[MessageType.GIFT.ordinal()] = 2;
        // Covers PROCESSING, DELIVERED and UNDEFINED only. NOT_DELIVERED and the NOT_DELIVERED_*
        // constants read 0 in this table.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus = new int[MessageDeliveryStatus.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus[MessageDeliveryStatus.PROCESSING.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus[MessageDeliveryStatus.DELIVERED.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus[MessageDeliveryStatus.UNDEFINED.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$ = new int[MessageDeliveryStatus.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$[MessageDeliveryStatus.PROCESSING.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$[MessageDeliveryStatus.DELIVERED.ordinal()] = 2;
        // This table differs from the previous status table by adding NOT_DELIVERED as 3, which
        // moves UNDEFINED from 3 to 4.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$[MessageDeliveryStatus.NOT_DELIVERED.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$[MessageDeliveryStatus.UNDEFINED.ordinal()] = 4;
        // The two MessageBackgroundStyle tables hold identical numbering, SINGLE_MESSAGE 1 through
        // STACK_BOTTOM 4, but they are separate arrays.
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition = new int[MessageBackgroundStyle.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition[MessageBackgroundStyle.SINGLE_MESSAGE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition[MessageBackgroundStyle.STACK_TOP.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition[MessageBackgroundStyle.STACK_MIDDLE.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition[MessageBackgroundStyle.STACK_BOTTOM.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition$ = new int[MessageBackgroundStyle.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition$[MessageBackgroundStyle.SINGLE_MESSAGE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition$[MessageBackgroundStyle.STACK_TOP.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition$[MessageBackgroundStyle.STACK_MIDDLE.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$MessageStackPosition$[MessageBackgroundStyle.STACK_BOTTOM.ordinal()] = 4;
        // This is the only status table that lists the NOT_DELIVERED_* constants. The seven listed
        // failure statuses take 1 to 7, then PROCESSING is 8, DELIVERED 9, plain NOT_DELIVERED 10
        // and UNDEFINED 11. For example, NOT_DELIVERED_FLOOD reads 3 here but 0 in both other
        // status tables.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$ = new int[MessageDeliveryStatus.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.NOT_DELIVERED_SERVER_ERROR.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.NOT_DELIVERED_NETWORK_ERROR.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.NOT_DELIVERED_FLOOD.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.NOT_DELIVERED_INTRO_MESSAGE.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.NOT_DELIVERED_DEVELOPER_ERROR.ordinal()] = 5;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.NOT_DELIVERED_BANNED_IN_ALL_CHATS.ordinal()] = 6;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.NOT_DELIVERED_BANNED_IN_CURRENT_CHAT.ordinal()] = 7;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.PROCESSING.ordinal()] = 8;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.DELIVERED.ordinal()] = 9;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.NOT_DELIVERED.ordinal()] = 10;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$MessageStatus$$[MessageDeliveryStatus.UNDEFINED.ordinal()] = 11;
    }
}

/*
 * Fills one table when the class is first loaded. The table turns a MessageType ordinal into case
 * numbers 1 to 5 for the five constants listed below, and any other constant reads 0.
 */
package anti.chat.antichatv2.domain.usecase;

import anti.chat.antichatv2.domain.model.MessageType;

// Maps MessageType ordinals to switch case indices.
public final class MessageTypeOrdinalLookup {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$MessageType = new int[MessageType.values().length];

    static {
        // These numbers differ from the MessageType table in data.repository: VIDEO is 3 here but
        // 2 there, so the two tables cannot stand in for each other.
        $SwitchMap$anti$chat$antichatv2$domain$model$types$MessageType[MessageType.TEXT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$MessageType[MessageType.PHOTO.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$MessageType[MessageType.VIDEO.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$MessageType[MessageType.STICKER.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$MessageType[MessageType.GIFT.ordinal()] = 5;
    }
}

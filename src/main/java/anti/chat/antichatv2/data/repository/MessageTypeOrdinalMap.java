/*
 * Holds one table, filled once when the class is first loaded, that turns a MessageType ordinal
 * into a case number.
 */
package anti.chat.antichatv2.data.repository;

import anti.chat.antichatv2.domain.model.MessageType;

// Maps MessageType ordinals to switch case indices.
public final class MessageTypeOrdinalMap {
    /**
     * Sized by the constant count so any ordinal is a valid index. Every constant but TEXT and
     * VIDEO stays 0.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$MessageType = new int[MessageType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$types$MessageType[MessageType.TEXT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$MessageType[MessageType.VIDEO.ordinal()] = 2;
    }
}
